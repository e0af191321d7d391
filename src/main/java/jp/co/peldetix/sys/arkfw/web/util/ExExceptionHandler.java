/*
 * Struts exception handler that stores the error as a fresh ActionMessages under
 * Globals.ERROR_KEY. It goes in the request when scope is "request" and in the session for any
 * other value, including null.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ExceptionHandler;

public class ExExceptionHandler extends ExceptionHandler {
	protected void storeException(HttpServletRequest request, String property,
			ActionMessage error, ActionForward forward, String scope) {
		ActionMessages errors = new ActionMessages();
		FwAppUtils
				.debug(ExExceptionHandler.class,
						(new StringBuffer())
								.append(
										"Exception Handler storeException in property=")
								.append(property).toString());
		// The new collection replaces whatever was stored under that key, so only this error
		// remains.
		errors.add(property, error);
		if ("request".equals(scope)) {
			request.setAttribute(Globals.ERROR_KEY, errors);
		} else {
			request.getSession().setAttribute(Globals.ERROR_KEY,
					errors);
		}
	}

	public ExExceptionHandler() {
	}
}
