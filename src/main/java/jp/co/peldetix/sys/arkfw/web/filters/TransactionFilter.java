/*
 * Wraps each request in a JTA UserTransaction looked up through JNDI. init reads the required
 * lookup name and an optional comma-separated list of path suffixes, then collects
 * TransactionExceptionObserver components. doFilter begins a transaction only when none is active,
 * runs the rest of the chain, and commits. A failure is signalled by an exception from the chain or
 * the commit, or by an object left under the request-context attribute "exeption". On failure, a
 * transaction this filter began is rolled back, every observer is notified, and a small HTML error
 * page is written if the response is still uncommitted.
 */
package jp.co.peldetix.sys.arkfw.web.filters;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwCore;

/**
 * トランザクションフィルタ
 */

public class TransactionFilter implements Filter {
    /**
     * Init-parameter names read in init; lookupName is required, noTransactionPaths is optional.
     */
    private static final String NO_TRANSACTION_PATHS = "noTransactionPaths";
    private static final String LOOK_UP_NAME = "lookupName";

    private String lookupName = null;
    /**
     * Suffixes matched with endsWith against the request URI; filled once in init and only read
     * afterwards, and empty means every request gets a transaction.
     */
    private ArrayList noTransactionPaths = new ArrayList();
    /**
     * Observers notified after a rollback; replaced on every registObservers call, falling back to
     * an empty list when the component lookup fails.
     */
    private List exceptionObservers;

    /**
     * Created on first lookup and reused for later requests; used only under the lock of
     * getUserTransaction, since an InitialContext is not safe for concurrent use.
     */
    private InitialContext initialContext;

    private FilterConfig filterConfig;

    public final void destroy() {
        this.filterConfig = null;
    }

    public final void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {

        String path = null;
        HttpServletRequest hrequest = null;
        // True only when this filter itself called begin; commit and rollback depend on it, so a
        // transaction started elsewhere is left to its owner.
        boolean isStartTransaction = false;

        // For a non-HTTP request path stays null, which checkNoTransactionPaths treats as no
        // match, so such a request still gets a transaction.
        if (request instanceof HttpServletRequest) {
            hrequest = (HttpServletRequest) request;
            path = hrequest.getRequestURI();
        }

        FwAppUtils.debug(TransactionFilter.class, "transaction filter in [" + path + "]");

        boolean useTransaction = true;
        if (noTransactionPaths.isEmpty() == false) {
            if (checkNoTransactionPaths(path) == true) {
                useTransaction = false;
            }
        }

        UserTransaction ut = null;
        if (useTransaction == true) {
            try {
                ut = getUserTransaction();

                if (ut != null) {

                    // Begins only when the thread has no transaction; if one is already active,
                    // the request runs inside it without this filter owning it.
                    if (Status.STATUS_NO_TRANSACTION == ut.getStatus()) {
                        FwAppUtils.debug(TransactionFilter.class, "Transaction STARTING...");
                        ut.begin();

                        isStartTransaction = true;

                        FwAppUtils.debug(TransactionFilter.class, "TRANSACTION START [" + path + "]");
                    }

                }

                if (ut == null) {
                    FwAppUtils.error(TransactionFilter.class, "JTA not support! transaction not begin yet. [" + path + "]");
                }

            } catch (NamingException e) {
                // Lookup and begin failures are only logged; the request still proceeds, with no
                // transaction owned by this filter.
                FwAppUtils.error(TransactionFilter.class, "NamingException", e);
            } catch (NotSupportedException e) {
                FwAppUtils.error(TransactionFilter.class, "NotSupportedException", e);
            } catch (SystemException e) {
                FwAppUtils.error(TransactionFilter.class, "SystemException", e);
            }
        }

        try {

            chain.doFilter(request, response);
            // Application code can report a failure without throwing by storing an object under
            // this key; it is turned into an Exception below and thrown so it takes the same
            // rollback path.
            Object exception = UserRequestContext.getAttribute("exeption");

            if (exception != null) {
                FwAppUtils.info(TransactionFilter.class, "アプリケーションで例外発生検出");

                Exception exObj = null;
                if (exception instanceof Exception) {
                    exObj = (Exception) exception;
                } else if (exception instanceof Throwable) {
                    // A Throwable that is not an Exception, such as an Error, becomes the cause;
                    // any other object keeps only its toString text.
                    exObj = new Exception((Throwable) exception);
                } else {
                    exObj = new Exception(exception.toString());
                }

                throw exObj;
            }

            // Reached only when the chain returned normally and no failure attribute was set.
            if (isStartTransaction == true) {
                FwAppUtils.debug(TransactionFilter.class, "JTA transaction commit start[" + path + "]");

                try {
                    ut.commit();

                    FwAppUtils.debug(TransactionFilter.class, "--- TRANSACTION COMMITED [" + path + "[@(" + Thread.currentThread().getName() + ") ---");
                } catch (Exception exx) {
                    FwAppUtils.error(TransactionFilter.class, "commit exception :" + exx);
                    if (exx instanceof SQLException) {
                        SQLException sqlex = (SQLException) exx;
                        FwAppUtils.error(TransactionFilter.class, "commit SQLException code=[" + sqlex.getErrorCode() + "]");
                        FwAppUtils.error(TransactionFilter.class, "commit SQLException SQLState=[" + sqlex.getSQLState() + "]");
                    }
                    // A failed commit is reported like any other failure.
                    throw exx;
                }
            }

        } catch (Exception ex) {
            // Only the rollback depends on this filter having begun the transaction; observers and
            // the error page run for every failure.
            if (isStartTransaction == true) {
                try {

                    if (ut != null && useTransaction == true) {
                        FwAppUtils.debug(TransactionFilter.class, "JTA Transaction Rollback begin[" + path + "]");

                        ut.rollback();

                        FwAppUtils.debug(TransactionFilter.class, "--- TRANSACTION ROLLBACK [" + path + "]@(" + Thread.currentThread().getName() + ")");
                    }

                } catch (IllegalStateException e) {
                    FwAppUtils.error(TransactionFilter.class, e.getLocalizedMessage());
                } catch (SecurityException e) {
                    FwAppUtils.error(TransactionFilter.class, e.getLocalizedMessage());
                } catch (SystemException e) {
                    FwAppUtils.error(TransactionFilter.class, e.getLocalizedMessage());
                }
            }

            // Observers run after the rollback attempt, in list order, and receive hrequest,
            // which is null for a non-HTTP request.
            Iterator iter = exceptionObservers.iterator();
            while (iter.hasNext()) {
                TransactionExceptionObserver observer = (TransactionExceptionObserver) iter.next();
                observer.handleException(hrequest, ex);
            }

            // The error page is written only while the response is uncommitted, that is,
            // before any status or headers have been sent.
            if (response.isCommitted() == true) {
                FwAppUtils.debug(TransactionFilter.class, "http response commited.");
            } else {
                FwAppUtils.debug(TransactionFilter.class, "http response not commited.");
                printPage(response, ex);
            }
        } catch (Error err) {
            // An Error is passed on, but a transaction this filter began is rolled back first so
            // that it does not stay bound to the thread.
            if (isStartTransaction == true) {
                try {
                    ut.rollback();
                } catch (Exception e) {
                    FwAppUtils.error(TransactionFilter.class, e.getLocalizedMessage());
                }
            }
            throw err;
        }

        FwAppUtils.debug(TransactionFilter.class, "transaction filter out [" + path + "]");
    }

