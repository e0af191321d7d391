/*
 * Checks the errors that FwFacadeInvokeHelper.dispatchFacadeMethod raises when an action mapping
 * lacks the facade interface or method property, or names a method the facade does not have. The
 * helper is built with the Struts actions message bundle. The expected NoSuchMethodException text
 * is read from that same bundle, so the test does not depend on its wording.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.ServletException;

import jp.co.peldetix.sys.arkfw.TestServlet;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;
import org.junit.Test;

public class FwFacadeInvokeHelperTest {

    private final FwFacadeInvokeHelper helper = new FwFacadeInvokeHelper(
            MessageResources.getMessageResources("org.apache.struts.actions.LocalStrings"));

    /**
     * Starts a request, then builds a mapping for /echo with the facade and method properties left
     * out when null. The copy flags are given the values false and no, and the form passed is
     * null.
     */
    private String dispatch(String facade, String method) throws Exception {
        TestServlet.startRequest();
        ActionMapping mapping = new ActionMapping();
        mapping.setPath("/echo");
        if (facade != null) {
            mapping.setProperty(FwFacadeInvokeHelper.FACADE_KEY, facade);
        }
        if (method != null) {
            mapping.setProperty(FwFacadeInvokeHelper.METHOD_KEY, method);
        }
        mapping.setProperty(FwFacadeInvokeHelper.COPY_FORM_TO_BEAN_KEY, "false");
        mapping.setProperty(FwFacadeInvokeHelper.COPY_BEAN_TO_FORM_KEY, "no");
        return helper.dispatchFacadeMethod(mapping, null, new TestServlet.Request(), new TestServlet.Response());
    }

    @Test
    public void missingPropertyIsAnError() throws Exception {
        try {
            dispatch(null, "echo");
            fail();
        } catch (ServletException expected) {
            // The message names the missing property as facadeInterface, which is how the first
            // call without a facade is reported.
            assertEquals("required property [facadeInterface] is not set!", expected.getMessage());
        }
        try {
            dispatch("testapp.TestFacade", null);
            fail();
        } catch (ServletException expected) {
            assertEquals("required property [method] is not set!", expected.getMessage());
        }
    }

    @Test
    public void missingMethodIsAnError() throws Exception {
        try {
            dispatch("testapp.TestFacade", "nothing");
            fail();
        } catch (NoSuchMethodException expected) {
            // The bundle's dispatch.method.user message is formatted with the mapping path /echo.
            assertEquals(MessageResources.getMessageResources("org.apache.struts.actions.LocalStrings")
                    .getMessage("dispatch.method.user", "/echo"), expected.getMessage());
        }
    }
}
