/*
 * Presents three manual login choices: guest, Google and Facebook. A guest login is handed to
 * YXSDK.visitorLogin. The Google and Facebook paths first get a token from their provider SDK,
 * then exchange it with the server through HttpController. A successful exchange saves the token,
 * uid, username, login method and member JSON to shared preferences, updates SDKConfig, starts the
 * time upload, reports a LoginResult to the login notifier and dismisses the dialog. Any provider
 * or server failure goes through loginFail, which does not dismiss, so the user can try another
 * option.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lantero.facebook.login.FacebookLogin;
import com.lantero.google.login.GoogleLoginSDK;
import com.google.gson.Gson;
import com.lanrenia.minigame.FacebookLoginCallback;
import com.lanrenia.minigame.GoogleLoginCallback;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.data.bean.LoginBean;
import com.lanrenia.minigame.data.bean.LoginResult;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.SDK7477Exception;
import com.lanrenia.welfaresdk.api.SDK7477Notifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.data.bean.LoginResultBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.Logger;

public class LoginDialog extends Dialog {
    Context context;
    LinearLayout visitorLogin ;
    LinearLayout faceBookLogin;
    LinearLayout googleLogin;

    public LoginDialog( Context context) {
        super(context, R.style.sdk7477_TransparentDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk7477_display_other_login);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        visitorLogin = findViewById(R.id.overseagame_other_login_guest_ll);
        googleLogin = findViewById(R.id.overseagame_other_login_google_ll);
        faceBookLogin = findViewById(R.id.overseagame_other_login_facebook_ll);
        visitorLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guest login is posted to the init activity's UI thread. dismiss follows as
                // soon as visitorLogin returns, without waiting for that login's outcome.
                CacheHelper.getInstance().getInitActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YXSDK.getInstance().visitorLogin();
                        dismiss();
                    }
                });

            }
        });
        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleLogin();
            }
        });
        faceBookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceBookLogin();
            }
        });
    }


    /**
     * Runs in two stages. The Google SDK first returns a token, user id, email and name, and these
     * are then sent to the server. Only a successful server reply logs the user in.
     */
    private void googleLogin() {
        GoogleLoginSDK.getInstance().login(CacheHelper.getInstance().getInitActivity(), new GoogleLoginCallback() {
            @Override
            public void onSuccess(String token, String userId, String email, String userName) {
                Log.d("googleLogin", "googleLogin onSuccess");
                HttpController.getInstance().googleLogin(token, userId, email, userName, new HttpUtil.HttpCall<LoginResultBean>() {

                    @Override
                    public void onSuccess(int code, LoginResultBean bean) {
                        Logger.d("googleLogin", "login google onSuccess");
                        LoginBean member = bean.member;
                        SPUtil.save("AUTO_LOGIN", true);
                        // The DAO is opened on SDKConfig's activity, while the provider login uses
                        // CacheHelper's init activity.
                        LoginInfoDao loginInfoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                        loginInfoDao.updateForKey(member.uid, "username", member.username);
                        SPUtil.save("TOKEN", bean.token);
                        SPUtil.save("UID", member.uid);

                        LoginResult loginResult = new LoginResult();
                        loginResult.setUid(member.uid);
                        loginResult.setAuth(member.auth);

                        // The name supplied by Google wins over the server username, and whichever
                        // is chosen is saved to USER_NAME. AutoLoginDialog later reads that key
                        // first. For example, an empty Google name leads to member.username being
                        // returned and saved.
                        if (!TextUtils.isEmpty(userName)) {
                            loginResult.setUsername(userName);
                            SPUtil.save("USER_NAME", userName);
                        }else {
                            loginResult.setUsername(member.username);
                            SPUtil.save("USER_NAME", member.username);
                        }

                        loginResult.setLoginMethod("GOOGLE");
                        // Stored so that a later AutoLoginDialog success reports "GOOGLE" as the
                        // login method and not the "VISITOR" fallback.
                        SPUtil.save("login_method","GOOGLE");

                        //保存最后一次登录信息
                        SPUtil.save("login_content", new Gson().toJson(member));


                        // Sends "account_register" when the server flags a new account, and
                        // "account_login" otherwise.
                        ModuleUtil.onThirdPartEvent(bean.isRegister() ? "account_register" : "account_login");

                        SDKConfig.getInternal().updateUserInfo(member);
                        SDKConfig.getInternal().isLogin = true;
                        ModuleUtil.startTimeUpload(CacheHelper.getInstance().getApplicationContext());

                        if (SDK7477Notifier.getInstance().getLoginNotifier()!=null){
                            SDK7477Notifier.getInstance().getLoginNotifier().onSuccess(loginResult);
                        }

                        // The dialog closes only on a successful server login; every failure path
                        // leaves it open.
                        dismiss();

                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.d("googleLogin", "login google onError");
                        // A server rejection passes the server's own code through to the notifier.
                        loginFail(code,message);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                Log.d("googleLogin", "googleLogin onFailed " + msg);
                // The provider SDK failed before any server call, so -1 stands in for the missing
                // server code.
                loginFail(-1,msg);
            }
        });
    }

    /**
     * Mirrors googleLogin with the Facebook SDK. The provider's display name is not sent to the
     * server; it is used only for the local username.
     */
    private void faceBookLogin() {
        FacebookLogin.getInstance().login(CacheHelper.getInstance().getInitActivity(), new FacebookLoginCallback() {
            @Override
            public void onSuccess(String accessToken, String userId, String name, String email) {
                Log.d("FaceBookLogin", "faceBookLogin onSuccess() called with: userId = [" + userId + "], userName = [" + name + "]");

                // Only the access token, user id and email go to the server; name stays local.
                HttpController.getInstance().faceBookLogin(accessToken, userId, email, new HttpUtil.HttpCall<LoginResultBean>() {

                    @Override
                    public void onSuccess(int code, LoginResultBean bean) {
                        Logger.d("FaceBookLogin", "login faceBook onSuccess");
                        LoginBean member = bean.member;
                        SPUtil.save("AUTO_LOGIN", true);
                        LoginInfoDao loginInfoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                        loginInfoDao.updateForKey(member.uid, "username", member.username);
                        SPUtil.save("TOKEN", bean.token);
                        SPUtil.save("UID", member.uid);

                        LoginResult loginResult = new LoginResult();
                        loginResult.setUid(member.uid);
                        loginResult.setAuth(member.auth);

                        // The same precedence as the Google path: a non-empty Facebook name is
                        // returned and saved, and otherwise the server username is used.
                        if (!TextUtils.isEmpty(name)) {
                            loginResult.setUsername(name);
                            SPUtil.save("USER_NAME", name);
                        }else {
                            loginResult.setUsername(member.username);
                            SPUtil.save("USER_NAME", member.username);
                        }
                        loginResult.setLoginMethod("FACEBOOK");
                        // Recorded as "FACEBOOK" so that later automatic logins report the method
                        // that created the session.
                        SPUtil.save("login_method","FACEBOOK");
                        //保存最后一次登录信息
                        SPUtil.save("login_content", new Gson().toJson(member));

                        ModuleUtil.onThirdPartEvent(bean.isRegister() ? "account_register" : "account_login");

                        SDKConfig.getInternal().updateUserInfo(member);
                        SDKConfig.getInternal().isLogin = true;
                        ModuleUtil.startTimeUpload(CacheHelper.getInstance().getApplicationContext());

                        if (SDK7477Notifier.getInstance().getLoginNotifier()!=null){
                            SDK7477Notifier.getInstance().getLoginNotifier().onSuccess(loginResult);
                        }

                        dismiss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.d("FaceBookLogin", "login faceBook onError " + message);
                        // The server code is passed through unchanged, as in the Google path.
                        loginFail(code,message);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                Log.d("FaceBookLogin", "login faceBook onFailed msg: " + msg);
                // There is no server code here, so -1 marks a failure inside the Facebook SDK.
                loginFail(-1,msg);
            }
        });
    }

    /**
     * Shared by all four failure paths. It empties the token, turns off AUTO_LOGIN, passes the
     * code as a string to the notifier's onFailed and resets the verification state. It does not
     * dismiss, so the dialog stays on screen.
     */
    private void loginFail(int code, String msg) {
        SPUtil.save("TOKEN","");
        SPUtil.save("AUTO_LOGIN",false);

        if (SDK7477Notifier.getInstance().getLoginNotifier()!=null){
            SDK7477Notifier.getInstance().getLoginNotifier().onFailed(new SDK7477Exception(String.valueOf(code),msg));
        }
        //登录失败,重置认证sp
        YXSDK.getInstance().getAntiAdditionVerifyDecoration().onVerifyFailure();
    }
}
