/*
 * Callback contract for handling exceptions raised while processing requests.
 */
package jp.co.peldetix.sys.arkfw.web.filters;

import javax.servlet.http.HttpServletRequest;

public interface TransactionExceptionObserver {
	void handleException(HttpServletRequest request, Exception e);
}
