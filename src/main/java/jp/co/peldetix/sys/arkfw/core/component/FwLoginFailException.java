/*
 * Login-failure exception whose detail message and global FwMessage are always the same fixed key,
 * whichever constructor is used. Caller text or values go into args instead, so checkLogin's
 * "Can't create authenticationManager bean." ends up as args[0]. Constructors that take no text or
 * args leave getArgs returning null.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public class FwLoginFailException extends FwFrameworkException {
    private static final long serialVersionUID = 1L;
    private static final String msgKey = "framework.error.message.FwLoginFailException";

    public FwLoginFailException() {
        super("framework.error.message.FwLoginFailException");
    }

    public FwLoginFailException(String msg) {
        super("framework.error.message.FwLoginFailException");
        // Wrapped as a one-element array so that the message key stays fixed.
        String[] args = new String[]{msg};
        this.setArgs(args);
    }

    public FwLoginFailException(Throwable cause) {
        super("framework.error.message.FwLoginFailException", cause);
    }

    public FwLoginFailException(String msg, Throwable cause) {
        super("framework.error.message.FwLoginFailException", cause);
        String[] args = new String[]{msg};
        this.setArgs(args);
    }

    public FwLoginFailException(Object[] args) {
        super("framework.error.message.FwLoginFailException");
        this.setArgs(args);
    }

    public FwLoginFailException(Object[] args, Throwable cause) {
        super("framework.error.message.FwLoginFailException", cause);
        this.setArgs(args);
    }
}
