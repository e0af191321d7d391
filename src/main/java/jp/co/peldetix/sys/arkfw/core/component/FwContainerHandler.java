package jp.co.peldetix.sys.arkfw.core.component;

/**
 * IoC/DiContainerを操作するハンドラインタフェース
 */
public interface FwContainerHandler extends FwModuleHandler {

	/**
	 * Containerから指定したコンポーネントを索引して返すする<br>
	 * コンポーネントが登録されていない場合や、索引に失敗した場合は例外をスロー。
	 * @param name
	 * @return
	 * @throws Exception
	 */
	Object getObject(Object name) throws Exception;

    Object[] findComponents(Object name) throws Exception;

	/**
	 * 操作対象のContainerを返す
	 * @return
	 * @throws Exception
	 */
	Object getContainer() throws Exception;

    void setContainer(Object container);
}
