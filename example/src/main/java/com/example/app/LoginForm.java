/*
 * Struts validator form for the login page, holding user id, password and nickname under the same
 * property names as LoginBean.
 */
package com.example.app;

import org.apache.struts.validator.ValidatorForm;

public class LoginForm extends ValidatorForm {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String password;
    private String nickname;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
