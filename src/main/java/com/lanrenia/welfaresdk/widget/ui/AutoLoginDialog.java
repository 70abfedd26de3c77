/*
 * Shows a transparent auto-login dialog that cannot be closed by touching outside it. Two seconds
 * after creation it asks the server to log in again with the stored session, unless the user has
 * pressed the switch-account button first. On success it stores the session in shared preferences,
 * marks SDKConfig as logged in, starts the time upload and reports a LoginResult to the login
 * notifier. On failure it clears the stored token, reports the error, resets the verification
 * state and replaces itself with LoginDialog, which the switch-account button also opens directly.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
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
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.Logger;

public class AutoLoginDialog extends Dialog {
    Button btnSwitchAccount;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the dialog, and the delayed runnable runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * The posted runnable is never removed from the handler, so this flag is the only thing that
     * stops autoLogin from firing after the user has switched to LoginDialog.
     */
    private boolean isChangeAccount = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(!isChangeAccount){
                autoLogin();
            }
        }
    };
    public AutoLoginDialog( Context context) {
        super(context, R.style.sdk7477_TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk7477_display_auto_login);
        setCanceledOnTouchOutside(false);
        initView();
        // The two-second delay gives the user time to tap switch account before the request is
        // sent.
        handler.postDelayed(runnable,2000);
    }

    private void initView() {
        btnSwitchAccount = findViewById(R.id.btn_switch_account);
        btnSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismissing, because the pending runnable still runs and must see this
                // flag to skip autoLogin.
                isChangeAccount = true;
                // The replacement dialog is built on the init activity held by CacheHelper, not on
                // this dialog's context.
                LoginDialog loginDialog = new LoginDialog(CacheHelper.getInstance().getInitActivity());
                loginDialog.show();
                dismiss();
            }
        });
    }

    private void autoLogin() {
        HttpController.getInstance().autoLogin(new HttpUtil.HttpCall<LoginResultBean>() {

            @Override
            public void onSuccess(int code, LoginResultBean bean) {
                Logger.d("MiniGameSDK", "autoLogin onSuccess");
                LoginBean member = bean.member;
                SPUtil.save("AUTO_LOGIN", true);
                LoginInfoDao loginInfoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                loginInfoDao.updateForKey(member.uid, "username", member.username);
                SPUtil.save("TOKEN", bean.token);
                SPUtil.save("UID", member.uid);

                LoginResult loginResult = new LoginResult();
                loginResult.setUid(member.uid);
                loginResult.setAuth(member.auth);
                // A username already saved locally takes precedence over the server's. For
                // example, if USER_NAME is "" then member.username is both saved and returned;
                // otherwise the saved name is returned and the server's name is ignored.
                if (TextUtils.isEmpty(SPUtil.get("USER_NAME", ""))) {
                    SPUtil.save("USER_NAME", member.username);
                    loginResult.setUsername(member.username);
                }else{
                    loginResult.setUsername(SPUtil.get("USER_NAME",""));
                }
                // Reuses the method stored by the last manual login, such as "GOOGLE", and falls
                // back to "VISITOR" when none has been stored.
                loginResult.setLoginMethod(SPUtil.get("login_method","VISITOR"));

                //保存最后一次登录信息
                SPUtil.save("login_content", new Gson().toJson(member));


                // A single analytics event is sent, chosen by whether the server reports this
                // login as a new registration.
                ModuleUtil.onThirdPartEvent(bean.isRegister() ? "account_register" : "account_login");

                SDKConfig.getInternal().updateUserInfo(member);
                SDKConfig.getInternal().isLogin = true;
                ModuleUtil.startTimeUpload(CacheHelper.getInstance().getApplicationContext());

                // The notifier is optional; when none is registered, the login still completes
                // silently.
                if (SDK7477Notifier.getInstance().getLoginNotifier()!=null){
                    SDK7477Notifier.getInstance().getLoginNotifier().onSuccess(loginResult);
                }

                dismiss();

            }

            @Override
            public void onError(int code, String message) {
                Logger.d("MiniGameSDK", "autoLogin onError");
                // Unlike LoginDialog.loginFail, this path shows a toast with the server message,
                // and then opens the manual login dialog.
                ToastHelper.show("自动登录失败！msg: " + message);

                // Empties the token and turns off the AUTO_LOGIN flag before notifying, so that
                // listeners already see the cleared state.
                SPUtil.save("TOKEN","");
                SPUtil.save("AUTO_LOGIN",false);
                if (SDK7477Notifier.getInstance().getLoginNotifier()!=null){
                    SDK7477Notifier.getInstance().getLoginNotifier().onFailed(new SDK7477Exception(String.valueOf(code),message));
                }

                //登录失败,重置认证sp
                YXSDK.getInstance().getAntiAdditionVerifyDecoration().onVerifyFailure();

                LoginDialog loginDialog = new LoginDialog(CacheHelper.getInstance().getInitActivity());
                loginDialog.show();
                dismiss();
            }
        });
    }
}
