package com.example.app;

import jp.co.peldetix.sys.arkfw.web.util.ServletOutputStreamWrapper;

/**
 * The example's facade: each method is named by an action's "method" property and returns the
 * name of the forward to take.
 */
public interface ExampleFacade {

    String login(LoginBean login) throws Exception;

    String logout();

    String register(Person person) throws Exception;

    String download(ServletOutputStreamWrapper out) throws Exception;
}
