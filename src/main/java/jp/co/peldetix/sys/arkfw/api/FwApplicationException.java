/*
 * Exception type for fatal errors that carry an FwMessage. Each String-key constructor wraps the
 * key, and the arguments if given, in a new FwMessage. It then delegates to one of the two
 * FwMessage constructors, which pass the message on to FwFrameworkException.
 */
package jp.co.peldetix.sys.arkfw.api;

import jp.co.peldetix.sys.arkfw.core.component.FwFrameworkException;

/**
 * アプリケーションで意識する必要がない致命的例外を生成する際に利用する例外
 * アプリケーションでこの例外をキャッチ・ハンドリングする処理を実装する事を
 * 推奨しない
 */
public class FwApplicationException extends FwFrameworkException {
    private static final long serialVersionUID = 1L;

    /**
     * Lets subclasses, such as those with public no-argument constructors, create an instance
     * without building any FwMessage at this level.
     */
    protected FwApplicationException() {}

    public FwApplicationException(String msgkey) {
		this(new FwMessage(msgkey));
	}

	public FwApplicationException(String msgkey, Throwable cause) {
		this(new FwMessage(msgkey), cause);
	}

	public FwApplicationException(String msgkey, Object[] args) {
		this(new FwMessage(msgkey, args));
	}

	public FwApplicationException(String msgkey, Object[] args, Throwable cause) {
		this(new FwMessage(msgkey, args), cause);
	}

    public FwApplicationException(FwMessage msg) {
		super(msg);
	}

	public FwApplicationException(FwMessage msg, Throwable cause) {
		super(msg, cause);
	}
}
