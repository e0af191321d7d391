/*
 * Plain framework exception. Only the String constructors record the text as a global FwMessage,
 * while the no-arg and cause-only forms leave messages empty.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public class FwNotLoginException extends FwFrameworkException {
    private static final long serialVersionUID = 1L;

    public FwNotLoginException() {
    }

    public FwNotLoginException(String msg) {
        super(msg);
    }

    public FwNotLoginException(Throwable cause) {
        super(cause);
    }

    public FwNotLoginException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
