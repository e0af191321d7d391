/*
 * Supplies FwModuleHandler instances through createContainerHander.
 */
package jp.co.peldetix.sys.arkfw.core.component;

public interface FwModuleHanderFactory {
    public FwModuleHandler createContainerHander();
}
