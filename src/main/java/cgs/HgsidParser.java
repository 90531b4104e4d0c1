/*
 * Reads a page whole and keeps the digits of the first hidden input named hgsid, written exactly
 * as the pattern spells it. getHgsid returns null when no such input appears. Application posts
 * the value back as a form field in the next request to the same service.
 */
package cgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Parser;

public class HgsidParser extends Parser {
	private String hgsid;

	/**
	 * @throws IOException
	 *
	 */
	public HgsidParser() throws IOException {
		super(DTD.getDTD("html32"));

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.text.html.parser.Parser#parse(java.io.Reader)
	 */
	public synchronized void parse(Reader in) throws IOException {
		Pattern p1 = Pattern
				.compile("\\<INPUT TYPE\\=HIDDEN NAME\\=\\\"hgsid\\\" VALUE\\=\\\"([0-9]*)\\\"\\>");
		StringBuffer sb = new StringBuffer();

		try {
			BufferedReader br = new BufferedReader(in);

			// Appending happens in the loop's update clause after each line is read, which is why
			// the body is empty.
			for (String line; (line = br.readLine()) != null; sb
					.append(line)
					.append("\n"))
				;
			Matcher m = p1.matcher(sb.toString());
			if (m.find())
				hgsid = m.group(1);
		} finally {
			sb.setLength(0);
		}
	}

	/**
	 * @return Returns the hgsid.
	 */
	public String getHgsid() {
		return hgsid;
	}
}
