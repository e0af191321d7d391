/*
 * Static helpers that Struts chain commands call around an action. timeoutCheck rejects a stale
 * session id, and populateWithTrim fills the form with trimmed parameters. processFlowSet records
 * in the session the group of the mapping that forwarded to a page, and processFlowCheck later
 * requires that same group before a non-entrance action of the group may run. Both flow methods do
 * nothing unless the page-flow property is on.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.peldetix.sys.arkfw.core.component.FwCore;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;
import jp.co.peldetix.sys.arkfw.core.component.FwIllegalPageFlowException;
import jp.co.peldetix.sys.arkfw.core.component.FwTimeoutAccessException;

import org.apache.struts.action.ActionForm;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.util.RequestUtils;

/**
 * Struts のチェインコマンドから利用する Utility クラス
 */
public final class FwStrutsHelper {

    private FwStrutsHelper() {
    }

    /**
     * リクエストが無効になったセッションIDを持っていた場合（セッションタイムアウト）、例外をスローする。
     * @param ctx アクションコンテキスト
     */
    public static void timeoutCheck(ActionContext ctx) {
        HttpServletRequest request = ((ServletActionContext) ctx).getRequest();
        // A request with no session id passes; only an id the client sent that the container no
        // longer accepts counts as a timeout.
        if (request.getRequestedSessionId() != null && !request.isRequestedSessionIdValid()) {
            throw new FwTimeoutAccessException();
        }
    }

    /**
     * RequestUtils#populate と同様にバインディングする。String のパラメータ値はトリムする。
     */
    public static void populateWithTrim(ActionForm form, String prefix, String suffix,
            HttpServletRequest request) throws Exception {
        // The anonymous wrapper overrides only the two parameter getters, so all other request
        // data reaches populate unchanged; "  taro  " is bound as "taro".
        RequestUtils.populate(form, prefix, suffix, new HttpServletRequestWrapper(request) {
            public String getParameter(String name) {
                String value = super.getParameter(name);
                return value == null ? null : value.trim();
            }

            public String[] getParameterValues(String name) {
                String[] values = super.getParameterValues(name);
                if (values == null) {
                    return null;
                }
                String[] trimmed = new String[values.length];
                for (int i = 0; i < values.length; i++) {
                    trimmed[i] = values[i] == null ? null : values[i].trim();
                }
                return trimmed;
            }
        });
    }

    /**
     * ページフロー制御が有効で、マッピングが group を持ち入口（entrance=true）でない場合、
     * セッションに同じ group の履歴がなければ例外をスローする。
     */
    public static void processFlowCheck(HttpServletRequest request, HttpServletResponse response,
            ActionConfig mapping) {
        if (!FwCore.isProperty(FwGlobals.PAGE_FLOW_KEY)) {
            return;
        }
        String group = mapping.getProperty(FwGlobals.FLOW_GROUP_KEY);
        // Actions outside any group, and entrance actions, skip the check, so a flow can only be
        // started through its entrance.
        if (group == null || "true".equals(mapping.getProperty(FwGlobals.FLOW_ENTRANCE_KEY))) {
            return;
        }
        HttpSession session = request.getSession(false);
        // Without a session there is no history, so a non-entrance action in a group is refused.
        Object history = session == null ? null : session.getAttribute(FwGlobals.WCHISTORY);
        if (!group.equals(history)) {
            throw new FwIllegalPageFlowException();
        }
    }

    /**
     * ページフロー制御が有効で、遷移先がページ（suffix で終わらない）の場合、
     * マッピングの group をセッションの履歴に格納する（group がなければ履歴を削除する）。
     */
    public static void processFlowSet(HttpServletRequest request, HttpServletResponse response,
            ActionConfig mapping, ForwardConfig forward, String suffix) {
        // A forward whose path ends with the suffix, such as one to another action, leaves the
        // history as it is.
        if (!FwCore.isProperty(FwGlobals.PAGE_FLOW_KEY) || forward == null || forward.getPath() == null
                || forward.getPath().endsWith(suffix)) {
            return;
        }
        String group = mapping.getProperty(FwGlobals.FLOW_GROUP_KEY);
        if (group == null) {
            // getSession() creates a session when there is none, so the history can be set or
            // cleared on the first page shown.
            request.getSession().removeAttribute(FwGlobals.WCHISTORY);
        } else {
            request.getSession().setAttribute(FwGlobals.WCHISTORY, group);
        }
    }
}
