/*
 * Keeps per-thread request data in a private AttributeMap held by a ThreadLocal, so static calls
 * made on the same thread all see one map. Typed helpers store the user context, session id and
 * locale under fixed keys. The parameter methods read a ServletRequest that must first have been
 * stored under FwGlobals.WCREQPARAM. A thread's map is created on its first access and is only
 * emptied by clear(), so a thread reused for a later request still holds earlier values until
 * clear is called.
 */
package jp.co.peldetix.sys.arkfw.api;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;

import jp.co.peldetix.sys.arkfw.core.component.FwFrameworkException;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;

/**
 * User Client/Serverリクエスト単位(スレッド単位)でデータを操作する際に利用する
 * クラス
 */
public final class UserRequestContext {
    private UserRequestContext() {}

    /**
     * 現在のスレッドに紐づく属性マップを取得する
     */
    private static AttributeMap getAttributeMap() {
        // Never null here, because initialValue supplies a fresh AttributeMap on a thread's first
        // get.
        return (AttributeMap) threadLocal.get();
    }

    /**
     * リクエスト属性にオブジェクトを格納する
     * @param key キー
     * @param obj オブジェクト
     */
    public static void setAttribute(Object key, Object obj) {
        getAttributeMap().setAttribute(key, obj);
    }

    /**
     * リクエスト属性からオブジェクトを取得する
     * @param key キー
     * @return Object
     */
    public static Object getAttribute(Object key) {
        return getAttributeMap().getAttribute(key);
    }

    /**
     * リクエスト属性からオブジェクトを削除する
     * @param key キー
     */
    public static void removeAttribute(Object key) {
        getAttributeMap().removeAttribute(key);
    }

    /**
     * リクエスト属性から登録されたキーの一覧を取得する
     * @return Set キーの一覧
     */
    public static Set keySet() {
        return getAttributeMap().keySet();
    }

    /**
     * リクエスト属性をクリアする
     */
    public static void clear() {
        getAttributeMap().clear();
    }

    /**
     * ユーザの認証コンテキストをリクエスト属性として格納する
     * @param ctx 認証コンテキスト
     */
    public static void setUserContext(UserSessionContext ctx) {
        setAttribute(FwGlobals.WCUSERCONTEXT, ctx);
    }

    /**
     * リクエスト属性として格納されたユーザの認証コンテキストを取得する
     * @return UserSessionContext
     * @throws FwFrameworkException ユーザの認証コンテキストが設定されていない場合
     */
    public static UserSessionContext getUserContext() {
        // A missing key and a stored null are treated alike, as a thread the framework has not
        // prepared, so callers get an exception instead of null.
        Object obj = getAttribute(FwGlobals.WCUSERCONTEXT);
        if (obj == null)
            throw new FwFrameworkException("Thread not initialized by Framework");
        else
            return (UserSessionContext) obj;
    }

    public static void setSessionId(String sessionId) {
        setAttribute(FwGlobals.WCSESSIONID, sessionId);
    }

    public static String getSessionId() {
        return (String)getAttribute(FwGlobals.WCSESSIONID);
    }
    
    /**
     * ロケールをリクエスト属性として格納する
     * @param locale ロケール
     */
    public static void setLocale(Locale locale) {
        setAttribute(LOCALE, locale);
    }

    /**
     * リクエスト属性として格納されたロケールを取得する
     * @return Locale
     */
    public static Locale getLocale() {
        // Returns null when setLocale has not been called on this thread.
        return (Locale) getAttribute(LOCALE);
    }

    /**
     * リクエストパラメータのMapを取得する
     * @return map
     */
    public static Map getParameterMap() {
        // Returns null, not an empty map, when no request has been stored for this thread.
        ServletRequest req = (ServletRequest) getAttributeMap().getAttribute(FwGlobals.WCREQPARAM);
        if(req == null) return null;
        return req.getParameterMap();
    }

    /**
     * リクエストパラメータを取得する
     * @param key キー名
     * @return String
     */
    public static String getParameter(String key) {
        ServletRequest req = (ServletRequest) getAttributeMap().getAttribute(FwGlobals.WCREQPARAM);
        if(req == null) return null;
        return req.getParameter(key);
    }

    /**
     * リクエストパラメータのEnumeration of String objects containing the names of the parameters contained in this request.
     * @return Enumeration
     */
    public static Enumeration getParameterNames() {
        // Like the other parameter methods, returns null rather than an empty Enumeration when no
        // request is stored.
        ServletRequest req = (ServletRequest) getAttributeMap().getAttribute(FwGlobals.WCREQPARAM);
        if(req == null) return null;
        return req.getParameterNames();
    }
    
    /**
     * リクエストパラメータを取得する
     * @param key
     * @return String
     */
    public static String[] getParameterValues(String key) {
        // Normalizes whatever the map holds. No request or no key gives an empty array, and a
        // String[] is returned as is. Any other value becomes a one-element array of its toString,
        // e.g. an Integer 5 gives {"5"}.
        Map map = getParameterMap();
        if(map == null)
            return new String[0];
        Object o = map.get(key);
        if(o == null)
            return new String[0];
        else if(o instanceof String[])
            return (String[])o;
        else
            return new String[] {o.toString()};
    }

    /**
     * Each instance is created by the ThreadLocal for one thread; the HashMap inside has no
     * synchronization.
     */
    private static class AttributeMap {
        public Object getAttribute(Object key) {
            return hash.get(key);
        }

        public void setAttribute(Object key, Object obj) {
            hash.put(key, obj);
        }

        public void removeAttribute(Object key) {
            hash.remove(key);
        }

        /**
         * Returns the HashMap's live key view, so it reflects later sets and removals, and
         * removing a key from the view removes that attribute.
         */
        public Set keySet() {
            return hash.keySet();
        }

        public void clear() {
            hash.clear();
        }

        private Map hash;

        private AttributeMap() {
            hash = new HashMap();
        }
    }

    /**
     * Key built from the class name, i.e. the class's fully qualified name followed by ".LOCALE",
     * so it sits apart from the FwGlobals keys in the same map.
     */
    private static final String LOCALE;
    private static ThreadLocal threadLocal;

    static {
        LOCALE = UserRequestContext.class.getName() + ".LOCALE";
        threadLocal = new ThreadLocal() {

            // Runs once per thread on its first get, giving each thread its own empty map.
            protected synchronized Object initialValue() {
                return new AttributeMap();
            }

        };
    }
}
