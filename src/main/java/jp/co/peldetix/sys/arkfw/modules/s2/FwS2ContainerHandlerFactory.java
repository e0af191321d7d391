/*
 * Factory that returns a new FwS2ContainerHandler on each call; all of them share one container
 * because the handler stores it statically.
 */
package jp.co.peldetix.sys.arkfw.modules.s2;

import jp.co.peldetix.sys.arkfw.core.component.FwContainerHandlerFactory;
import jp.co.peldetix.sys.arkfw.core.component.FwModuleHandler;

/**
 * オブジェクトコンテナインスタンスファクトリクラス.
 * S2コンテナのアクセス用インスタンスを生成します。
 * 
 */
public class FwS2ContainerHandlerFactory implements FwContainerHandlerFactory {
    /**
     * オブジェクトコンテナインスタンス生成.<br>
     * 
     * @return FwS2ContainerHandler オブジェクトコンテナインスタンス
     */
    public FwModuleHandler createContainerHander(){
        return new FwS2ContainerHandler();
    }
}
