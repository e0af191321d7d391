package jp.co.peldetix.sys.arkfw.api;

/**
 * 画面表示系のメッセージを操作する際に利用するインタフェース
 */
public interface FwMessageManager {

    /**
     * 情報メッセージを追加する
     * @param messages 情報メッセージ
     */
	void addMessages(FwMessages messages) throws Exception;

	/**
	 * 前のリクエストで設定された情報メッセージを取得する
	 * @return FwMessages
	 */
	FwMessages getMessages() throws Exception;

	/**
	 * 前のリクエストで設定された情報メッセージを削除する
	 */
	void deleteMessages() throws Exception;


	/**
	 * エラーメッセージを設定する
	 * @param errors エラーメッセージ
	 */
	void addErrors(FwMessages errors) throws Exception;

	/**
	 * 前のリクエストで設定されたエラーメッセージを取得する
	 * @return FwMessages
	 */
	FwMessages getErrors() throws Exception;

	/**
	 * 前のリクエストで設定されたエラーメッセージを削除する
	 */
	void deleteErrors() throws Exception;

}
