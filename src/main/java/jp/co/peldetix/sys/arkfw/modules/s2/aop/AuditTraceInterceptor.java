/*
 * Around each intercepted call, logs BEGIN and END debug lines tagged with the user ID and session
 * ID from UserRequestContext. The END line carries the return value or the thrown Throwable, and
 * the outcome is then passed on unchanged.
 */
package jp.co.peldetix.sys.arkfw.modules.s2.aop;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;

/**
 * AUDITログ出力用のインタセプタ実装.
 */
public class AuditTraceInterceptor  extends TraceInterceptor {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -8865986825058959499L;
    /**
     * ログ出力処理本体.
     * 
     * {@inheritDoc}
     */
    public Object invoke(final MethodInvocation invocation) throws Throwable {
        String sessionId = UserRequestContext.getSessionId();
        // The attribute is cast to String, so a non-String value under WCUSERID throws
        // ClassCastException before the target runs.
        String userId = (String) UserRequestContext.getUserContext().getAttribute(FwGlobals.WCUSERID);
        StringBuffer buf = new StringBuffer();
        Class clazz = getTargetClass(invocation);
        Log log = FwAppUtils.getLog(clazz);
        if (log.isDebugEnabled()) {
            // The message is built only when debug is on; otherwise buf starts empty and the text
            // appended below is never logged.
            buildMessage(buf, invocation);
            log.debug("BEGIN " + buf.toString() + " [" + userId + "@" + sessionId + "]");
        }
        Object ret = null;
        Throwable cause = null;
        try {
            ret = invocation.proceed();
            buf.append(" : ").append(ret);
        } catch (Throwable t) {
            buf.append(" Throwable:").append(t);
            cause = t;
        }
        if (log.isDebugEnabled()) {
            log.debug("END " + buf.toString() + " [" + userId + "@" + sessionId + "]");
        }
        if (cause == null) {
            return ret;
        } else {
            throw cause;
        }
    }
}
