/*
 * Starts the framework when the web application starts and shuts down its container when the
 * application stops. On startup it can take the configuration file name from the fw_config context
 * parameter, then resets and initializes FwCore in that order. Startup failures surface as
 * IllegalStateException, while shutdown failures are only printed.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwCore;

import org.apache.commons.lang.StringUtils;

/**
 * 【フレームワーク共通処理】<br>
 * Webサーバの初期起動時に、Frameworkの初期処理を行う為のリスナクラス
 * 
 */
public class FwInitializeListener implements ServletContextListener {
	
	/** プロパティファイルキー */
	private static String PROPFILENAME = "fw_config";

	
	/**
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 * 
	 * @param sce 当契機のparameter情報
	 * 
	 */
	public void contextInitialized(ServletContextEvent sce) {
		
		FwAppUtils.info(FwInitializeListener.class, "FwInitializeListener#contextInitialized in");

		ServletContext sc = sce.getServletContext();
		
		// プロパティファイル名取得
		String propFileName = sc.getInitParameter(PROPFILENAME);
		FwAppUtils.debug(FwInitializeListener.class, "propFileName=" + propFileName);
		
		try {
			// プロパティファイル名設定
			if ( !StringUtils.isEmpty(propFileName) ) {
				// Only a non-empty parameter overrides the setting; otherwise FwCore keeps
				// whatever file name it already has.
				FwCore.setPropFileName(propFileName);
			}
			
			// フレームワークのリセット
			FwCore.reset();
			
			// 初期化処理実行
			FwCore.init();
			
		} catch (Exception e) {
			// Wrapped in an unchecked exception because contextInitialized cannot throw checked
			// exceptions.
			throw new IllegalStateException("Framework initialize fail", e);
		}

		FwAppUtils.info(FwInitializeListener.class, "FwInitializeListener#contextInitialized out");

	}

	/**
	 * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
	 */
	public void contextDestroyed(ServletContextEvent sce) {

		// Exceptions are printed and swallowed, so a failed container shutdown does not propagate
		// out of contextDestroyed.
		try {
			// フレームワーク、コンテナ系終了処理
			FwAppUtils.getContainter().destory();
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
