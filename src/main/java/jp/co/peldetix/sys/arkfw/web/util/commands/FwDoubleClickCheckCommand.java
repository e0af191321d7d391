/*
 * Session-based guard against double submission. execute stores the path of each action in the
 * session. When the same path arrives again and the mapping's double-click property is "true", it
 * clears the stored path and throws FwIllegalDuplicateAccessException. As a Filter, postprocess
 * runs after the rest of the chain. It removes the stored path when an exception occurred or the
 * form did not validate, so a failed request can be submitted again.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;
import jp.co.peldetix.sys.arkfw.core.component.FwIllegalDuplicateAccessException;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.struts.chain.commands.ActionCommandBase;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * ダブルクリックチェック用コマンド。<br>
 * ２重サブミットのチェックを行います。<br>
 */

public class FwDoubleClickCheckCommand extends ActionCommandBase implements Filter {

	public boolean execute(ActionContext ctx) throws Exception {
		String firstActionPath = (String) ctx.getSessionScope().get(FwGlobals.DOUBLE_CLICK_PATH_KEY);
		String actionPath = ctx.getActionConfig().getPath();
		// A different path, or no stored path at all, counts as a first request and replaces the
		// stored one. For example, /a followed by /b stores /b with no error.
		if (!actionPath.equals(firstActionPath)) {
			FwAppUtils.debug(FwDoubleClickCheckCommand.class, "First action [" + actionPath + "]");
			ctx.getSessionScope().put(FwGlobals.DOUBLE_CLICK_PATH_KEY, actionPath);
		}
		else if (isDoubleClickCheckEnabled(ctx)) {
			FwAppUtils.error(FwDoubleClickCheckCommand.class, "Double click was detected on [" + actionPath + "]");
			// The stored path is removed before throwing, so a third submission of the same path
			// is accepted again as a first request.
			ctx.getSessionScope().remove(FwGlobals.DOUBLE_CLICK_PATH_KEY);
			throw new FwIllegalDuplicateAccessException();
		}
		
		return false;
	}

	/**
	 * コマンド実行設定・パラーメータを取得<br>
	 */
	private boolean isDoubleClickCheckEnabled(ActionContext ctx) {

		String doCheck = ctx.getActionConfig()
								.getProperty(FwGlobals.DOUBLE_CLICK_CHECK_KEY);
		// Any value other than a case-insensitive "true", including a missing property, turns the
		// check off.
		if ("true".equalsIgnoreCase(doCheck))
			return true;
		return false;
	}

	/*
	 * フィルターのpostprocess。<br>
	 * 後処理。
	 * @param con
	 * @param exception
	 * @return
	 * @see org.apache.commons.chain.Filter#postprocess(org.apache.commons.chain.Context, java.lang.Exception)
	 */

	public boolean postprocess(Context con, Exception exception) {

		//例外発生した場所のみでダブルブリックのマーキングを解除する。
		ServletActionContext sac = (ServletActionContext)con;
		Boolean valid = sac.getFormValid();
		// A request that succeeds and validates keeps the stored path, so the next identical
		// submission is caught.
		if (exception == null && valid)
			return false;
		
		ActionContext ctx = (ActionContext) con;
		FwAppUtils.debug(FwDoubleClickCheckCommand.class, "Clear double click detection");
		ctx.getSessionScope().remove(FwGlobals.DOUBLE_CLICK_PATH_KEY);
		return false;
	}
}
