/*
 * Exposes the login argument from FwCoreSecurity as a page-scope attribute named by id, so that
 * later parts of the page can read it. The body is included as written.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;

import jp.co.peldetix.sys.arkfw.core.component.FwCoreSecurity;

import org.apache.struts.taglib.html.BaseHandlerTag;

public class LoginArgTag extends BaseHandlerTag {

	private static final long serialVersionUID = 8224581091391335139L;
	
	private String id = null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
	
	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}


	public int doEndTag() throws JspException {
		Object object = FwCoreSecurity.getLoginArg();
		// When there is no login argument, no attribute is set, and any attribute already stored
		// under id stays in place.
		if (object != null) {
			pageContext.setAttribute(id, object);
		}
        return EVAL_PAGE;
	}

	public void release() {

		super.release();

		id = null;
	}

}
