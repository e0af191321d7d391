/*
 * Chain command that records multi-window flow information. It passes the request, the response,
 * the action config and the forward config currently held in the context to
 * FwStrutsHelper.processFlowSet.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.peldetix.sys.arkfw.web.util.FwStrutsHelper;

import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;

/**
 * マルチウィンドゥのフロー情報を設定します。
 */
public class FlowControlFinalProcessCommand extends ActionCommandBase {

    /**
     * @see org.apache.commons.chain.Command#execute(org.apache.commons.chain.Context)
     */
    public boolean execute(ActionContext context) throws Exception {
    	ServletActionContext saContext = (ServletActionContext)context;
    	 HttpServletRequest request = saContext.getRequest();
         HttpServletResponse response = saContext.getResponse();
         ActionConfig ac = saContext.getActionConfig();
        // If no forward has been set in the context by this point, this is null, and it is passed
        // on as it is.
        ForwardConfig fc = saContext.getForwardConfig();
	
	    // The ".do" suffix is given to the helper as a literal, the same extension that
	    // FwSetOriginalURI adds to action paths.
	    FwStrutsHelper.processFlowSet(request, response, ac, fc, ".do");
        
        return false;
    }


}
