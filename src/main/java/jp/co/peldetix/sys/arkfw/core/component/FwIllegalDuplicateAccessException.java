/*
 * Raised with a fixed message key, which becomes both the detail message and the only global
 * FwMessage.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public class FwIllegalDuplicateAccessException extends FwFrameworkException {
    private static final long serialVersionUID = 3361861215858785696L;

    public FwIllegalDuplicateAccessException() {
        super("framework.error.message.FwIllegalDuplicateAccessException");
    }
}
