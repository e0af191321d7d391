/*
 * Same pattern: the fixed key is both the detail message and the only global FwMessage.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public class FwIllegalPageFlowException extends FwFrameworkException {
    private static final long serialVersionUID = -3155426381101206817L;

    public FwIllegalPageFlowException() {
        super("framework.error.message.FwIllegalPageFlowException");
    }
}
