/*
 * Logs an exception raised during request processing. It adds details by type: error code and SQL
 * state for SQLException, and the deepest root cause for ServletException. It also prints stack
 * traces between fatal marker lines.
 */
package jp.co.peldetix.sys.arkfw.web.filters;

import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 処理中に発生した例外の内容をログに出力するオブザーバです.
 */
public class ExceptionLoggingObserver implements TransactionExceptionObserver {
	/**
	 * ログ用属性.
	 */
	private static final Log log = LogFactory.getLog(ExceptionLoggingObserver.class);

	/**
	 * ServletException の根本原因を再帰的に取得します.
	 */
	private Throwable getRootCause(ServletException e) {
		// Recursion continues while the root cause is itself a ServletException; a
		// ServletException wrapping one that wraps an SQLException yields the SQLException, and no
		// root cause yields null.
		Throwable root = e.getRootCause();
		if (root instanceof ServletException) {
		    root = getRootCause((ServletException) root);
		}
		return root;
	}

	/**
	 * サーブレット内で発生した例外について処理を行います.
	 * 
	 * @param request 例外が発生したリクエスト情報
	 * @param exception 処理中に発生した例外
	 */
	public void handleException(HttpServletRequest request, Exception exception) {
		if (log.isDebugEnabled()) {
			log.debug("Exception occured at ["
					+ request.getRequestURI()
					+ "]. "
					+ exception.getLocalizedMessage());
		}
		// A ServletException wrapping an SQLException takes the ServletException branch, not this
		// one.
		if (exception instanceof java.sql.SQLException) {
			if (log.isFatalEnabled()) {
				log.fatal("SQLExcetption code=["
						+ ((SQLException) exception).getErrorCode()
						+ "]");
				log.fatal("SQLException SQLState=["
						+ ((SQLException) exception).getSQLState()
						+ "]");
			}
		} else if (exception instanceof ServletException) {
			ServletException e = (ServletException) exception;
			if (log.isFatalEnabled()) {
				log.fatal(e);
				log.fatal(">> Root cause", getRootCause(e));
			}
		}
		if (log.isFatalEnabled()) {
			log.fatal("-- Exception stacktrace --------------");
			// printStackTrace writes to standard error, not to this log; only the direct cause is
			// printed after the exception itself.
			exception.printStackTrace();
			if (exception.getCause() != null) {
				exception.getCause().printStackTrace();
			}
			log.fatal("--------------------------------------");
		}
	}
}
