/*
 * Copies each attribute held in the framework's UserRequestContext into the servlet request
 * attributes, so views can read values set through the framework API. Keys are cast to String, and
 * a key already present in the request is overwritten.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;

import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * フレームワーク内部のスレッドコンテキストの情報をWebコンテキストに受け渡します。
 */
public class ThreadContextCopyCommand extends ActionCommandBase {

    public boolean execute(ActionContext actionContext) throws Exception {
        ServletActionContext swcontext = (ServletActionContext) actionContext;
        HttpServletRequest request = swcontext.getRequest();

		Iterator iter = UserRequestContext.keySet().iterator();
		String key;
		while (iter.hasNext()) {
			key = (String) iter.next();
			// The WCREQPARAM entry holds the request object itself, put there by
			// PreProcessCommand, so it is skipped.
			if (FwGlobals.WCREQPARAM.equals(key)) {
				continue;
			}
			Object value = UserRequestContext.getAttribute(key);
			request.setAttribute(key, value);
		}
		return false;
    }
}
