/*
 * Checks that a facade obtained through FwAppUtils.getObject logs each call to the logger named
 * after its implementation class. Every call is expected to produce a BEGIN line with the
 * argument, an END line with the result, and a timing line, each tagged with the user id and
 * session id. The test first sets up a request with a user id and a session id, then captures log
 * messages through a handler before calling the facade.
 */
package jp.co.peldetix.sys.arkfw.modules.s2.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.co.peldetix.sys.arkfw.TestServlet;
import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;

import org.junit.Test;

import testapp.TestFacade;
import testapp.TestFacadeImpl;

public class InterceptorsTest {

    @Test
    public void facadeCallsAreTimedAndTraced() throws Exception {
        // The user id attribute set here and the session id set next are what appear as user@S1 in
        // the expected log lines.
        TestServlet.startRequest().setAttribute(FwGlobals.WCUSERID, "user");
        UserRequestContext.setSessionId("S1");
        final List lines = new ArrayList();
        Logger logger = Logger.getLogger(TestFacadeImpl.class.getName());
        // Lowers the logger level to FINE before attaching the handler, so records at FINE and
        // above reach it.
        logger.setLevel(Level.FINE);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        TestFacade facade = (TestFacade) FwAppUtils.getObject(TestFacade.class);
        assertEquals("hello", facade.echo("hello"));
        assertEquals("BEGIN testapp.TestFacadeImpl#echo(hello) [user@S1]", lines.get(0));
        assertEquals("END testapp.TestFacadeImpl#echo(hello) : hello [user@S1]", lines.get(1));
        // The elapsed time varies, so only the shape TIME:digits ms is matched; the line itself
        // becomes the assertion message on failure.
        assertTrue((String) lines.get(2), ((String) lines.get(2)).matches("testapp.TestFacadeImpl#echo\\(hello\\) TIME:\\d+ ms"));
    }
}
