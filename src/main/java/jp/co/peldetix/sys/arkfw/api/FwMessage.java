/*
 * Holds a message key and its replacement values, both fixed at construction; the one-argument
 * constructor leaves values null, so callers of getValues must allow null.
 */
package jp.co.peldetix.sys.arkfw.api;

import java.io.Serializable;

/**
 * メッセージキーと置換値からなる画面表示用メッセージ
 */
public class FwMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] values;

    public FwMessage(String key) {
        this(key, null);
    }

    public FwMessage(String key, Object[] values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public Object[] getValues() {
        return values;
    }
}
