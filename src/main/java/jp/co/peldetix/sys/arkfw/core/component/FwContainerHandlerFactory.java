package jp.co.peldetix.sys.arkfw.core.component;

/**
 * IoC/DiContainerを操作するハンドラを生成するファクトリ
 */
public interface FwContainerHandlerFactory extends FwModuleHanderFactory {
}
