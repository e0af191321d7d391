/*
 * Emits one hidden input per map entry, so that a map found by name, property and scope is
 * resubmitted with the form. A looked-up value that is not a Map is wrapped in a one-entry map
 * keyed by name. An array value expands into one input per element.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * MAPの内容をhiddenに保持するタグ。
 */
public class HiddenMapTag extends WriteMapTag {
	private static final long serialVersionUID = -5394828462779136409L;

	@SuppressWarnings("unchecked")
	protected Map getMapValue() throws JspException {
        Object value = TagUtils.getInstance().lookup(pageContext, name, property, scope);
        if (value instanceof Map) {
        	return (Map) value;
        } else {
    		Map map = new HashMap();
    		map.put(name, value);
    		return map;
        }
	}
	
	protected void writeEntry(StringBuffer results, Object key, Object value) {
		// 複数値（リクエストパラメータ等）は値ごとに hidden を出力する
		if (value instanceof Object[]) {
			Object[] values = (Object[]) value;
			for (int i = 0; i < values.length; i++) {
				writeEntry(results, key, values[i]);
			}
			return;
		}
		// The prefix and suffix are wrapped around each key, with null treated as empty. For
		// example, prefix p. and key id give the input name p.id.
		String pref = getPrefix(); if (pref == null) pref = "";
		String suff = getSuffix(); if (suff == null) suff = "";
		
		results.append("<input type=\"hidden\"");
		TagUtils tagUtils = TagUtils.getInstance();
		results.append(" name=\"" + tagUtils.filter(pref + key + suff) + "\"");
		results.append(" value=\"" + tagUtils.filter(String.valueOf(value)) + "\"/>");
	}
	
}
