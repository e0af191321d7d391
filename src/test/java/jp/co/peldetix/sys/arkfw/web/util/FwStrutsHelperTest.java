/*
 * Covers three static checks of FwStrutsHelper: the session timeout check, trimming of request
 * parameters when populating a form, and the page-flow rules driven by the flow group and entrance
 * properties of a mapping. processFlowCheck refuses a mapping in a group unless it is an entrance
 * or the session already holds that group under WCHISTORY. processFlowSet records or clears that
 * group depending on the forward the request ends with.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import jp.co.peldetix.sys.arkfw.TestServlet;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;
import jp.co.peldetix.sys.arkfw.core.component.FwIllegalPageFlowException;
import jp.co.peldetix.sys.arkfw.core.component.FwTimeoutAccessException;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.mock.MockServletContext;
import org.junit.Before;
import org.junit.Test;

public class FwStrutsHelperTest {

    /**
     * One request is shared by all calls in a test, so its session carries the flow history from
     * one call to the next.
     */
    private final TestServlet.Request request = new TestServlet.Request();

    @Before
    public void setUp() throws Exception {
        TestServlet.startRequest();
    }

    private static ActionMapping mapping(String group, String entrance) {
        ActionMapping mapping = new ActionMapping();
        if (group != null) {
            mapping.setProperty(FwGlobals.FLOW_GROUP_KEY, group);
        }
        if (entrance != null) {
            mapping.setProperty(FwGlobals.FLOW_ENTRANCE_KEY, entrance);
        }
        return mapping;
    }

    private void check(ActionMapping mapping) {
        FwStrutsHelper.processFlowCheck(request, null, mapping);
    }

    @Test
    public void staleSessionIdIsATimeout() throws Exception {
        ServletActionContext ctx = new ServletActionContext(new MockServletContext(), request, new TestServlet.Response());
        // With no requested session id the check passes; an old id passes while still valid; once
        // marked invalid, the check throws FwTimeoutAccessException.
        FwStrutsHelper.timeoutCheck(ctx);
        request.requestedSessionId = "old";
        FwStrutsHelper.timeoutCheck(ctx);
        request.sessionIdValid = false;
        try {
            FwStrutsHelper.timeoutCheck(ctx);
            fail();
        } catch (FwTimeoutAccessException expected) {
        }
    }

    @Test
    public void parametersAreTrimmed() throws Exception {
        request.addParameter("name", "  taro ");
        DefaultAttributeConverterTest.Form form = new DefaultAttributeConverterTest.Form();
        // Both middle arguments are null; the name parameter is copied into the form with its
        // surrounding spaces removed.
        FwStrutsHelper.populateWithTrim(form, null, null, request);
        assertEquals("taro", form.getName());
    }

    @Test
    public void flowIsEnteredAtTheEntranceOnly() throws Exception {
        // A mapping outside any group passes, and an entrance of group reg passes with no history.
        check(mapping(null, null));
        check(mapping("reg", "true"));
        try {
            // A non-entrance step of reg is refused until the flow has been entered.
            check(mapping("reg", null));
            fail();
        } catch (FwIllegalPageFlowException expected) {
        }
        // Recording reg after the entrance forwards to a page lets later steps of reg pass, while
        // a step of another group is still refused.
        FwStrutsHelper.processFlowSet(request, null, mapping("reg", "true"), new ActionForward("/entry.jsp"), ".do");
        check(mapping("reg", null));
        try {
            check(mapping("other", null));
            fail();
        } catch (FwIllegalPageFlowException expected) {
        }
    }

    @Test
    public void flowIsKeptOnlyWhenTheRequestEndsOnAPage() throws Exception {
        // A forward to another .do action does not end on a page, so nothing is recorded.
        FwStrutsHelper.processFlowSet(request, null, mapping("reg", null), new ActionForward("/next.do"), ".do");
        assertNull(request.getSession().getAttribute(FwGlobals.WCHISTORY));
        // A JSP forward records reg, and a null forward leaves the recorded group as it was.
        FwStrutsHelper.processFlowSet(request, null, mapping("reg", null), new ActionForward("/page.jsp"), ".do");
        assertEquals("reg", request.getSession().getAttribute(FwGlobals.WCHISTORY));
        FwStrutsHelper.processFlowSet(request, null, mapping("reg", null), null, ".do");
        assertEquals("reg", request.getSession().getAttribute(FwGlobals.WCHISTORY));
        // A page outside any group clears the recorded group.
        FwStrutsHelper.processFlowSet(request, null, mapping(null, null), new ActionForward("/menu.jsp"), ".do");
        assertNull(request.getSession().getAttribute(FwGlobals.WCHISTORY));
    }
}
