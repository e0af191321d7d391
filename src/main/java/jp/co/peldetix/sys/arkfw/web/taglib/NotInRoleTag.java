package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;

/**
 * ロールがない場合のみ表示するタグ。
 */
public class NotInRoleTag extends InRoleTag {

	private static final long serialVersionUID = 1417718933110606690L;

	/**
	 * 指定ロールを持っていないかどうか
	 * @return boolean true:ロールなし
	 * @throws JspException
	 *             JSP例外
	 */
	protected boolean condition() throws JspException {
		return super.condition(false);
	}
}
