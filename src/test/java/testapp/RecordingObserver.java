/*
 * Appends each exception handed to handleException to the static list SEEN, which every instance
 * shares and which nothing here ever clears.
 */
package testapp;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.web.filters.TransactionExceptionObserver;

public class RecordingObserver implements TransactionExceptionObserver {
    public static final List SEEN = new ArrayList();

    public void handleException(HttpServletRequest request, Exception e) {
        SEEN.add(e);
    }
}
