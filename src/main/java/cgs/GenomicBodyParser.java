/*
 * Joins the page's lines without separators, finds the genomic anchor, and after it takes the text
 * between <PRE> and a later </TT>. Because the groups are greedy, that is the last </TT> that
 * still has a <TT> after it. Tags and whitespace-led numbers are removed, and the rest is cut to
 * the span from the first to the last upper-case letter. sequence stays null if either pattern
 * fails.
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
 * Parsing the genomic sequence from the html body.
 *
 */
public class GenomicBodyParser extends Parser {
	private String sequence;

	/**
	 * @throws IOException
	 *
	 */
	public GenomicBodyParser() throws IOException {
		super(DTD.getDTD("html32"));
	}

	/**
	 * @return Returns the sequence.
	 */
	public String getSequence() {
		return sequence;
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.html.parser.Parser#parse(java.io.Reader)
	 */
	public synchronized void parse(Reader in) throws IOException {
		Pattern p1 = Pattern.compile("\\<A NAME\\=genomic\\>\\<\\/A\\>");
		Pattern p2 = Pattern.compile("\\<PRE\\>(.*)\\<\\/TT\\>(.*)\\<TT\\>");

		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(in);
			// With no separators added, a match can cross former line breaks without "." ever
			// needing to match a newline.
			for(String line; (line = br.readLine()) != null;)
				sb.append(line);
			Matcher m1 = p1.matcher(sb.toString());
			if(m1.find()){
				Matcher m2 = p2.matcher(sb.subSequence(m1.end(), sb.length()));
				if(m2.find()){
					// Removes every tag, then each whitespace character followed by digits; for
					// example "acgTAC 61GTca" becomes "acgTACGTca", and the trim below keeps
					// "TACGT".
					StringBuffer buffer = new StringBuffer(m2.group(1).replaceAll("\\<[/]?[^>]*\\>", "").replaceAll("(\\s\\d+)", ""));
					// trim to the first and last upper-case character
					int begin;
					for(begin = 0; begin < buffer.length() && !Character.isUpperCase(buffer.charAt(begin)); begin++);
					int end;
					// end never goes below begin, so when there is no upper-case letter, begin
					// equals the length, end is one less, and the result is an empty string.
					for(end = buffer.length() - 1; end >= begin && !Character.isUpperCase(buffer.charAt(end)); end--);
					sequence = buffer.substring(begin, end + 1);
				}
			}
		}finally {
			sb.setLength(0);
		}
	}


}
