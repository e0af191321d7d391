/*
 * Chain command that stores the current action path with a ".do" suffix in the request under
 * Struts' ORIGINAL_URI_KEY.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;

/**
 * 本来のURIを属性値として保持するコマンドです。
 *
 */
public class FwSetOriginalURI extends ActionCommandBase {

	public boolean execute(ActionContext actionCtx) throws Exception {
        ActionConfig actionConfig = actionCtx.getActionConfig();
		ServletActionContext swcontext = (ServletActionContext) actionCtx;
        
		HttpServletRequest request = swcontext.getRequest();

		String path = actionConfig.getPath();
		// The value is built from the mapping path, not from the incoming request URI. For
		// example, the path /order/edit is stored as /order/edit.do.
		request.setAttribute(Globals.ORIGINAL_URI_KEY, path + ".do");
		return false;
	}

}
