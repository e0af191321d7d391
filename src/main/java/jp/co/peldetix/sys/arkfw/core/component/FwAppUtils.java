package jp.co.peldetix.sys.arkfw.core.component;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * フレームワークやアプリケーションで利用可能なユーティリティ。<br>
 */
public final class FwAppUtils {

	/**
	 * シングルトン
	 */
	private FwAppUtils() {
	}

	/**
	 * 複数スレッドで同期が取られたログライブラリを取得する
	 * @param clazz Class
	 * @return Log
	 */
	public static Log getLog(Class clazz) {
		Log log = (Log) logMap.get(clazz);
		if (log == null) {
			log = LogFactory.getLog(clazz);
			logMap.put(clazz, log);
		}
		return log;
	}

	/**
	 * フレームワーク内部で使用するIoC/DiContainerのコントローラーを取得する
	 * @return FwContainerHandler
	 */
	public static FwContainerHandler getContainter() {
        return (FwContainerHandler) FwAppContext.getAttribute(FwGlobals.WCOBJHDL);
	}

	/**
	 * Containerから指定したコンポーネントを索引して返す<br>
	 * コンポーネントが登録されていない場合や、索引に失敗した場合は例外をスロー。
	 * @param name コンポーネント名
	 * @return Object 索引されたコンポーネント
	 * @throws Exception
	 */
	public static Object getObject(Object name) throws Exception {
        debug(FwAppUtils.class, (new StringBuffer()).append("RequestedObject:").append(name).toString());
		FwContainerHandler ch = getContainter();
		Object o = ch.getObject(name);
		debug(FwAppUtils.class, (new StringBuffer()).append("returndObject:").append(o).toString());
		return o;
	}

	/**
	 * DEBUGレベルのログ出力を行う
	 * @param clazz
	 * @param msg
	 */
	public static void debug(Class clazz, Object msg) {
		Log log = getLog(clazz);
		if (log.isDebugEnabled())
			log.debug(msg);
	}

	/**
	 * DEBUGレベルのログ出力を行う
	 * @param clazz
	 * @param msg
	 * @param e
	 */
	public static void debug(Class clazz, Object msg, Throwable e) {
		Log log = getLog(clazz);
		if (log.isDebugEnabled())
			log.debug(msg, e);
	}

	/**
	 * INFOレベルのログ出力を行う
	 * @param clazz
	 * @param msg
	 */
	public static void info(Class clazz, Object msg) {
		Log log = getLog(clazz);
		if (log.isInfoEnabled())
			log.info(msg);
	}

	/**
	 * INFOレベルのログ出力を行う
	 * @param clazz
	 * @param msg
	 * @param e
	 */
	public static void info(Class clazz, Object msg, Throwable e) {
		Log log = getLog(clazz);
		if (log.isInfoEnabled())
			log.info(msg, e);
	}

	/**
	 * ERRORレベルのログ出力を行う
	 * @param clazz
	 * @param msg
	 */
	public static void error(Class clazz, Object msg) {
		Log log = getLog(clazz);
		if (log.isErrorEnabled())
			log.error(msg);
	}

	/**
	 * ERRORレベルのログ出力を行う
	 * @param clazz
	 * @param msg
	 * @param e
	 */
	public static void error(Class clazz, Object msg, Throwable e) {
		Log log = getLog(clazz);
		if (log.isErrorEnabled())
			log.error(msg, e);
	}

	/**
	 * 複数スレッドで同期が取られたログライブラリマップ
	 */
	private static final Map logMap = Collections.synchronizedMap(new HashMap());
}
