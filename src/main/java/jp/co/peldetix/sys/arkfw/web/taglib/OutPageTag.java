/*
 * Wraps its body in html and body elements. doStartTag writes the opening tags, optionally with a
 * bgcolor attribute, and requests that the body be buffered. doEndTag then writes the buffered
 * body followed by the closing tags.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * 本文を html / body タグで囲んで出力するタグ。
 */
public class OutPageTag extends BodyTagSupport {
    
	private static final long serialVersionUID = 4680269084474602659L;
	
	private String backgroundColor;

    public int doStartTag() throws JspException {

        StringBuffer results = new StringBuffer();
        results.append(
                "<html><body"
                );
        // A null or empty colour leaves out bgcolor. Otherwise the value is written as given, so
        // red produces bgcolor="red".
        if (StringUtils.isNotEmpty(backgroundColor)) {
        	results.append(
                    " bgcolor=\""
                    + backgroundColor
                    + "\""
                    );
        }
        results.append(
                ">"
                );
   		TagUtils.getInstance().write(pageContext, results.toString());
        
        return EVAL_BODY_BUFFERED;
    }
    
    public int doEndTag() throws JspException {
    
    	// bodyContent is null when the tag has no body to buffer, and in that case only the
    	// closing tags are written.
    	if (bodyContent != null) {
    		TagUtils.getInstance().write(pageContext, bodyContent.getString());
    	}
		TagUtils.getInstance().write(pageContext, "</body></html>");
        
    	return EVAL_PAGE;
    }

	/**
	 * @return backgroundColor
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor backgroundColor
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}  
}
