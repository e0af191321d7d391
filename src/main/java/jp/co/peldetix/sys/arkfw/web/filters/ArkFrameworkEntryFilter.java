/*
 * Sets up per-request framework context at the outermost pass through this filter and tears it
 * down afterwards. On entry it gets or creates the session's UserSessionContext and puts it into
 * UserRequestContext with the session ID and the request. A request attribute flags the context as
 * set, so later passes of the same request, such as forwards, through the filter leave it alone.
 * Cleanup runs in a finally block so it happens even when the chain throws.
 */
package jp.co.peldetix.sys.arkfw.web.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.api.UserSessionContext;
import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;

/**
 * フレームワーク入り口フィルター.
 * 各種コンテキストの生成/解放処理を行う。
 */
public class ArkFrameworkEntryFilter implements Filter {
    /**
     * サーブレットコンテキスト.
     * 
     */
    private ServletContext servletContext = null;

    /**
     * フィルタの終了処理.
     * 
     */
    public void destroy() {
        // 何も処理しない.
    }

    /**
     * コンテキストの設定を行う.
     * 
     * {@inheritDoc}
     */
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        FwAppUtils.debug(ArkFrameworkEntryFilter.class, "ArkFrameworkEntryFilter in");
        boolean isEntry = false;
        FwAppUtils.debug(ArkFrameworkEntryFilter.class, "flg=" + request.getAttribute(FwGlobals.WFWCTXINITED));
        // Only the first pass sees no flag; nested passes find it set and skip both setup and
        // cleanup.
        if (request.getAttribute(FwGlobals.WFWCTXINITED) == null) {
            isEntry = true;
        }
        if (isEntry) {
            FwAppUtils.debug(ArkFrameworkEntryFilter.class, "リクエストコンテキスト初期化処理スタート");
            // Clearing first drops anything left in UserRequestContext before this request's
            // values go in.
            UserRequestContext.clear();
            HttpServletRequest req = (HttpServletRequest) request;
            // getSession() creates a session when the request has none, so a session always exists
            // from here on.
            HttpSession session = req.getSession();
            Object uctx = session.getAttribute(FwGlobals.WCUSERCONTEXT);
            // The first request of a session creates its UserSessionContext and stores it, and
            // later requests reuse it.
            if (uctx == null) {
                uctx = new UserSessionContext();
                session.setAttribute(FwGlobals.WCUSERCONTEXT, uctx);
            }
            UserRequestContext.setUserContext((UserSessionContext) uctx);
            UserRequestContext.setSessionId(session.getId());
            UserRequestContext.setAttribute(FwGlobals.WCREQPARAM, request);
            request.setAttribute(FwGlobals.WFWCTXINITED, new Boolean(true));
        }
        try {
            chain.doFilter(request, response);
        } finally {
            // Only the pass that did the setup clears the context and removes the flag, so nested
            // passes never wipe the outer request's state.
            if (isEntry) {
                UserRequestContext.clear();
                FwAppUtils.debug(ArkFrameworkEntryFilter.class, "リクエストコンテキストクローズ");
                request.removeAttribute(FwGlobals.WFWCTXINITED);
            }
        }
        FwAppUtils.debug(ArkFrameworkEntryFilter.class, "ArkFrameworkEntryFilter out");
    }
    /**
     * 初期化処理.
     * 
     * {@inheritDoc}
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        servletContext = filterConfig.getServletContext();
    }
    /**
     * 指定パスに処理を転送します.
     * 
     * @param uri 遷移先URI
     * @param request 処理中リクエスト
     * @param response 処理中レスポンス
     * @throws IOException 入出力エラー
     * @throws ServletException サーブレット処理エラー
     */
    protected void doForward(final String uri,
            ServletRequest request, ServletResponse response)
    throws IOException, ServletException {
        RequestDispatcher rd = servletContext.getRequestDispatcher(uri);
        // When no dispatcher exists for the URI, the method returns without forwarding or raising
        // an error.
        if (rd == null) {
            return;
        }
        rd.forward(request, response);
    }
}
