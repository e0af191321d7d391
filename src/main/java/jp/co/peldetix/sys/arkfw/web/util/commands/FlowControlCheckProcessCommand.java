/*
 * Struts chain command that runs the page-flow check for the current action mapping. It casts the
 * context to a servlet context, takes its request, response and action config, and hands them to
 * FwStrutsHelper.processFlowCheck between two debug log lines.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.web.util.FwStrutsHelper;

import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;

public class FlowControlCheckProcessCommand extends ActionCommandBase {

	public boolean execute(ActionContext ctx) throws Exception {
		// The cast fails with a ClassCastException if the chain runs with an ActionContext that is
		// not a servlet context.
		ServletActionContext swcontext = (ServletActionContext) ctx;
		
		HttpServletRequest request = swcontext.getRequest();
		HttpServletResponse response = swcontext.getResponse();

		FwAppUtils.debug(FlowControlCheckProcessCommand.class, "page flow check start.");
		
		ActionConfig mapping = ctx.getActionConfig();
		
		FwStrutsHelper.processFlowCheck(request, response, mapping);
		
		FwAppUtils.debug(FlowControlCheckProcessCommand.class, "page flow check done.");
		
		// Returning false lets the chain go on, so this command can stop the chain only through an
		// exception thrown from processFlowCheck.
		return false;
	}

}
