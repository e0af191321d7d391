/*
 * Holds a single FwCore in a static field and builds it on the first init call. It loads the
 * ResourceBundle named by propFileName, then, if the bundle names a handler factory under
 * FwGlobals.OBJ_CONTAINER_KEY, instantiates that factory, registers its handler in FwAppContext
 * and initializes the handler with the bundle. getProperty and isProperty read the same static
 * bundle, so they give null or false until it is loaded. setPropFileName only matters before init,
 * and reset clears the instance and bundle so the next init loads them again.
 */
package jp.co.peldetix.sys.arkfw.core.component;

import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.seasar.framework.container.S2Container;

/**
 * フレームワークが使用するコアシングルトン。<br>
 * <br>
 * フレームワークの初期化・設定ファイルの読込・IoC/DiContainerの生成などを行う。
 */
public class FwCore {
	/**
	 * SingletonなCoreオブジェクトを返します。<br>
	 * @return FwCore
	 * @throws Exception
	 */
	public static synchronized FwCore init() throws Exception {
		FwAppUtils
				.info(FwCore.class,
						"Framework initialize start");
		// A repeat call returns the existing instance without reloading anything.
		if (isInitialized()) {
			FwAppUtils
					.info(FwCore.class,
							"Framework was already initialized.");
			return core;
		}

		try {
			// core is assigned before initFW runs; on failure it is set back to null so
			// isInitialized stays false and a later init tries again.
			core = new FwCore();
			core.initFW();
		} catch (Exception ex) {
			core = null;
			FwAppUtils
					.error(FwCore.class,
							"Framework initialize fail", ex);
			throw ex;
		}
		FwAppUtils
				.info(FwCore.class,
						"Framework initialize done");
		FwContainerHandler handler = FwAppUtils.getContainter();
		Log log = FwAppUtils
				.getLog(FwCore.class);
		// The cast to S2Container is reached only with debug logging on and a registered handler;
		// with no factory configured the handler is null and this block is skipped.
		if (log.isDebugEnabled() && handler != null) {
			S2Container s2 = (S2Container) handler.getContainer();
			FwAppUtils
					.debug(FwCore.class,
							(new StringBuffer())
									.append("ChaildSize=")
									.append(s2.getChildSize())
									.toString());
		}
		return core;
	}

	/**
	 * 初期化済みかどうかを返します。
	 * @return boolean
	 */
	public static synchronized boolean isInitialized() {
		return core != null;
	}

	/**
	 * リセットする
	 * @return boolean
	 */
	public static synchronized boolean reset() {
		if (isInitialized()) {
			FwAppUtils.info(FwCore.class,
					"Framework reset start");
			core = null;
			arkfwprops = null;
			FwAppUtils
					.info(FwCore.class,
							"Framework reset done");
		}
		return true;
	}

	/**
	 * Framework を初期化します。<br>
	 * <br>
	 * prperties ファイル を読み込んで IoC/DiContainer を生成します。
	 * @throws Exception
	 */
	private void initFW() throws Exception {
		loadProperties(propFileName); // プロパティ読み込み
		initObjectContainer();
	}

	private void loadProperties(String propertiesFileName) throws Exception {
		// Resolves the base name as a classpath resource bundle, e.g. the default "fw" looks for
		// fw.properties.
		arkfwprops = ResourceBundle.getBundle(propertiesFileName);
		if (arkfwprops == null)
			throw new Exception((new StringBuffer())
					.append(propertiesFileName)
					.append(".properties not found in classpath").toString());
	}

    private void initObjectContainer() throws Exception {
        String factoryName = getProperty(FwGlobals.OBJ_CONTAINER_KEY);

        // Without the factory key this method registers no handler.
        if(factoryName == null) return;
        Class clazz = loadClass(factoryName);
        FwContainerHandlerFactory factory = (FwContainerHandlerFactory) clazz.newInstance();
        FwModuleHandler handler = factory.createContainerHander();
        if(handler == null)
            throw new FwFrameworkException((new StringBuffer()).append(factoryName)
                    .append("#createContainerHander is null").toString());

        // The handler is registered before its init runs, so it can already be reached through
        // FwAppUtils.getContainter while initializing.
        FwAppContext.setAttribute(FwGlobals.WCOBJHDL, handler);
        handler.init(arkfwprops);
    }

	public static String getProperty(String key) {
		String v = null;
		try {
			// A missing key makes getString throw, and so does a bundle that is not loaded yet;
			// both are caught and logged at debug level, so the result is null.
			v = arkfwprops.getString(key);
		} catch (Exception ex) {
			FwAppUtils.debug(FwCore.class, ex
					.getLocalizedMessage());
		}
		return v;
	}

	public static boolean isProperty(String key) {
		String v = null;
		boolean bRet = false;
		try {
			v = arkfwprops.getString(key);
			if (v != null) {
				// Only "true" or "on", ignoring case, count as true; e.g. "ON" gives true, while
				// "yes" or "1" gives false.
				bRet = v.equalsIgnoreCase("true");
				if (!bRet)
					bRet = v.equalsIgnoreCase("on");
			}
		} catch (Exception ex) {
			FwAppUtils.debug(FwCore.class, ex
					.getLocalizedMessage());
		}
		return bRet;
	}

	public static void setPropFileName(String newPropFileName) {
		propFileName = newPropFileName;
	}

    private Class loadClass(String className) throws ClassNotFoundException {
        // The factory class is resolved through the current thread's context class loader, not the
        // loader of FwCore.
        ClassLoader classLoader = Thread.currentThread()
                .getContextClassLoader();
        if (classLoader == null) {
            throw new FwFrameworkException("can't get classLoader");
        }
        return classLoader.loadClass(className);
    }

    private static FwCore core = null;

	private static ResourceBundle arkfwprops = null;

	/**
	 * Bundle base name, read only when init loads properties; a change after that takes effect
	 * only after reset and another init.
	 */
	private static String propFileName = "fw";
}
