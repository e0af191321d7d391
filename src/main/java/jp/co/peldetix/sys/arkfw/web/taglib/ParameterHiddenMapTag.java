/*
 * Uses the request parameter map as the source of hidden fields. Its values are String arrays, so
 * the inherited writeEntry emits one hidden input per submitted value.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * リクエストパラメータの内容をhiddenに保持するタグ。
 */
public class ParameterHiddenMapTag extends HiddenMapTag {
	private static final long serialVersionUID = -2786012683013192846L;

	@SuppressWarnings("unchecked")
	protected Map getMapValue() throws JspException {
		return pageContext.getRequest().getParameterMap();
	}
	
}
