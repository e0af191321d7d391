/*
 * Checks that FwInitializeListener throws IllegalStateException and leaves FwCore uninitialized
 * when the fw_config init parameter names a configuration it cannot load, and that a later start
 * with fw succeeds.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.ServletContextEvent;

import jp.co.peldetix.sys.arkfw.core.component.FwCore;

import org.apache.struts.mock.MockServletContext;
import org.junit.Test;

public class FwInitializeListenerTest {

    private static void start(String fwConfig) {
        MockServletContext sc = new MockServletContext();
        sc.addInitParameter("fw_config", fwConfig);
        new FwInitializeListener().contextInitialized(new ServletContextEvent(sc));
    }

    @Test
    public void aFailedStartStopsTheApplicationAndLeavesNoCoreBehind() throws Exception {
        try {
            start("missing");
            fail();
        } catch (IllegalStateException e) {
            assertFalse(FwCore.isInitialized());
        } finally {
            // Starting again with fw in finally leaves the core initialized for later tests
            // whether or not the assertions above passed.
            start("fw");
        }
        assertTrue(FwCore.isInitialized());
    }
}
