/*
 * Plain bean carrying the login page's user id, password and nickname into the facade's login
 * method, which reads all three.
 */
package com.example.app;

public class LoginBean {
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
