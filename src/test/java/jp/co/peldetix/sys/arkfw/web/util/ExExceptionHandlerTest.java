/*
 * Checks that ExExceptionHandler.storeException puts the message under the Struts error key,
 * grouped under property p, in the request when the scope argument is request and in the session
 * when it is session.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jp.co.peldetix.sys.arkfw.TestServlet;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;

public class ExExceptionHandlerTest {

    @Test
    public void errorIsStoredInTheRequestOrElseTheSession() {
        TestServlet.Request request = new TestServlet.Request();
        new ExExceptionHandler().storeException(request, "p", new ActionMessage("k1"), null, "request");
        // One message under p, with nothing yet in the session, shows the request scope was used
        // alone.
        assertEquals(1, ((ActionMessages) request.getAttribute(Globals.ERROR_KEY)).size("p"));
        assertNull(request.getSession().getAttribute(Globals.ERROR_KEY));
        new ExExceptionHandler().storeException(request, "p", new ActionMessage("k2"), null, "session");
        // The second call, with session scope, leaves k2 as the first message under p in the
        // session's errors.
        assertEquals("k2", ((ActionMessage) ((ActionMessages) request.getSession().getAttribute(Globals.ERROR_KEY))
                .get("p").next()).getKey());
    }
}
