package cgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Parser;

/**
 * Reads the ClustalW alignment (.aln) report. It is plain text and is kept whole, each line ending
 * in a newline.
 */
public class ClustalWAlignmentParser extends Parser {
	private String result;

	/**
	 * @throws IOException
	 *
	 */
	public ClustalWAlignmentParser() throws IOException {
		super(DTD.getDTD("html32"));
	}

	/**
	 * @return Returns the alignment text.
	 */
	public String getResult() {
		return result;
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.html.parser.Parser#parse(java.io.Reader)
	 */
	public synchronized void parse(Reader in) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(in);
		for (String line; (line = br.readLine()) != null;)
			sb.append(line).append("\n");
		result = sb.toString();
	}
}
