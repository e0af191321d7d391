/*
 * Subclass of FwApplicationException for a failed duplicate check, adding no state. Each
 * constructor forwards its arguments unchanged to the parent constructor with the same parameters.
 */
package jp.co.peldetix.sys.arkfw.api;

/**
 * 重複チェック時の例外
 */
public class FwRepetitionException extends FwApplicationException {
    private static final long serialVersionUID = 1L;

    /**
     * Uses the protected no-argument parent constructor, so no message is attached.
     */
    public FwRepetitionException() {
	}

	public FwRepetitionException(String msgkey) {
		super(msgkey);
	}

	public FwRepetitionException(String msgkey, Throwable cause) {
		super(msgkey, cause);
	}

	public FwRepetitionException(String msgkey, Object[] args) {
		super(msgkey, args);
	}

	public FwRepetitionException(String msgkey, Object[] args, Throwable cause) {
		super(msgkey, args, cause);
	}

	public FwRepetitionException(FwMessage msg) {
		super(msg);
	}

	public FwRepetitionException(FwMessage msg, Throwable cause) {
		super(msg, cause);
	}
}
