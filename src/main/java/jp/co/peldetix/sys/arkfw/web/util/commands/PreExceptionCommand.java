/*
 * Prepares an exception raised earlier in the chain for error handling. execute does nothing when
 * the context holds no exception. Otherwise it stores the exception in UserRequestContext, copies
 * any messages carried by an FwFrameworkException into the request's Struts errors, and logs the
 * exception with its class name.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.api.FwMessages;
import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwFrameworkException;
import jp.co.peldetix.sys.arkfw.web.util.FwMessageHelper;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;

public class PreExceptionCommand extends ActionCommandBase {

    /**
     * @see org.apache.commons.chain.Command#execute(org.apache.commons.chain.Context)
     */
    public boolean execute(ActionContext context) throws Exception {
    	ServletActionContext swcontext = (ServletActionContext) context;
    	HttpServletRequest request = swcontext.getRequest();
    	
    	Exception exception = context.getException();
    	// With no exception there is nothing to record, and the chain continues.
    	if (exception == null) {
    		return false;
    	}
    	// Code that reads the exception back from UserRequestContext must use this exact key
    	// string.
    	UserRequestContext.setAttribute("exeption", exception);

    	// Strutsのグローバルエラーにメッセージをコピーする
    	copyExceptionMessage(request, exception);
    	
		FwAppUtils.error(PreExceptionCommand.class, "Exception type=" + exception.getClass().getName()
															, exception);

        return false;
    }

	/**
	 * 複数メッセージに対応
	 */
	protected void copyExceptionMessage(HttpServletRequest request, Exception exception) {

		// Only framework exceptions carry messages here; other exception types are still logged
		// but add nothing to the request errors.
		if (!(exception instanceof FwFrameworkException))
			return;
		
		FwFrameworkException fwex = (FwFrameworkException) exception;
		FwMessages fwmsgs = fwex.getMessages();
		// An empty message set leaves any existing request errors unchanged.
		if (fwmsgs.isEmpty())
			return;
			
		ActionMessages errors = FwMessageHelper.copyFwMessagesToActionMessages(fwmsgs);
	
		// Errors already in the request, from validation or earlier steps, are kept. The new
		// errors are added to that stored object, or set as the errors attribute when there is
		// none.
		ActionMessages savedMsgs = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
		if (savedMsgs == null) {
			request.setAttribute(Globals.ERROR_KEY, errors);

		} else {
			savedMsgs.add(errors);
		}
	}

}
