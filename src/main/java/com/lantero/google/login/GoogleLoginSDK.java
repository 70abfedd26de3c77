package com.lantero.google.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lanrenia.minigame.GoogleLoginCallback;

// 谷歌登陆 SDK
public class GoogleLoginSDK {

    private static final String TAG = "GoogleLoginSDK";

    public static final int SIGN_IN_REQUEST_CODE = 10000;

    private GoogleSignInClient client;

    private static GoogleLoginCallback googleLoginCallback;

    private static GoogleLoginSDK sdk;

    private String server_client_id;

    /**
     * Lazily created with double-checked locking, so only one instance exists.
     */
    public static GoogleLoginSDK getInstance() {
        if (sdk == null) {
            synchronized (GoogleLoginSDK.class) {
                if (sdk == null) {
                    sdk = new GoogleLoginSDK();
                }
            }
        }
        return sdk;
    }

    public void initApplication(Application application, String server_client_id) {

        this.server_client_id = server_client_id;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The client is rebuilt with whichever activity resumes first after a pause,
                // asking for email and an ID token for the stored server client ID.
                if (client == null) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken(server_client_id)
                            .build();
                    // Build a GoogleSignInClient with the options specified by gso.
                    client = GoogleSignIn.getClient(activity, gso);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on every pause, so login must be called while an activity is resumed.
                if (client != null) {
                    client = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void login(Activity activity, GoogleLoginCallback callback) {
        // Held statically, so only the callback of the latest login call receives the result.
        googleLoginCallback = callback;
        Intent signInIntent = client.getSignInIntent();
        // The same request code lets onActivityResult pick this result out from other requests.
        activity.startActivityForResult(signInIntent, SIGN_IN_REQUEST_CODE);
    }

    /**
     * The host activity must forward its own results here; requests with other codes are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                // Any result other than RESULT_OK, including a user cancel, is reported as a
                // failure carrying the numeric code.
                googleLoginCallback.onFailed("ResultCode:"+ resultCode);
            }
        }
    }

    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException when sign-in did not succeed.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.d(TAG, "google_id_token received");
            // The ID token is filled in because requestIdToken was set when the client was built.
            googleLoginCallback.onSuccess(account.getIdToken(), account.getId(),account.getEmail(),account.getDisplayName());
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "handleSignInResult:error", e);
            googleLoginCallback.onFailed(e.getMessage());
        }
    }
}
