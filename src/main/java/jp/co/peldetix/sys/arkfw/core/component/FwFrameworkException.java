/*
 * Runtime exception that carries an FwMessages collection and an optional args array alongside the
 * usual message and cause. Constructors given a String wrap it in an FwMessage and file it under
 * GLOBAL_MESSAGES, constructors given an FwMessage add it there directly, and the others start
 * with an empty collection.
 */
package jp.co.peldetix.sys.arkfw.core.component;

import jp.co.peldetix.sys.arkfw.api.FwMessage;
import jp.co.peldetix.sys.arkfw.api.FwMessages;

public class FwFrameworkException extends RuntimeException {
    /**
     * Built from FwFrameworkException.class rather than getClass(), so every subclass files its
     * messages under this same key.
     */
    public static final String GLOBAL_MESSAGES;
    protected FwMessages messages;
    private Object[] args;
    private static final long serialVersionUID = 1L;

    public FwFrameworkException() {
        this.messages = new FwMessages();
    }

    public FwFrameworkException(String message) {
        super(message);
        this.messages = new FwMessages();
        this.saveMessage(GLOBAL_MESSAGES, message);
    }

    public FwFrameworkException(Throwable cause) {
        super(cause);
        this.messages = new FwMessages();
    }

    public FwFrameworkException(String message, Throwable cause) {
        super(message, cause);
        this.messages = new FwMessages();
        this.saveMessage(GLOBAL_MESSAGES, message);
    }

    public FwFrameworkException(FwMessage msg) {
        this.messages = new FwMessages();
        this.addMessage(msg);
    }

    public FwFrameworkException(FwMessage msg, Throwable cause) {
        // The message key becomes the exception's detail message; the FwMessage constructor
        // without a cause leaves the detail message null.
        super(msg.getKey(), cause);
        this.messages = new FwMessages();
        this.addMessage(msg);
    }

    public void addMessage(FwMessage message) {
        this.addMessage(GLOBAL_MESSAGES, message);
    }

    public void addMessage(String property, FwMessage message) {
        this.messages.add(property, message);
    }

    public FwMessages getMessages() {
        return this.messages;
    }

    protected void saveMessage(String property, String message) {
        FwMessage msg = new FwMessage(message);
        this.addMessage(property, msg);
    }

    public void setArgs(Object[] args) {
        // Keeps the caller's array reference as it is.
        this.args = args;
    }

    public Object[] getArgs() {
        return this.args;
    }

    static {
        // Global message property key is this class's fully qualified name
        GLOBAL_MESSAGES = FwFrameworkException.class.getName();
    }
}
