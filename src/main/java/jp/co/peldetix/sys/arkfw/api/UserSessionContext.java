/*
 * A map of attributes behind three accessors that are all synchronized on this object, so requests
 * sharing the context do not interleave inside the map.
 */
package jp.co.peldetix.sys.arkfw.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * User セッション単位でデータを保持するコンテキスト。HTTP セッションに格納される。
 */
public class UserSessionContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map attributes = new HashMap();

    public synchronized Object getAttribute(Object key) {
        return attributes.get(key);
    }

    public synchronized void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    public synchronized void removeAttribute(Object key) {
        attributes.remove(key);
    }
}
