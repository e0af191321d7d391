/*
 * Static helpers that keep login state in the per-user session context. checkLogin authenticates
 * through an FwAuthenticationManager it looks up, then stores the returned roles, the caller's
 * saveArg and the user id as session attributes; the other methods read or remove those three
 * attributes. Only the role attribute marks a logged-in user, so isLogin, isUserInRole and
 * getRoles depend on checkLogin storing it and on doLogout clearing it. Most failures are rethrown
 * as FwLoginFailException or FwFrameworkException, but getUserId and getRoles do not wrap them,
 * and getLoginArg returns null instead.
 */
package jp.co.peldetix.sys.arkfw.core.component;

import jp.co.peldetix.sys.arkfw.api.FwAuthenticationManager;
import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.api.UserSessionContext;

public final class FwCoreSecurity {
    private FwCoreSecurity() {
    }

    public static void checkLogin(String userId, String password, Object saveArg) throws Exception {
        FwAuthenticationManager manager = null;

        try {
            manager = (FwAuthenticationManager) FwAppUtils.getObject(FwAuthenticationManager.class);
            // The null case is thrown inside the try, so the caller receives it as the cause of
            // the FwLoginFailException built in the catch below.
            if (manager == null) {
                throw new FwLoginFailException("Can't create authenticationManager bean.");
            }
        } catch (Exception e) {
            throw new FwLoginFailException("Can't create authenticationManager bean.", e);
        }

        try {
            String[] roles = manager.checkLogin(userId, password, saveArg);
            // A null roles array means authentication was refused. An empty array counts as
            // success, after which isLogin returns true but getRoles returns null.
            if (roles == null) {
                throw new FwLoginFailException();
            }

            // Attributes are written only once roles are known, so a refused login leaves any
            // earlier session values in place.
            UserSessionContext ctx = UserRequestContext.getUserContext();
            ctx.setAttribute(FwGlobals.WCROLE, roles);
            ctx.setAttribute(FwGlobals.WCLOGINARG, saveArg);
            ctx.setAttribute(FwGlobals.WCUSERID, userId);
        } catch (Exception e) {
            throw new FwLoginFailException(e);
        }
    }

    public static void doLogout() {
        try {
            UserSessionContext ctx = UserRequestContext.getUserContext();
            ctx.removeAttribute(FwGlobals.WCROLE);
            ctx.removeAttribute(FwGlobals.WCLOGINARG);
            ctx.removeAttribute(FwGlobals.WCUSERID);
        } catch (Exception e) {
            throw new FwFrameworkException("removeAttribute(FwGlobals.WCROLE) fail.", e);
        }
    }

    public static boolean isUserInRole(String role) {
        try {
            UserSessionContext ctx = UserRequestContext.getUserContext();
            String[] role_array = (String[]) ctx.getAttribute(FwGlobals.WCROLE);
            if (role_array == null) {
                return false;
            }

            for (int i = 0; i < role_array.length; ++i) {
                String arole = role_array[i];
                // A null role argument never matches, because equals(null) is false.
                if (arole.equals(role)) {
                    return true;
                }
            }
        } catch (Exception e) {
            throw new FwFrameworkException("isUserInRole check fail.", e);
        }

        return false;
    }

    public static boolean isLogin() {
        try {
            UserSessionContext ctx = UserRequestContext.getUserContext();
            Object obj = ctx.getAttribute(FwGlobals.WCROLE);
            return obj != null;
        } catch (Exception e) {
            throw new FwFrameworkException("isUserInRole check fail.", e);
        }
    }

    public static String getUserId() {
        UserSessionContext ctx = UserRequestContext.getUserContext();
        return (String) ctx.getAttribute(FwGlobals.WCUSERID);
    }

    public static String[] getRoles() {
        String[] userRoles = null;
        UserSessionContext uctx = UserRequestContext.getUserContext();
        if (uctx != null) {
            userRoles = (String[]) uctx.getAttribute(FwGlobals.WCROLE);
            // An empty stored array is reported as null, so callers see either null or at least
            // one role.
            if (userRoles != null && userRoles.length == 0) {
                userRoles = null;
            }
        }

        return userRoles;
    }

    public static Object getLoginArg() {
        Object saveArg = null;

        try {
            UserSessionContext ctx = UserRequestContext.getUserContext();
            saveArg = ctx.getAttribute(FwGlobals.WCLOGINARG);
        } catch (Exception e) {
            saveArg = null;
        }

        return saveArg;
    }
}
