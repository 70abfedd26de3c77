/*
 * Stand-in for the Facebook SDK's AccessToken: the token of the logged-in user, with the user's
 * profile as the login screen gave it (what the Graph "me" request answers).
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    final JSONObject user;

    public AccessToken(String token, String userId, JSONObject user) {
        this.token = token;
        this.userId = userId;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
