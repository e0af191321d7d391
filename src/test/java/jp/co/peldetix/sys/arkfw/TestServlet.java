/*
 * Starts the framework with a user context for unit tests, and supplies Struts mock request and
 * response subclasses. Their public fields let a test set the URI, the requested session id and
 * its validity, and whether the response is committed.
 */
package jp.co.peldetix.sys.arkfw;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.api.UserSessionContext;
import jp.co.peldetix.sys.arkfw.core.component.FwCore;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpServletResponse;
import org.apache.struts.mock.MockHttpSession;

/** Struts' mock request and response, with the few members they leave unsupported. */
public final class TestServlet {

    private TestServlet() {
    }

    /** The framework started from the test fw.properties, and a fresh request context. */
    public static UserSessionContext startRequest() throws Exception {
        FwCore.init();
        // Clearing before setting gives each call a new UserSessionContext, so no context is
        // reused from an earlier test.
        UserRequestContext.clear();
        UserSessionContext ctx = new UserSessionContext();
        UserRequestContext.setUserContext(ctx);
        return ctx;
    }

    public static class Request extends MockHttpServletRequest {
        public String uri = "/app/page.do";
        public String requestedSessionId;
        /**
         * Defaults to true, so timeoutCheck passes unless a test sets a requested id and sets this
         * to false.
         */
        public boolean sessionIdValid = true;

        public Request() {
            super(new MockHttpSession());
        }

        public String getRequestURI() {
            return uri;
        }

        public String getRequestedSessionId() {
            return requestedSessionId;
        }

        public boolean isRequestedSessionIdValid() {
            return sessionIdValid;
        }
    }

    public static class Response extends MockHttpServletResponse {
        public boolean committed;
        public final StringWriter written = new StringWriter();

        public boolean isCommitted() {
            return committed;
        }

        public PrintWriter getWriter() {
            // Each call wraps the same StringWriter with autoflush, so text written through any of
            // them collects in written.
            return new PrintWriter(written, true);
        }
    }
}
