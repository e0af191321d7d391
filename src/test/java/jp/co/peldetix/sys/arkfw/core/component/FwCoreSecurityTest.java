/*
 * Checks the framework's login state through its static calls, starting each test from a fresh
 * request context. The first test logs in, reads the user, login argument and roles, then logs
 * out. The second expects FwLoginFailException for a wrong password, with no login afterwards.
 */
package jp.co.peldetix.sys.arkfw.core.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.co.peldetix.sys.arkfw.TestServlet;

import org.junit.Before;
import org.junit.Test;

public class FwCoreSecurityTest {

    @Before
    public void setUp() throws Exception {
        TestServlet.startRequest();
    }

    @Test
    public void loginStoresRolesUserAndArgumentUntilLogout() throws Exception {
        assertFalse(FwCoreSecurity.isLogin());
        assertNull(FwCoreSecurity.getRoles());
        FwCoreSecurity.checkLogin("user", "pw", "arg");
        assertTrue(FwCoreSecurity.isLogin());
        assertEquals("user", FwCoreSecurity.getUserId());
        assertEquals("arg", FwCoreSecurity.getLoginArg());
        // The roles array starts with the "true" login flag, followed by the roles, so staff sits
        // at index 1.
        assertArrayEquals(new String[] {"true", "staff"}, FwCoreSecurity.getRoles());
        assertTrue(FwCoreSecurity.isUserInRole("staff"));
        assertFalse(FwCoreSecurity.isUserInRole("admin"));
        FwCoreSecurity.doLogout();
        assertFalse(FwCoreSecurity.isLogin());
        assertFalse(FwCoreSecurity.isUserInRole("staff"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            FwCoreSecurity.checkLogin("user", "wrong", null);
            fail();
        } catch (FwLoginFailException expected) {
            assertFalse(FwCoreSecurity.isLogin());
        }
    }
}
