/*
 * Gathers the variables of one scope, or the request parameters, into a map and renders each entry
 * as an HTML table row with the key and value escaped. The scope attribute picks the source:
 * "parameter", in any letter case, reads request parameters; an empty value means request scope;
 * any other name is resolved through TagUtils.getScope.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * デバック用タグ
 */
public class DebugPrintTag extends WriteMapTag {
	private static final long serialVersionUID = 4704451594680766781L;

	@SuppressWarnings("unchecked")
	protected Map getMapValue() throws JspException {
        Map map = new HashMap();
        
        if ("parameter".equalsIgnoreCase(scope)) {
            Enumeration enu = pageContext.getRequest().getParameterNames();
            while (enu.hasMoreElements()) {
                String key = (String) enu.nextElement();
                // Values in getParameterMap are String arrays, so putValue flattens each one. For
                // example, a parameter sent twice with a and b is shown as [a][b].
                putValue(map, key, pageContext.getRequest().getParameterMap().get(key));
            }
        } else {
            int scopeInt;
            if (StringUtils.isEmpty(scope)) {
                scopeInt = PageContext.REQUEST_SCOPE;
            } else {
                // TagUtils.getScope throws JspException for a scope name it does not recognise,
                // and that exception propagates out of getMapValue.
                scopeInt = TagUtils.getInstance().getScope(scope);
            }
	        Enumeration enu = pageContext.getAttributeNamesInScope(scopeInt);
	        while (enu.hasMoreElements()) {
	        	String key = (String) enu.nextElement();
	        	putValue(map, key, pageContext.getAttribute(key, scopeInt));
	        }
        }
        
        return map;
	}

	@SuppressWarnings("unchecked")
	protected void putValue(Map map, String key, Object value) {
	    // Any object array, not only String[], is joined into a single string of bracketed
	    // elements. Other values are stored unchanged.
	    if (Object[].class.isInstance(value)) {
	        StringBuffer buf = new StringBuffer();
		    Object[] values = (Object[]) value;
		    for (int i=0; i<values.length; i++) {
	            buf.append("[" + values[i] + "]");
		    }
		    map.put(key, buf.toString());
	    } else {
    		map.put(key, value);
	    }
	}

	protected void writeHeader(StringBuffer results) {
		results.append("<table>");
	}
	
	/**
	 * String.valueOf turns a null key or value into the text null before it is escaped.
	 */
	protected void writeEntry(StringBuffer results, Object key, Object value) {
		results.append("<tr>");
		results.append("<td>");
		results.append(TagUtils.getInstance().filter(String.valueOf(key)));
		results.append("</td><td>");
		results.append(TagUtils.getInstance().filter(String.valueOf(value)));
		results.append("</td></tr>");
	}
	
	protected void writeFooter(StringBuffer results) {
		results.append("</table>");
	}

}
