/*
 * Checks FwDoubleClickCheckCommand, which stores in the session, under DOUBLE_CLICK_PATH_KEY, the
 * path of the last action it ran. For mappings with the double-click check property it refuses a
 * repeat of that path and clears the mark. postprocess keeps the mark after a submission without
 * an exception and with a valid form. It clears the mark after an exception or an invalid form.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import jp.co.peldetix.sys.arkfw.TestServlet;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;
import jp.co.peldetix.sys.arkfw.core.component.FwIllegalDuplicateAccessException;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.mock.MockServletContext;
import org.junit.Test;

public class FwDoubleClickCheckCommandTest {

    private final TestServlet.Request request = new TestServlet.Request();
    private final FwDoubleClickCheckCommand command = new FwDoubleClickCheckCommand();

    /**
     * Runs the command once for a mapping with the given path, adding the check property only when
     * check is true, and returns the context for later postprocess calls.
     */
    private ServletActionContext submit(String path, boolean check) throws Exception {
        ServletActionContext ctx = new ServletActionContext(new MockServletContext(), request, new TestServlet.Response());
        ActionMapping mapping = new ActionMapping();
        mapping.setPath(path);
        if (check) {
            mapping.setProperty(FwGlobals.DOUBLE_CLICK_CHECK_KEY, "true");
        }
        ctx.setActionConfig(mapping);
        command.execute(ctx);
        return ctx;
    }

    private Object mark() {
        return request.getSession().getAttribute(FwGlobals.DOUBLE_CLICK_PATH_KEY);
    }

    @Test
    public void secondSubmitAfterAnotherActionIsDetected() throws Exception {
        submit("/login", false);
        submit("/register", true);
        assertEquals("/register", mark());
        try {
            submit("/register", true);
            fail();
        } catch (FwIllegalDuplicateAccessException expected) {
            // The refused submission also clears the mark.
            assertNull(mark());
        }
    }

    @Test
    public void repeatWithoutCheckIsAllowed() throws Exception {
        submit("/menu", false);
        submit("/menu", false);
        // Without the check property a repeated path passes, and the mark still records it.
        assertEquals("/menu", mark());
    }

    @Test
    public void markIsClearedOnAnErrorOrInvalidForm() throws Exception {
        ServletActionContext ctx = submit("/register", true);
        ctx.setFormValid(Boolean.TRUE);
        // A valid form with no exception keeps the mark; the same context with an exception clears
        // it.
        command.postprocess(ctx, null);
        assertEquals("/register", mark());
        command.postprocess(ctx, new Exception());
        assertNull(mark());
        submit("/register", true);
        // Resubmitting sets the mark again, and an invalid form clears it even without an
        // exception.
        ctx.setFormValid(Boolean.FALSE);
        command.postprocess(ctx, null);
        assertNull(mark());
    }
}
