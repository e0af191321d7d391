/*
 * Checks the two chain commands that bring messages into Struts request attributes.
 * PreExceptionCommand stores the context's exception under the request context attribute exeption.
 * When that exception is an FwApplicationException, it also turns the exception's messages into
 * Struts errors, in order and with their arguments. FwMessageTransShip moves messages and errors
 * from FwMessageManagerImpl into the request under the Struts message and error keys, keeps each
 * error's property, and empties the manager.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import jp.co.peldetix.sys.arkfw.TestServlet;
import jp.co.peldetix.sys.arkfw.api.FwApplicationException;
import jp.co.peldetix.sys.arkfw.api.FwMessage;
import jp.co.peldetix.sys.arkfw.api.FwMessages;
import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.core.component.FwMessageManagerImpl;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.mock.MockServletContext;
import org.junit.Before;
import org.junit.Test;

public class MessagesTest {

    private final TestServlet.Request request = new TestServlet.Request();
    private ServletActionContext ctx;

    @Before
    public void setUp() throws Exception {
        TestServlet.startRequest();
        ctx = new ServletActionContext(new MockServletContext(), request, new TestServlet.Response());
    }

    private ActionMessages messages(String key) {
        return (ActionMessages) request.getAttribute(key);
    }

    /**
     * Joins the keys the iterator yields with single spaces in iteration order, so an empty
     * iterator gives an empty string.
     */
    private static String keys(Iterator it) {
        StringBuffer buf = new StringBuffer();
        while (it.hasNext()) {
            buf.append(((ActionMessage) it.next()).getKey()).append(' ');
        }
        return buf.toString().trim();
    }

    @Test
    public void frameworkExceptionMessagesBecomeStrutsErrors() throws Exception {
        FwApplicationException ex = new FwApplicationException("first", new Object[] {"x"});
        ex.addMessage("field", new FwMessage("second"));
        ctx.setException(ex);
        new PreExceptionCommand().execute(ctx);
        assertSame(ex, UserRequestContext.getAttribute("exeption"));
        // The constructor's key comes first and the added one second, and the first message keeps
        // its argument x.
        assertEquals("first second", keys(messages(Globals.ERROR_KEY).get()));
        assertEquals("x", ((ActionMessage) messages(Globals.ERROR_KEY).get().next()).getValues()[0]);
    }

    @Test
    public void otherExceptionsOnlyMarkTheRequestFailed() throws Exception {
        IllegalStateException ex = new IllegalStateException();
        ctx.setException(ex);
        new PreExceptionCommand().execute(ctx);
        assertSame(ex, UserRequestContext.getAttribute("exeption"));
        // Any other exception is still recorded, but no Struts errors are created.
        assertNull(messages(Globals.ERROR_KEY));
    }

    @Test
    public void managerMessagesAreMovedIntoTheRequest() throws Exception {
        FwMessageManagerImpl manager = new FwMessageManagerImpl();
        FwMessages info = new FwMessages();
        info.add("a", new FwMessage("info.one"));
        manager.addMessages(info);
        FwMessages errors = new FwMessages();
        errors.add("zip", new FwMessage("error.zip"));
        errors.add("tel", new FwMessage("error.tel"));
        manager.addErrors(errors);
        // The command is never handed the manager, yet the assertions expect it to find and move
        // the messages added above.
        new FwMessageTransShip().execute(ctx);
        assertEquals("info.one", keys(messages(Globals.MESSAGE_KEY).get()));
        assertEquals("error.zip", keys(messages(Globals.ERROR_KEY).get("zip")));
        assertEquals("error.tel", keys(messages(Globals.ERROR_KEY).get("tel")));
        // After the move both the messages and the errors of the manager are empty.
        assertTrue(manager.getMessages().isEmpty() && manager.getErrors().isEmpty());
    }
}
