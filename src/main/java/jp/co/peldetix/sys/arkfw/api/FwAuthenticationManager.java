package jp.co.peldetix.sys.arkfw.api;

/**
 * ログイン時の認証処理をカスタマイズする場合に利用するインタフェース
 *
 */
public interface FwAuthenticationManager {

	/**
	 * 認証処理を行う
	 * @param identityId ログインID
	 * @param password パスワード
	 * @param arg 任意引数
	 * @return String[] 1次元目：ログイン可フラグ、2次元目以降:ログインに成功したユーザに付与する権限の配列
	 */
	String[] checkLogin(String identityId, String password, Object arg) throws Exception;

}
