/*
 * Keeps one S2 container in a static field that every handler instance shares. init builds and
 * initializes that container from the config path in the resource bundle, and getObject and
 * findComponents look components up in it. init must run first: until the field is set, by init or
 * setContainer, both lookups throw RuntimeException.
 */
package jp.co.peldetix.sys.arkfw.modules.s2;

import java.util.ResourceBundle;

import jp.co.peldetix.sys.arkfw.core.component.FwContainerHandler;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.S2ContainerFactory;

/**
 * コンテナアクセスクラス.
 *
 */
public class FwS2ContainerHandler implements FwContainerHandler {
    /** オブジェクトコンテナ設定用プロパティキー */
    private static final String OBJ_CONTAINER_CONF_FILE_KEY = "objectcontaine_config";
    /**
     * Static, so every handler the factory creates sees the same container once any one of them
     * initializes it.
     */
    private static S2Container container = null;
    /**
     * AP Container からオブジェクトを取得します.
     *
     * @param name
     * @throw Exception
     */
    public Object getObject(Object name) throws Exception {
        if (container == null) {
            throw new RuntimeException("S2 コンテナの初期化が行なわれていません.");
        }
        return container.getComponent(name);
    }

    public Object[] findComponents(Object type) throws Exception {
        if (container == null) {
            throw new RuntimeException("S2 コンテナの初期化がおこなわれていません。");
        }
        return container.findComponents(type);
    }

    public Object getContainer() throws Exception {
        return container;
    }

    public void setContainer(Object container) {
        // Replaces the shared container for all instances, and throws ClassCastException if the
        // argument is not an S2Container.
        FwS2ContainerHandler.container = (S2Container) container;
    }
    /**
     * AP Container の初期化処理を行います.
     *
     * @param prop
     * @throw Exception
     */
    public void init(ResourceBundle prop) throws Exception{
        // The key is read before the null check, so a missing key throws MissingResourceException
        // even when the container already exists.
        String s2path = prop.getString(OBJ_CONTAINER_CONF_FILE_KEY);
        // A second init call leaves the existing container as it is.
        if (container == null) {
            try {
                container = S2ContainerFactory.create(s2path);
                container.init();
            } catch (Exception ex) {
                // Resetting to null lets a later init call retry instead of keeping a container
                // that failed to initialize.
                container = null;
                throw ex;
            }
        }
    }

    /**
     * AP Containerの破棄を行います.
     *
     * @throw Exception
     */
    public void destory() throws Exception {
        container.destroy();
    }
}