    /**
     * Returns true when the URI ends with any configured suffix; with "/health,.css",
     * "/app/style.css" matches ".css" and skips the transaction, while "/app/css/x" matches
     * nothing.
     */
    private boolean checkNoTransactionPaths(final String path) {

        if (path == null) {
            return false;
        }

        for (int i = 0; i < noTransactionPaths.size(); i++) {

            if (path.endsWith((String) noTransactionPaths.get(i)) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * ユーザーのトランザクションオブジェクトを取得する。
     */
    private synchronized UserTransaction getUserTransaction() throws NamingException {
        // If the lookup yields null, doFilter logs that JTA is unsupported and continues without a
        // transaction.
        UserTransaction ut = (UserTransaction) getInitialContext().lookup(this.lookupName);

        return ut;
    }

    private InitialContext getInitialContext() throws NamingException {
        if (this.initialContext == null) {
            this.initialContext = new InitialContext();
        }

        return this.initialContext;
    }

    public void init(final FilterConfig argFilterConfig) throws ServletException {
        this.filterConfig = argFilterConfig;

        this.lookupName = this.filterConfig.getInitParameter(LOOK_UP_NAME);

        // A missing lookupName fails init with a ServletException, so the filter is never put into
        // service.
        if (this.lookupName == null) {
            throw new ServletException("lookupName parameter must specify in TransactionFilter in web.xml.");
        }

        final String paths = this.filterConfig.getInitParameter(NO_TRANSACTION_PATHS);
        if (paths != null) {
            // Tokens are trimmed, so "a, b" stores "a" and "b".
            final StringTokenizer token = new StringTokenizer(paths, ",");
            while (token.hasMoreTokens()) {
                final String path = token.nextToken().trim();
                noTransactionPaths.add(path);
            }
        }

        registObservers();
    }

    /**
     * エラー発生時の通知先を登録する。<br>
     */
    private void registObservers() {
        try {
            // FwCore.init is tried first so the component container can be queried; a failure is
            // printed but does not stop registration.
            FwCore.init();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (exceptionObservers != null) {
            exceptionObservers.clear();
            exceptionObservers = null;
        }

        try {
            Object[] observers = FwAppUtils.getContainter().findComponents(TransactionExceptionObserver.class);
            // Wraps the found components as a list view over the returned array.
            exceptionObservers = Arrays.asList(observers);
        } catch (Exception e) {
            FwAppUtils.info(TransactionFilter.class, "TransactionExceptionObservers was not found");
            // With no container or no matching components, observers become an empty list, so a
            // rollback simply notifies nobody.
            exceptionObservers = new ArrayList();
        }
    }

    private void printPage(final ServletResponse response, final Exception ex) throws IOException {
        final PrintWriter pw = response.getWriter();

        pw.println("<html>");
        pw.println("<body>");
        // The exception message is escaped before it is embedded, and a null message prints as the
        // text null.
        pw.println("Your Request Transaction is Fail.:" + escapeHtml(ex.getMessage()));
        pw.println("</body>");
        pw.println("</html>");
    }

    /**
     * HTML の特殊文字をエスケープする。null はそのまま返す。
     */
    private static String escapeHtml(final String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // Each of the five HTML-significant characters becomes its entity, so <a href='x'>
            // turns into &lt;a href=&#39;x&#39;&gt;.
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
