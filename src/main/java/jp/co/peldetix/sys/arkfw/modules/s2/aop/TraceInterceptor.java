/*
 * Base for tracing interceptors built on Seasar's AbstractInterceptor; subclasses call
 * buildMessage to format the intercepted call.
 */
package jp.co.peldetix.sys.arkfw.modules.s2.aop;

import org.aopalliance.intercept.MethodInvocation;
import org.seasar.framework.aop.interceptors.AbstractInterceptor;

/**
 * トレースログ出力用インタセプタの基底クラス.
 */
public abstract class TraceInterceptor extends AbstractInterceptor {
    private static final long serialVersionUID = 1L;

    /**
     * 対象クラス名#メソッド名(引数, ...) をバッファに追加します.
     */
    protected void buildMessage(StringBuffer buf, MethodInvocation invocation) {
        buf.append(getTargetClass(invocation).getName()).append("#")
                .append(invocation.getMethod().getName()).append("(");
        Object[] args = invocation.getArguments();
        // A null argument array counts as no arguments; for arguments 1 and null, the text ends
        // with (1, null).
        for (int i = 0; args != null && i < args.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(args[i]);
        }
        buf.append(")");
    }
}
