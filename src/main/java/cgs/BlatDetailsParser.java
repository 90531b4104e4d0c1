/*
 * A callback for the Swing HTML parser that reads a frameset page and records the addresses of the
 * frames named index and body. Each address is the base URL given at construction with the frame's
 * src appended. Application reads getBodyFrame after WebDataCollector has driven the parse.
 */
package cgs;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class BlatDetailsParser extends HTMLEditorKit.ParserCallback {
	private String urlBase;
	private String indexFrame;
	private String bodyFrame;

	public BlatDetailsParser(String urlBase) {
		super();
		this.urlBase = urlBase;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleSimpleTag(javax.swing.text.html.HTML.Tag,
	 *      javax.swing.text.MutableAttributeSet, int)
	 */
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		// Both handlers send FRAME tags to the same check, so the address is captured whichever
		// callback the parser uses for that tag.
		if (HTML.Tag.FRAME == t)
			analysisFrame(t, a);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleStartTag(javax.swing.text.html.HTML.Tag,
	 *      javax.swing.text.MutableAttributeSet, int)
	 */
	public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		if (HTML.Tag.FRAME == t)
			analysisFrame(t, a);
	}

	/**
	 * @return Returns the bodyFrame.
	 */
	public String getBodyFrame() {
		return bodyFrame;
	}

	/**
	 * @return Returns the indexFrame.
	 */
	public String getIndexFrame() {
		return indexFrame;
	}

	private void analysisFrame(HTML.Tag t, MutableAttributeSet a) {
		// Frames with any other name, or with no name, are ignored; a later frame with the same
		// name overwrites the earlier address.
		String name = (String) a.getAttribute(HTML.Attribute.NAME);
		if ("index".equals(name))
			indexFrame = urlBase + a.getAttribute(HTML.Attribute.SRC);
		if ("body".equals(name))
			bodyFrame = urlBase + a.getAttribute(HTML.Attribute.SRC);
	}

}
