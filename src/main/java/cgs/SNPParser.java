/*
 * Extracts the first description that starts with gnl and the PRE block after it, with FONT tags
 * removed. getResult then splits the description on "|" and uses the values after "=" in fields 3,
 * 4 and 7, plus field 2 as the name, to cut a window around the variant and build a two-line
 * entry. parse must run first, because getResult reads both fields without a null check.
 */
package cgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Parser;

/**
 * This class is used to parse the html response of the SNP search.
 *
 */
public class SNPParser extends Parser {
	private String gnlString;
	private String sequence;

	/**
	 * @throws IOException
	 *
	 */
	public SNPParser() throws IOException {
		super(DTD.getDTD("html32"));
	}

	/**
	 * @return Returns the gnlString.
	 */
	public String getGnlString() {
		return gnlString;
	}

	/**
	 * @return Returns the sequence.
	 */
	public String getSequence() {
		return sequence;
	}

	public synchronized void parse(Reader in) throws IOException {
		Pattern p = Pattern
				.compile("\\>(gnl[^<]*)\\<PRE\\>(.*)\\<\\/PRE\\>");

		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(in);

			for (String line; (line = br.readLine()) != null;)
				sb.append(line);

			Matcher m = p.matcher(sb.toString());
			if (m.find()){
				gnlString = m.group(1);
				sequence = m.group(2).replaceAll("\\<[/]?FONT[^>]*\\>", "").trim();
			}
		} finally {
			sb.setLength(0);
		}
	}

	public String getResult(int upstreamLength, int downstreamLength){
		// Fields 3, 4 and 7 must each have the form key=value: field 3 gives the 1-based variant
		// position, field 4 the sequence length, and field 7's value is copied into the header as
		// a=.
		String [] descriptionArray = getGnlString().split("\\|");
		String [] temp = descriptionArray[3].split("=");
	    int pos = Integer.parseInt(temp[1]);
	    temp = descriptionArray[4].split("=");
	    int len = Integer.parseInt(temp[1]);

	    // Example: with pos=100, len=500, upstream 20 and downstream 30, start is 79 and end is
	    // 130, so the window holds 1-based letters 80 to 130 (51 letters). The header then reads
	    // pos=21 and tL=51. If upstream is at least pos, the window starts at the first letter.
	    int startPosition = (upstreamLength < pos) ? (pos - upstreamLength - 1) : 0;
	    int endPosition = ((downstreamLength <= (len - pos))
	        ? (pos + downstreamLength)
	        : len);

	    // Digits, spaces and other non-letters are removed before cutting, so the offsets count
	    // letters only.
	    String subPureSequence =
	      getSequence().replaceAll("[^a-zA-Z]", "").substring(startPosition,
		 		endPosition);
	    temp = descriptionArray[7].split("=");
	    StringBuffer sb = new StringBuffer(">").append(descriptionArray[2])
	    	.append("|pos=").append(pos-startPosition).append("|tL=").append(endPosition - startPosition).append("|a=")
	    	.append(temp[1]).append("\n").append(subPureSequence).append("\n");
	    return sb.toString();
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {

	}
}
