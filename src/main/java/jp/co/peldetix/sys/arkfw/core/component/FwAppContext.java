package jp.co.peldetix.sys.arkfw.core.component;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * フレームワーク用内部クラス。<br>
 * <br>
 * フレームワークの運用に必要なオブジェクトをシングルトンで管理するコンテナ
 */
final class FwAppContext {

	/**
	 * シングルトン
	 */
	private FwAppContext() {
	}

	/**
	 * 指定したキーのオブジェクトを取得する
	 * @param key
	 * @return Object
	 */
	public static Object getAttribute(Object key) {
		return map.get(key);
	}

	/**
	 * 指定したキー別でオブジェクトを格納する
	 * @param key
	 * @param value
	 */
	public static void setAttribute(Object key, Object value) {
		map.put(key, value);
	}

	/**
	 * 読込済のオブジェクトを管理するマップ
	 */
	private static Map map = Collections.synchronizedMap(new HashMap());
}
