/*
 * Sets up the framework's per-request and per-session state at the start of controller processing.
 * execute first clears UserRequestContext unless the request is already marked as started. It then
 * makes sure the session holds a UserSessionContext and binds that context, the session id and the
 * request itself into UserRequestContext. ThreadContextCopyCommand and PreExceptionCommand later
 * read from this same UserRequestContext.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.api.UserSessionContext;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * コントローラの前処理
 * 前処理として実行される項目について記述します
 *
 * 
 */
public class PreProcessCommand extends ActionCommandBase {

	private static final Log log = LogFactory.getLog(PreProcessCommand.class);

    /**
     * @see org.apache.commons.chain.Command#execute(org.apache.commons.chain.Context)
     */
    public boolean execute(ActionContext actionContext) throws Exception {
        ServletActionContext swcontext = (ServletActionContext) actionContext;
        HttpServletRequest request = swcontext.getRequest();

		if (log.isTraceEnabled()) {
			log.trace("ArkWebFw PreProcessCommand in[" + request.getRequestURI() + "]");
		}

		// フレームワーク処理
    	clearThreadContextIfNewRequest(request);
		// This runs after the clear, so the user context, session id and request it binds are not
		// wiped by it.
		processUserContextCreate(request);

		if (log.isTraceEnabled()) {
			log.trace("ArkWebFw PreProcessCommand out");
		}

        return false;
    }

	private void clearThreadContextIfNewRequest(HttpServletRequest request) {
		// The REQUESTSTARTED attribute makes the clear happen once per request. If the same
		// request passes through the chain again, for example on a forward to another action,
		// request attributes survive and the values already gathered are kept.
		Object obj = request.getAttribute(FwGlobals.REQUESTSTARTED);
		if (obj == null) {
			// Clearing at the start of each new request keeps values left over from earlier work
			// out of this request's context.
			UserRequestContext.clear();
			request.setAttribute(FwGlobals.REQUESTSTARTED, FwGlobals.REQUESTSTARTED);
		}
	}
   	
   	/**
   	 * ユーザーコンテキストを作成
   	 */
   	private void processUserContextCreate(HttpServletRequest request) {
		// getSession() creates a session when none exists, so every request handled here ends up
		// with one.
		HttpSession session = request.getSession();

		// User Session 内の処理
		Object uctx = session.getAttribute(FwGlobals.WCUSERCONTEXT);
		// The user context is created once per session and reused by later requests in that
		// session.
		if (uctx == null) {
			uctx = new UserSessionContext();
			session.setAttribute(FwGlobals.WCUSERCONTEXT, uctx);
		}

		// User Request 内の処理
		UserRequestContext.setUserContext((UserSessionContext) uctx);
		UserRequestContext.setSessionId(session.getId());
		// The request is stored under WCREQPARAM. ThreadContextCopyCommand skips this key so the
		// request is never set as an attribute of itself.
		UserRequestContext.setAttribute(FwGlobals.WCREQPARAM, request);
    }
}
