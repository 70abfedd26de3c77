/*
 * Wraps the Facebook login SDK in a lazily created singleton. init must run first: it starts the
 * SDK and registers one callback with LoginManager. login then stores the caller's callback and
 * opens the login screen, and the host activity must pass its results to onActivityResult so the
 * CallbackManager can deliver them. On success, a Graph "me" request fetches the name and email
 * before the stored callback hears of the success. Cancel, errors and an empty Graph result all go
 * to onFailed.
 */
package com.lantero.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanrenia.minigame.FacebookLoginCallback;
import com.lanrenia.minigame.helper.CacheHelper;

import org.json.JSONObject;

import java.util.Arrays;

// Facebook 登陆
public class FacebookLogin {

    private static final String TAG = "FaceBookLogin";

    /**
     * Volatile so that the double-checked locking in getInstance never returns a partly built
     * object.
     */
    private static volatile FacebookLogin instance;

    private CallbackManager callbackManager;

    // Only the callback of the latest login call receives the result.
    private FacebookLoginCallback facebookLoginCallback;

    public static FacebookLogin getInstance() {
        if (instance == null) {
            synchronized (FacebookLogin.class) {
                // Checked again inside the lock because two threads can both pass the first check;
                // only the first of them creates the instance.
                if (instance == null) {
                    instance = new FacebookLogin();
                }
            }
        }
        return instance;
    }

    /**
     * Needs the application context in CacheHelper.
     */
    public void init() {
        FacebookSdk.sdkInitialize(CacheHelper.getInstance().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success is not reported yet; the callback hears of it only after the user info
                // request completes.
                requestUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                onFailed("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                onFailed(error.getMessage());
            }
        });
    }

    public void login(Activity activity, FacebookLoginCallback callback) {
        facebookLoginCallback = callback;
        // Asks for public_profile and email, which the name and email fields of the Graph request
        // rely on.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The host activity forwards its results here; results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before init, callbackManager is null and the result is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // The name and email come from the Graph "me" request.
    private void requestUserInfo(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request gave no user data. The response's error message
                // is used when there is one, otherwise a fixed text.
                if (object == null) {
                    onFailed(response.getError() == null ? "no user info" : response.getError().getErrorMessage());
                    return;
                }
                Log.d(TAG, "requestUserInfo: " + object);
                if (facebookLoginCallback != null) {
                    // A missing name or email is passed as an empty string, not null, since
                    // optString defaults to empty.
                    facebookLoginCallback.onSuccess(accessToken.getToken(), accessToken.getUserId(), object.optString("name"), object.optString("email"));
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString(GraphRequest.FIELDS_PARAM, "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onFailed(String msg) {
        Log.d(TAG, "onFailed: " + msg);
        if (facebookLoginCallback != null) {
            facebookLoginCallback.onFailed(msg);
        }
    }
}
