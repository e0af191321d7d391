package com.example.app;

import java.io.InputStream;
import java.util.Properties;

import jp.co.peldetix.sys.arkfw.api.FwAuthenticationManager;

/**
 * Checks a user id and password against users.properties (id=password,role,role...) and returns
 * the login flag followed by the user's roles; null when the password is wrong.
 * Registered in the container by WebLogicComponentAutoRegister.
 */
public class ExampleAuthenticationManager implements FwAuthenticationManager {

    public String[] checkLogin(String identityId, String password, Object arg) throws Exception {
        Properties users = new Properties();
        InputStream in = ExampleAuthenticationManager.class.getResourceAsStream("/users.properties");
        try {
            users.load(in);
        } finally {
            in.close();
        }
        String entry = users.getProperty(identityId);
        if (entry == null) {
            return null;
        }
        String[] fields = entry.split(",");
        if (!fields[0].equals(password)) {
            return null;
        }
        fields[0] = "true";
        return fields;
    }
}
