/*
 * Writes a text value HTML-escaped and picks its layout by counting newlines. Empty text becomes a
 * lone br, text with fewer than two newlines is followed by br, and longer text is wrapped in pre
 * so its line breaks are kept. The text comes from value or, failing that, from a lookup by name,
 * with or without property, in scope.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * リスト複数行をpre か br で表現するタグ。
 */
public class PreOrBrTag extends TagSupport {
	private static final long serialVersionUID = 7050940295405506402L;
	
	private String name;
	private String property;
	private String value;
	private String scope;
	
	
    public int doStartTag() throws JspException {
        
        String text = this.value;
        if (text == null) {
	        if (StringUtils.isNotEmpty(this.property)) {
	        	// Both lookups cast to String, so the bean or property must hold a String.
	        	text = (String) TagUtils.getInstance().lookup(pageContext, name, property, scope);
	        } else {
	        	text = (String) TagUtils.getInstance().lookup(pageContext, name, scope);
	        }
        }
        StringBuffer results = new StringBuffer();
        
        if (StringUtils.isEmpty(text)) {
        	results.append("<br>");
        } else if (StringUtils.countMatches(text, "\n") < 2) {
        	results.append(StringEscapeUtils.escapeHtml(text) + "<br>");
        } else {
        	results.append("<pre>");
        	results.append(StringEscapeUtils.escapeHtml(text));
        	results.append("</pre>");
        }
        
        TagUtils.getInstance().write(pageContext, results.toString());
        
        return SKIP_BODY;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
    
}
