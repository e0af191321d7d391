/*
 * Role-based authorization step for the Struts chain. execute skips mappings that need no
 * authorization and runs the framework timeout check. It then asks isAuthorized whether any role
 * of the current user from FwCoreSecurity matches a role named on the mapping. A timeout exception
 * passes through unchanged, while a false result or any other exception becomes an
 * UnauthorizedActionException. getErrorMessage supplies the internal notAuthorized message for the
 * action path.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import jp.co.peldetix.sys.arkfw.core.component.FwCoreSecurity;
import jp.co.peldetix.sys.arkfw.core.component.FwTimeoutAccessException;
import jp.co.peldetix.sys.arkfw.web.util.FwStrutsHelper;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.chain.commands.AbstractAuthorizeAction;
import org.apache.struts.chain.commands.UnauthorizedActionException;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

public class FwAuthorizeAction extends AbstractAuthorizeAction {

	/**
	 * アクション・チェインの中で使用されるメイン実行メソッド <br>
	 * 
	 * @param ctx
	 *            アクション・コンテキスト
	 * @exception Exception
	 *                処理中に発生した例外
	 * @return false Chain Loop Continue
	 */
	public boolean execute(ActionContext ctx) throws Exception {

		ActionConfig actionConfig = ctx.getActionConfig();

		// When the base class reports that this mapping needs no authorization, neither the
		// timeout check nor the role check runs.
		if (!isAuthorizationRequired(actionConfig)) {
			return false;
		}

		// The timeout check runs before role matching, so any exception it throws comes out before
		// roles are looked at.
		FwStrutsHelper.timeoutCheck(ctx);

		boolean throwEx = true;
		try {
			throwEx = !isAuthorized(ctx, actionConfig.getRoleNames(),
					actionConfig);
		} catch (FwTimeoutAccessException ex) {
			// It is rethrown as it is so the generic catch below cannot turn it into an
			// authorization failure.
			throw ex;
		} catch (Exception ex) {
			// Any other failure while reading or comparing roles counts as not authorized.
			throwEx = true;
		}
		if (throwEx) {
			throw new UnauthorizedActionException();
		}

		return false;
	}

	protected boolean isAuthorized(ActionContext ctx, String[] roles,
			ActionConfig actionConfig) throws Exception {
		// ユーザーロール取得
		String[] uroles = FwCoreSecurity.getRoles();
		// A user with no role array is never authorized, whatever roles the mapping names.
		if (uroles == null) {
			return false;
		}
		
		// 認可判定
		for (int i = 0; i < roles.length; i++) {
			// Matching is exact and case-sensitive. For example, mapping roles {admin, user} and
			// user roles {user} return true on the second pass of the outer loop.
			for (int j = 0; j < uroles.length; j++) {
				if (uroles[j].equals(roles[i]))
					return true;
			}
		}
		return false;
	}

	protected String getErrorMessage(ActionContext ctx,
			ActionConfig actionConfig) {
		// メッセージの取得
		ServletActionContext servletActionContext = (ServletActionContext) ctx;
		ActionServlet servlet = servletActionContext.getActionServlet();
		MessageResources resources = servlet.getInternal();
		// Looks up the key notAuthorized in the servlet's internal message resources, with the
		// action path as the argument.
		return resources.getMessage("notAuthorized", actionConfig.getPath());
	}
}
