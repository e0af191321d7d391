/*
 * Framework exception that can carry an int errorCode, which stays 0 unless set by the int
 * constructor or setErrorCode. Only the String constructors record a global FwMessage; the others
 * leave messages empty.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public class FwNotInRoleException extends FwFrameworkException {
    private static final long serialVersionUID = -1039622307326110659L;
    private int errorCode;

    public FwNotInRoleException() {
    }

    public FwNotInRoleException(int code) {
        this.errorCode = code;
    }

    public FwNotInRoleException(String msg) {
        super(msg);
    }

    public FwNotInRoleException(Throwable cause) {
        super(cause);
    }

    public FwNotInRoleException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
