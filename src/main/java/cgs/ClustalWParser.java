/*
 * Handles the pages returned after the sequences are posted for alignment. A page with a meta
 * refresh is still pending: the parser waits the stated seconds and fetches the refresh target
 * through its own collector, passing itself as the parser, so parse recurses until a page without
 * a refresh arrives. That page supplies the first link ending in .aln. pageLink keeps the last
 * refresh target seen.
 */
package cgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Parser;

public class ClustalWParser extends Parser {
	private WebDataCollector collector = new WebDataCollector();
	private String alnLink;
	private String pageLink;

	/**
	 * @throws IOException
	 *
	 */
	public ClustalWParser() throws IOException {
		super(DTD.getDTD("html32"));
	}

	/**
	 * @return the pageLink
	 */
	public String getPageLink() {
		return pageLink;
	}

	/**
	 * @return the alnLink
	 */
	public String getAlnLink() {
		return alnLink;
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.html.parser.Parser#parse(java.io.Reader)
	 */
	public synchronized void parse(Reader in) throws IOException {
		// Group 1 is the refresh delay in seconds, and group 2 is the text after the semicolon,
		// which is used unchanged as the next address.
		Pattern p1 = Pattern.compile("\\<meta HTTP\\-EQUIV\\=\\\"REFRESH\\\" CONTENT\\=\\\"(\\d+)\\;([^\"]*)\\\"");
		Pattern p2 = Pattern.compile("\\<a href\\=\\\"([^\"]*\\.aln)\\\"");
		StringBuffer sb = new StringBuffer();

		try{
			BufferedReader br = new BufferedReader(in);
			for(String line; (line = br.readLine()) != null;)
				sb.append(line).append("\n");
			String value = sb.toString();
			Matcher m = p1.matcher(value);
			if(m.find()){
				pageLink = m.group(2);
				timerRun(Integer.parseInt(m.group(1)), pageLink);
			}else{
				// The .aln link is looked for only on pages without a refresh.
				m = p2.matcher(value);
				if(m.find())
					alnLink = m.group(1);
			}
		}finally{
			sb.setLength(0);
		}
	}

	/**
	 * @param seconds
	 */
	private void timerRun(int seconds, String targetUrl) throws IOException {
		try {
			Thread.sleep(1000L * seconds);
		} catch (InterruptedException e1) {

			e1.printStackTrace();
		}

		// MalformedURLException is already an IOException and passes through; any other failure
		// from collect is wrapped so parse keeps its IOException signature.
		try{
			collector.collect(new URL(targetUrl), null, this);
		}catch(MalformedURLException e){
			throw e;
		}catch(Exception e){
			throw new IOException(e);
		}
	}

}
