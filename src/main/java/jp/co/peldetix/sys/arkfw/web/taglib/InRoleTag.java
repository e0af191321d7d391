/*
 * Decides whether the tag body is shown by checking a comma-separated role list against the
 * current user's roles from FwCoreSecurity. condition finds out whether any listed role matches
 * exactly, then compares that result with desired.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;

import jp.co.peldetix.sys.arkfw.core.component.FwCoreSecurity;

import org.apache.struts.taglib.logic.PresentTag;

/**
 * <タグライブラリ>
 * ロールを持っているなら、タグの中身を表示する
 */
public class InRoleTag extends PresentTag {
	private static final long serialVersionUID = -7639279378563905495L;

	/**
	 * @param desired boolean
	 * @return boolean
	 * @throws JspException
	 *             JSP例外
	 */
	protected boolean condition(boolean desired) throws JspException {
		
		boolean present = false;
	
		// ロールによる判断
		StringTokenizer st = new StringTokenizer(this.role, ",", false);
		String[] uroles = FwCoreSecurity.getRoles();
		// A null role array is treated as no roles, so present stays false.
		if (uroles == null) {
			uroles = new String[0];
		}
		// Matching stops at the first hit. With role "admin,user" and a user who holds only user,
		// the second token matches and present becomes true.
		while (!present && st.hasMoreTokens()) {
			String role = st.nextToken();
			for (int i = 0; i < uroles.length && !present; i++) {
				present = role.equals(uroles[i]);
			}
		}		
		return (present == desired);
	}
}
