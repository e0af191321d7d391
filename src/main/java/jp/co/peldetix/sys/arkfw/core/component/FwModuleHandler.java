/*
 * Module lifecycle: init configures from a ResourceBundle, and destory releases.
 */
package jp.co.peldetix.sys.arkfw.core.component;

import java.util.ResourceBundle;

public interface FwModuleHandler {
    public void init(ResourceBundle bundle) throws Exception;

    public void destory() throws Exception;
}
