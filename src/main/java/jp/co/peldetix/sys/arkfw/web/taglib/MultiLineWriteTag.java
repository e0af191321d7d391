/*
 * Writes either the text attribute or a value looked up by name, property and scope, turning each
 * line break into a br element. The value is formatted and optionally HTML-filtered first. CRLF is
 * then normalised to LF before LF becomes br, so "a\r\nb" turns into a<br>b with no carriage
 * return left over.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.WriteTag;

/**
 * テキストの改行を<br>に変換して出力する。
 */
public class MultiLineWriteTag extends WriteTag {
	private static final long serialVersionUID = 1695105236185837476L;

	/**
	 * 出力テキスト
	 */
	private String text = null;
	
	public int doStartTag() throws JspException {

		String value = getText();
		// When ignore is set and no bean exists under name, nothing is written instead of the
		// property lookup failing.
		if (value == null && ignore) {
			if (TagUtils.getInstance().lookup(pageContext, name, scope) == null) {
				return SKIP_BODY;
			}
		}
		
		if (value == null) {
			// The cast requires the looked-up property to hold a String.
			value = (String) TagUtils.getInstance().lookup(pageContext, name, property, scope);
		}

		if (value == null) {
			return SKIP_BODY;
		}

		// Write the tag value
		String output = formatValue(value);
		// Filtering runs before the br elements are inserted, so those elements are not escaped.
		if (filter) {
			output = TagUtils.getInstance().filter(output);
		}		
		output = StringUtils.replace(output, "\r\n", "\n");
		output = StringUtils.replace(output, "\n", "<br>");
		TagUtils.getInstance().write(pageContext, output);
		
		return SKIP_BODY;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Release all allocated resources.
	 */
	public void release() {
		super.release();
		text = null;
	}
}
