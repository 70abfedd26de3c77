/*
 * Stand-in for Google Sign-In's GoogleSignIn: builds the client and reads the account from the
 * sign-in screen's result Intent. resultIntent makes the Intent that screen returns for an account.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "account_id";
    public static final String EXTRA_EMAIL = "account_email";
    public static final String EXTRA_DISPLAY_NAME = "account_display_name";
    public static final String EXTRA_ID_TOKEN = "account_id_token";
    /** GoogleSignInStatusCodes.SIGN_IN_FAILED */
    public static final int SIGN_IN_FAILED = 12500;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Task.forException(new ApiException(SIGN_IN_FAILED, "no account in the sign-in result"));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    /** The result Intent the sign-in screen returns (with RESULT_OK) for the chosen account. */
    public static Intent resultIntent(String id, String email, String displayName, String idToken) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_DISPLAY_NAME, displayName).putExtra(EXTRA_ID_TOKEN, idToken);
    }
}
