/*
 * Reads a results page whole and uses the first browser/details link pair. The browser link, the
 * details link and the whitespace-separated text after it fill one BlatRecord for the genome named
 * at construction. This overrides the Swing parser's parse, so only the regular expression decides
 * what is found. Application checks getRecord for null to tell a hit from a miss.
 */
package cgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Parser;

public class BlatParser extends Parser {
	public static final int BEGIN = 0;
	public static final int END = 1;

	private BlatRecord record;
	private String org;

	public BlatParser(String org) throws IOException {
		super(DTD.getDTD("html32"));
		this.org = org;
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.html.parser.Parser#parse(java.io.Reader)
	 */
	public synchronized void parse(Reader in) throws IOException {
		Pattern p1 = Pattern
				.compile("\\<A HREF\\=\\\"([^\"]*)\\\"\\>browser\\<\\/A\\>[ ]*\\<A HREF\\=\\\"([^\"]*)\\\"\\>details\\<\\/A\\>([^<]*)");

		StringBuffer sb = new StringBuffer();

		try {
			BufferedReader br = new BufferedReader(in);

			for (String line; (line = br.readLine()) != null;)
				sb.append(line).append("\n");

			Matcher m = p1.matcher(sb.toString());
			if (m.find()) {
				_getRecord().setActions(m.group(1));
				_getRecord().setDetails(m.group(2));
				StringTokenizer stk = new StringTokenizer(m.group(3).trim());
				// Tokens go to BlatRecord's setter table by position: the first sets query, the
				// second sets score, and so on up to the eleventh, which sets span.
				for (int i = 0; stk.hasMoreTokens();)
					BlatRecord.setField(_getRecord(), i++, stk.nextToken());

			}

		} finally {
			sb.setLength(0);
		}
	}

	public BlatRecord getRecord() {
		return record;
	}

	/**
	 * The record is created only on first use, so getRecord stays null unless the pattern matched.
	 */
	private BlatRecord _getRecord() {
		if (record == null)
			record = new BlatRecord(org);
		return record;
	}


}
