/*
 * Subclass of FwApplicationException for a missing required input, with no state of its own. Each
 * constructor passes its arguments unchanged to the matching parent constructor, so key-based
 * forms are wrapped into an FwMessage there.
 */
package jp.co.peldetix.sys.arkfw.api;

public class FwInputRequiredException extends FwApplicationException {
    private static final long serialVersionUID = 1L;

    /**
     * Goes through the protected parent constructor, so no message is set here.
     */
    public FwInputRequiredException() {
	}

	public FwInputRequiredException(FwMessage msg, Throwable cause) {
		super(msg, cause);
	}

	public FwInputRequiredException(FwMessage msg) {
		super(msg);
	}

	public FwInputRequiredException(String msgkey, Object[] args,
			Throwable cause) {
		super(msgkey, args, cause);
	}

	public FwInputRequiredException(String msgkey, Object[] args) {
		super(msgkey, args);
	}

	public FwInputRequiredException(String msgkey, Throwable cause) {
		super(msgkey, cause);
	}

	public FwInputRequiredException(String msgkey) {
		super(msgkey);
	}
}
