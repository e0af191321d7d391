/*
 * Checks the role tags: InRoleTag is true when the user holds any role in a comma-separated list,
 * and NotInRoleTag answers the opposite. Roles come from the session attribute wc_role, and a
 * fresh request without that attribute holds none.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.peldetix.sys.arkfw.TestServlet;
import jp.co.peldetix.sys.arkfw.api.UserSessionContext;

import org.junit.Test;

public class InRoleTagTest {

    private static boolean inRole(String role) throws Exception {
        InRoleTag tag = new InRoleTag();
        tag.setRole(role);
        return tag.condition(true);
    }

    private static boolean notInRole(String role) throws Exception {
        NotInRoleTag tag = new NotInRoleTag();
        tag.setRole(role);
        return tag.condition();
    }

    @Test
    public void visitorWithoutLoginHasNoRole() throws Exception {
        TestServlet.startRequest();
        assertFalse(inRole("admin"));
        assertTrue(notInRole("admin"));
    }

    @Test
    public void anyListedRoleOfTheUserCounts() throws Exception {
        UserSessionContext ctx = TestServlet.startRequest();
        ctx.setAttribute("wc_role", new String[] {"true", "staff"});
        // Holding staff is enough for admin,staff, while admin alone does not match.
        assertTrue(inRole("admin,staff"));
        assertFalse(inRole("admin"));
        assertFalse(notInRole("staff"));
    }
}
