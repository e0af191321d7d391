/*
 * Measures wall-clock time around the intercepted call and logs it at debug level after the call
 * finishes. It returns the result, or rethrows the caught Throwable, exactly as the target
 * produced it.
 */
package jp.co.peldetix.sys.arkfw.modules.s2.aop;

import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;

/**
 * 処理時間をログ出力するインタセプタ実装.
 */
public class TimerInterceptor  extends TraceInterceptor {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -3082346859635128513L;
    /**
     * ログ出力処理本体.
     * 
     * {@inheritDoc}
     */    
    public Object invoke(final MethodInvocation invocation) throws Throwable {
        long start = System.currentTimeMillis();
        Object ret = null;
        Throwable cause = null;
        try {
            ret = invocation.proceed();
        } catch (Throwable t) {
            // The Throwable is kept, so a failed call is still timed and logged before being
            // rethrown.
            cause = t;
        }
        // end is taken before the log lookup and message building, so only the target call is
        // timed; start 1000 and end 1042 log "TIME:42 ms".
        long end = System.currentTimeMillis();
        Class clazz = getTargetClass(invocation);
        Log log = FwAppUtils.getLog(clazz);
        if (log.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            buildMessage(buf, invocation);
            log.debug(buf.toString() + " TIME:" + (end - start) +  " ms" );
        }
        if (cause == null) {
            return ret;
        } else {
            throw cause;
        }
    }

}
