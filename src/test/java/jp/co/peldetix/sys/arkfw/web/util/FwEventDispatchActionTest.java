/*
 * Checks that FwEventDispatchAction picks the forward named after the submitted button parameter.
 * It finds names both among the mapping's own forwards and among the module's global forwards, and
 * it falls back to unspecified when no parameter names a forward.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import static org.junit.Assert.assertEquals;

import jp.co.peldetix.sys.arkfw.TestServlet;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;

public class FwEventDispatchActionTest {

    /**
     * Builds a mapping with local forwards save and unspecified inside a module whose global
     * forward is home, runs the action with a null form, and returns the chosen forward's name or
     * null.
     */
    private static String dispatch(TestServlet.Request request) throws Exception {
        ModuleConfigImpl module = new ModuleConfigImpl("");
        module.addForwardConfig(new ActionForward("home", "/home.do", true));
        ActionMapping mapping = new ActionMapping();
        mapping.setModuleConfig(module);
        mapping.addForwardConfig(new ActionForward("save", "/save.do", false));
        mapping.addForwardConfig(new ActionForward("unspecified", "/none.jsp", false));
        ActionForward forward = new FwEventDispatchAction().execute(mapping, null, request, new TestServlet.Response());
        return forward == null ? null : forward.getName();
    }

    private static TestServlet.Request submitted(String name) {
        TestServlet.Request request = new TestServlet.Request();
        request.addParameter("text", "x");
        request.addParameter(name, "1");
        return request;
    }

    @Test
    public void theSubmittedButtonChoosesTheForward() throws Exception {
        assertEquals("save", dispatch(submitted("save")));
        // An image button submits name.x, and the suffix is expected to be dropped so save.x still
        // selects save.
        assertEquals("save", dispatch(submitted("save.x")));
        assertEquals("home", dispatch(submitted("home")));
        // other names no forward, and neither does the text parameter, so the unspecified forward
        // is chosen.
        assertEquals("unspecified", dispatch(submitted("other")));
    }

    @Test
    public void aSecondDispatchInTheSameRequestIsUnspecified() throws Exception {
        TestServlet.Request request = submitted("save");
        dispatch(request);
        // Reusing the same request, the second dispatch gives unspecified, so a button only
        // chooses a forward once per request.
        assertEquals("unspecified", dispatch(request));
    }
}
