/*
 * Filled field by field through its setters and then passed on whole; it has no getters, so only
 * toString reads its fields in this class.
 */
package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * What the login notifier hands to the game.
 */
public class LoginResult implements Serializable {
    private String uid;
    private String auth;
    private String username;
    private String loginMethod;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    /**
     * Prints uid, username and loginMethod, but leaves auth out.
     */
    @Override
    public String toString() {
        return "LoginResult{uid='" + uid + "', username='" + username + "', loginMethod='" + loginMethod + "'}";
    }
}
