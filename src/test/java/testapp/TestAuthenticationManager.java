package testapp;

import jp.co.peldetix.sys.arkfw.api.FwAuthenticationManager;

/** user / pw, with the roles "true" (login flag) and "staff". */
public class TestAuthenticationManager implements FwAuthenticationManager {
    public String[] checkLogin(String identityId, String password, Object arg) {
        return "user".equals(identityId) && "pw".equals(password) ? new String[] {"true", "staff"} : null;
    }
}
