/*
 * Sends one request and passes the response to a parser. The two collect overloads differ only in
 * the consumer: a ParserCallback is driven by ParserDelegator, while a Parser subclass reads the
 * text through its own parse. When the map has more than one entry, every key except the
 * target-URL key is URL-encoded as UTF-8 into a form body and written before the response is read,
 * which makes an HTTP request a POST. A null map, or one with a single entry, gives a plain
 * request with no body.
 */
package cgs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.Parser;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * This class is used to collect the web data from a specified URL.
 *
 */
public class WebDataCollector {
	/**
	 * @param targetUrl
	 * @param parameters
	 * @param parser
	 * @throws Exception
	 */
	public void collect(URL targetUrl, Map parameters,
			HTMLEditorKit.ParserCallback parser) throws Exception {

		URLConnection connection = targetUrl.openConnection();
		// The threshold is more than one entry because the settings maps also carry the target-URL
		// key, which is never sent.
		connection.setDoOutput(parameters != null && parameters.size() > 1);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		if (connection.getDoOutput()) {
			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream());

			StringBuffer sb = new StringBuffer();

			for (Iterator it = parameters.keySet().iterator(); it.hasNext();) {
				String prop = (String) it.next();
				if(Application.TARGETURL.equals(prop))continue;
				sb.append(URLEncoder.encode(prop, "UTF-8")).append("=")
						.append(
								URLEncoder.encode((String) parameters.get(prop),
										"UTF-8"));
				// Pairs follow the map's iteration order, and an & is added after a pair unless it
				// is the last key.
				if (it.hasNext())
					sb.append("&");
			}
			out.write(sb.toString());
			// The body must be fully written and closed before getInputStream is called to read
			// the response.
			out.close();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		try {
			// The true argument makes the delegator ignore the page's charset declaration instead
			// of stopping on it.
			new ParserDelegator().parse(in, parser, true);
		} finally {
			if (in != null)
				in.close();
		}
	}

	public void collect(URL targetUrl, Map parameters, Parser parser)
			throws Exception {
		URLConnection connection = targetUrl.openConnection();
		connection.setDoOutput(parameters != null && parameters.size() > 1);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		if (connection.getDoOutput()) {
			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream());

			StringBuffer sb = new StringBuffer();

			for (Iterator it = parameters.keySet().iterator(); it.hasNext();) {
				String prop = (String) it.next();
				if(Application.TARGETURL.equals(prop))continue;
				sb.append(URLEncoder.encode(prop, "UTF-8")).append("=")
						.append(
								URLEncoder.encode((String) parameters.get(prop),
										"UTF-8"));
				if (it.hasNext())
					sb.append("&");
			}
			out.write(sb.toString());
			out.close();
		}

		// No charset is given, so the response is decoded with the platform's default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));


		try {
			// The parser's parse consumes the whole reader; ClustalWParser may call collect again
			// from inside it, so this reader stays open until that nested request finishes.
			parser.parse(in);
		} finally {
			if (in != null)
				in.close();
		}

	}
}
