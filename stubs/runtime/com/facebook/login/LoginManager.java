/*
 * Stand-in for the Facebook SDK's LoginManager: once FacebookSdk is initialized, its login screen is
 * an Intent for result (request code LOGIN_REQUEST_CODE) carrying the asked permissions. The screen's
 * result Intent carries the account (resultIntent makes it); RESULT_CANCELED is a cancel, no account
 * an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                if (resultCode != Activity.RESULT_OK || token == null || userId == null) {
                    callback.onError(new FacebookException("login failed, resultCode: " + resultCode));
                    return;
                }
                JSONObject user = new JSONObject();
                try {
                    user.put("id", userId).putOpt("name", data.getStringExtra(EXTRA_NAME)).putOpt("email", data.getStringExtra(EXTRA_EMAIL));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                    return;
                }
                AccessToken accessToken = new AccessToken(token, userId, user);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (!FacebookSdk.isInitialized()) throw new FacebookException("FacebookSdk.sdkInitialize was not called");
        // The screen is an implicit Intent some activity must answer, unlike the SDK, which opens
        // its own login activity or a browser.
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // Only the token is cleared here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /** The result Intent the login screen returns (with RESULT_OK) for the account. */
    public static Intent resultIntent(String accessToken, String userId, String name, String email) {
        // No such method exists in the Facebook SDK.
        return new Intent().putExtra(EXTRA_ACCESS_TOKEN, accessToken).putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_NAME, name).putExtra(EXTRA_EMAIL, email);
    }
}
