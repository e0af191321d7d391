/*
 * Answers whether a field has a validation error and writes localized prefix or suffix messages
 * for the remark tag. A field counts as in error when the first replacement value of any stored
 * error message equals the resolved display message of one of its comma-separated field keys.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.taglib.TagUtils;

/**
 * 入力補助メッセージタグのHelper
 *
 */

public class WCRemarkTagHelper {

	private static final int MESSAGE_ARGS_LENGTH = 5;

	public boolean isFieldError(PageContext pageContext, String fieldNameKey) throws JspException {
		
		ActionMessages errors = null;

		if (fieldNameKey == null) {
			return false;
		}
		
		try {
			errors = TagUtils.getInstance().getActionMessages(pageContext, Globals.ERROR_KEY);
		} catch (JspException e) {
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}
		
		if (errors == null || errors.isEmpty()) {
			return false;
		}
		Object[] args = new Object[MESSAGE_ARGS_LENGTH];
		
		// fieldNameKeyに "," がある場合は複数のkeyがある それらにエラーがあったらtrueとする
		String[] fieldNameKeys = fieldNameKey.split(",");
		Set fieldNameMessageSet = new HashSet();
		for (int i=0; i<fieldNameKeys.length; i++) {
			fieldNameMessageSet.add(
					TagUtils.getInstance().message(pageContext, null, Globals.LOCALE_KEY, fieldNameKeys[i], args));
		}
		
		
		for (Iterator reports = errors.get(); reports.hasNext(); ) {
			ActionMessage report = (ActionMessage) reports.next();
			Object[] values = report.getValues();
			// Messages without replacement values cannot name a field, so they are skipped.
			if (values == null || values.length < 1) {
				continue;
			}
			// The cast expects the first replacement value to be a String.
			String key = (String) values[0]; // key必須とする
			if (fieldNameMessageSet.contains(key)){
				return true;
			}
		}
		return false;
	}
	
	public void putPrefixSuffix(PageContext pageContext, StringBuffer results, String key, String bundle) throws JspException {
		
		// A null or empty resolved message adds nothing to results.
		String message = TagUtils.getInstance().message(pageContext, bundle, Globals.LOCALE_KEY, key, null);
		
		if (! StringUtils.isEmpty(message)) {
			results.append(message);
		}	

	}
}
