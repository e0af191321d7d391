/*
 * Moves messages held by the framework's message manager into the Struts request so views can show
 * them. Warning and information messages go through copyFwMessagesToActionMessages into the
 * request messages. Errors go through convertToActionMessages into the request errors. Each kind
 * is deleted from the manager right after it has been copied.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.api.FwMessageManager;
import jp.co.peldetix.sys.arkfw.api.FwMessages;
import jp.co.peldetix.sys.arkfw.core.component.FwMessageManagerImpl;
import jp.co.peldetix.sys.arkfw.web.util.FwMessageHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * メッセージ専用スコープに格納されたメッセージをリクエストスコープに引き渡します。<br>
 * <ol>
 * <li>Warning/Informationメッセージの引き渡し<br>
 * フレームワークのメッセージスコープからリクエストスコープに格納します</li>
 * <li>エラーメッセージの引き渡し<br>
 * フレームワークのエラースコープからリクエストスコープに格納します</li>
 * </ol>
 *
 * 
 */
public class FwMessageTransShip extends ActionCommandBase {

	private static final Log log = LogFactory.getLog(FwMessageTransShip.class);

    /**
     * @see org.apache.commons.chain.Command#execute(org.apache.commons.chain.Context)
     */
    public boolean execute(ActionContext actionContext) throws Exception {
		if (log.isTraceEnabled()) {
			log.trace("FwMessageTransShip in");
		}
        ServletActionContext swcontext = (ServletActionContext) actionContext;

        HttpServletRequest request = swcontext.getRequest();

		FwMessageManager msgMgr = new FwMessageManagerImpl();

		// Warning/Informationメッセージの引き渡し
		FwMessages fwmsgs = msgMgr.getMessages();
		// Ordinary messages and errors use different helper methods, so changing one conversion
		// does not change the other.
		ActionMessages msgs = FwMessageHelper.copyFwMessagesToActionMessages(fwmsgs);
		FwMessageHelper.addMessages(request, msgs);
		// Deletion comes after the copy, so if copying or adding throws, the messages stay in the
		// manager.
		msgMgr.deleteMessages();

		// エラーメッセージの引き渡し
		FwMessages fwErrors = msgMgr.getErrors();
		ActionMessages errors = FwMessageHelper.convertToActionMessages(fwErrors);
		FwMessageHelper.addErrors(request, errors);
		// Errors use the same copy-then-delete order, and they are handled only after the messages
		// step succeeds, so a failure above leaves the errors untouched as well.
		msgMgr.deleteErrors();
		
		if (log.isTraceEnabled()) {
			log.trace("FwMessageTransShip out");
		}
        return false;
    }

}
