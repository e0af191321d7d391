/*
 * Raised with a fixed message key, stored as both the detail message and the global FwMessage.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public class FwTimeoutAccessException extends FwFrameworkException {
    private static final long serialVersionUID = 1L;

    public FwTimeoutAccessException() {
        super("framework.error.message.FwTimeoutAccessException");
    }
}
