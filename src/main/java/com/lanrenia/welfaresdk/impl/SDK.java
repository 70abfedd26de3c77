/*
 * Connects a game host to account login, in-app payment, analytics and activity lifecycle
 * handling. There are two start paths. init() reads cached params, sets up SDKConfig and the share
 * module, then fetches the app-event list and interstitial config over HTTP, and the app-event
 * reply reports init success. splashOnCreate() builds its own params from the same cache entry and
 * reports success at once. Login state is shared through SPUtil keys ("TOKEN", "AUTO_LOGIN",
 * "UID", ...) and the SDKConfig isLogin flag, which pay() checks. Payment and lifecycle calls go
 * to the Huawei, Amazon or Google helpers, and the Huawei check always comes first.
 */
package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lantero.facebook.login.FacebookLogin;
import com.google.gson.Gson;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.callback.DrmCheckNotifier;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.PaidGoodsCallback;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.data.bean.AppEventBean;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.InitParams;
import com.lanrenia.minigame.data.bean.InterstitialConfig;
import com.lanrenia.minigame.data.bean.LoginBean;
import com.lanrenia.minigame.data.bean.LoginResult;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.module.ApkAttributionDecoration;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyDecoration;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.minigame.utils.UnityGameUtil;
import com.lanrenia.welfaresdk.SDK7477Exception;
import com.lanrenia.welfaresdk.api.SDK7477Notifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.data.bean.LoginResultBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.DebugFloatHelper;
import com.lanrenia.welfaresdk.helper.HuaweiIAPHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.amazonpay.AmazonPayHelper;
import com.lanrenia.welfaresdk.pay.googlepay.GooglePayHelper;
import com.lanrenia.welfaresdk.pay.huaweipay.HuaweiPayHelper;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanrenia.welfaresdk.widget.ui.AutoLoginDialog;
import com.lanrenia.welfaresdk.widget.ui.LogView;
import com.lanrenia.welfaresdk.widget.ui.LoginDialog;

import java.util.ArrayList;

public class SDK {
    private static final String TAG = "MiniGameSDK";
    /**
     * One instance per SDK object, handed out by getAntiAdditionVerifyDecoration(); the
     * visitor-login error path instead reaches a decoration through YXSDK.getInstance().
     */
    private final AntiAdditionVerifyDecoration antiAdditionVerifyDecoration = new AntiAdditionVerifyDecoration();

    /**
     * Request code passed to requestPermissions in onCreate; onRequestPermissionsResult forwards
     * every result to AnalysisHelper without checking this code.
     */
    int PERMISSION_CODE = 35;
    /**
     * Only assigned, to true, in onResume; nothing in this class resets it.
     */
    private boolean hasResume = false;

    private boolean isOpenMemberInfo = false;
    /**
     * Copied from the cached params' isShowSMLog in init or splashOnCreate; until one of them runs
     * it stays false, so the debug float view calls do nothing.
     */
    private boolean isDebugMode = false;

    /*
     * @Description:SDK初始化时需要调用
     * @Param: [activity, initParams]
     * @return: void
     */
    public void init(Activity activity, InitParams initParams) {
        // The application context, not the activity, is cached, so the stored reference outlives
        // this activity.
        CacheHelper.getInstance().setApplicationContext(activity.getApplicationContext());
        //初始化资源R
        RHelper.init(activity);
        // The params must already be in the memory cache under "SMG_PARAMS"; the cache returns
        // null for a missing key, and the next line would then fail on the null.
        com.lanrenia.minigame.api.params.InitParams sdkInitParams = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        isDebugMode = sdkInitParams.isShowSMLog;

        // Uses the caller's InitParams as given, unlike splashOnCreate, which builds its own from
        // the cached entry.
        SDKConfig.getInternal().init(activity, initParams);
        
        Logger.setSwitch(ModuleUtil.isDebug());

        TposHelper.getInstance().init(activity, initParams.getWeChatAppId(), "");//初始化分享模块

        // Both requests are asynchronous. The init notifier is fired from the app-event reply, on
        // success or error alike, so init success does not wait for the interstitial config.
        getTenjinEventReportConfig(activity);
        getInterstialConfig();
    }

    /**
     * The activity argument is ignored; this only forwards to initSuccess.
     */
    private void initSwitch(Activity activity) {
        initSuccess();
    }

    public void splashOnCreate(Activity activity) {
        com.lanrenia.minigame.api.params.InitParams sdkInitParams = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // Event "a1001" is sent before any setup in this method.
        UnityGameUtil.unityEvent("a1001");

        CacheHelper.getInstance().setApplicationContext(activity.getApplicationContext());
        //初始化资源R
        RHelper.init(activity);
        // The game id, cps key and WeChat id come from the cached entry, while the second argument
        // is fixed to "leisure_game".
        InitParams SMIparams = new InitParams(sdkInitParams.gid, "leisure_game", sdkInitParams.cpsKey, sdkInitParams.weChatAppId);
        isDebugMode = sdkInitParams.isShowSMLog;

        SDKConfig.getInternal().init(activity, SMIparams);
        Logger.setSwitch(ModuleUtil.isDebug());

        TposHelper.getInstance().init(activity, SMIparams.getWeChatAppId(), "");//初始化分享模块

        // No network request is made on this path, so the init notifier fires synchronously before
        // splashOnCreate returns.
        initSwitch(activity);
    }

    private void getTenjinEventReportConfig(Activity activity) {
        HttpController.getInstance().initAppEvent(new HttpUtil.HttpCall<ArrayList<AppEventBean>>() {
            @Override
            public void onSuccess(int code, ArrayList<AppEventBean> data) {
                Log.d(TAG, "initAppEvent onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                // A null list leaves whatever list was cached before; init still proceeds in both
                // outcomes.
                if (data != null) {
                    CacheHelper.getInstance().setAppEventList(data);
                }
                initSwitch(activity);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "initAppEvent onError() called with: code = [" + code + "], msg = [" + msg + "]");
                initSwitch(activity);
            }
        });
    }

    /**
     * Fire-and-forget refresh: on error the previously cached config is left as it was.
     */
    private void getInterstialConfig() {
        HttpController.getInstance().initInterstitialConfig(new HttpUtil.HttpCall<InterstitialConfig>() {
            @Override
            public void onSuccess(int code, InterstitialConfig data) {
                CacheHelper.getInstance().setInterstitialConfig(data);
                Log.d(TAG, "getInterstialConfig onSuccess() " + CacheHelper.getInstance().getInterstitialConfig().toString());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Refreshes the interstitial config and hands its force_interval to the listener. Example: an
     * earlier fetch cached force_interval 30 and this request fails, so the listener receives 30.
     * A null listener returns before any request is sent.
     */
    public void getIntervalConfig(IntervalConfigListener intervalConfigListener) {
        if (intervalConfigListener == null) return;
        HttpController.getInstance().initInterstitialConfig(new HttpUtil.HttpCall<InterstitialConfig>() {
            @Override
            public void onSuccess(int code, InterstitialConfig data) {
                CacheHelper.getInstance().setInterstitialConfig(data);
                Log.d(TAG, "getIntervalConfig onSuccess() " + CacheHelper.getInstance().getInterstitialConfig().toString());
                intervalConfigListener.onResult(data.force_interval);
            }

            @Override
            public void onError(int code, String msg) {
                // The fallback relies on a config already cached by an earlier successful fetch.
                int force_interval = CacheHelper.getInstance().getInterstitialConfig().force_interval;
                Log.d(TAG, "getIntervalConfig onError() code = [" + code + "], msg = [" + msg + "], force_interval = " + force_interval);
                intervalConfigListener.onResult(force_interval);
            }
        });
    }

    public AntiAdditionVerifyDecoration getAntiAdditionVerifyDecoration() {
        return antiAdditionVerifyDecoration;
    }

    /*
     * @Description:用户登录使用
     * @Param: []
     * @return: void
     */
    public void userLogin() {
        // A user already logged in gets neither a dialog nor a notifier callback.
        if (SDKConfig.getInternal().isValidUser()) {
            Log.d(TAG, "userLogin: 已经登录一次，不需要重新登陆");
            return;
        }

        // Auto-login needs both keys: AUTO_LOGIN true and a non-empty TOKEN. userTrailLogin
        // success writes them, and loginFail and sdkLogout clear them. For example, after a logout
        // TOKEN is "" and the full login dialog is shown.
        if (SPUtil.get("AUTO_LOGIN", false) && !TextUtils.isEmpty(SPUtil.get("TOKEN", ""))) {
            //自动登录
            CacheHelper.getInstance().getInitActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AutoLoginDialog(CacheHelper.getInstance().getInitActivity()).show();
                }
            });
        } else {
            //显示登录界面
            YXSDK.getInstance().setApkAttributionListener(new ApkAttributionDecoration.ApkAttributionDataListener() {
                @Override
                public void onDataResponse(String attribution, String url) {
                    // The listener removes itself before showing the dialog, so one registration
                    // opens at most one dialog even if more responses come.
                    YXSDK.getInstance().getApkAttributionDecoration().removeListener(this);
                    CacheHelper.getInstance().getInitActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new LoginDialog(CacheHelper.getInstance().getInitActivity()).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * 游客登录
     */
    public void userTrailLogin() {
        if (SDKConfig.getInternal().isValidUser()) {
            Log.d(TAG, "userTrailLogin: 已经登录一次，不需要重新登陆");
            return;
        }
        HttpController.getInstance().trailLogin(new HttpUtil.HttpCall<LoginResultBean>() {
            @Override
            public void onSuccess(int code, LoginResultBean data) {
                //登录成功，后台校验获得token
                LoginBean login = data.member;
                // These saved values make the next userLogin call take the auto-login path.
                SPUtil.save("AUTO_LOGIN", true);
                LoginInfoDao loginInfoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                loginInfoDao.updateForKey(login.uid, "username", login.username);
                SPUtil.save("TOKEN", data.token);
                SPUtil.save("UID", login.uid);
                SPUtil.save("USER_NAME", login.username);

                LoginResult loginResult = new LoginResult();
                loginResult.setUid(login.uid);
                loginResult.setAuth(login.auth);
                loginResult.setUsername(login.username);
                // "VISITOR" is recorded both in the result passed to the notifier and in SPUtil as
                // login_method.
                loginResult.setLoginMethod("VISITOR");
                SPUtil.save("login_method", "VISITOR");
                SPUtil.save("login_content", new Gson().toJson(login));

                // The reply's register flag chooses whether the third-party event is
                // "account_register" or "account_login".
                ModuleUtil.onThirdPartEvent(data.isRegister() ? "account_register" : "account_login");
                UnityGameUtil.unityEvent("a1006");
                SDKConfig.getInternal().updateUserInfo(login);

                // When Huawei or Amazon IAP is present, the login notifier is handed to that
                // helper, and this method neither sets isLogin nor starts the time upload. Only
                // the plain branch does both before notifying.
                if (ModuleUtil.isSupportHuaweiIAP()) {
                    Log.i(TAG, "isSupportHuaweiIAP huaweiiap.login");
                    try {
                        HuaweiIAPHelper.getHelper().Login(SDK7477Notifier.getInstance().getLoginNotifier());
                    } catch (NoClassDefFoundError e) {
                        Log.e(TAG, "isSupportHuaweiIAP huaweiiap.login exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (ModuleUtil.isSupportAmazonIAP()) {
                    Log.i(TAG, "isSupportAmazonIAP amazoniap.login");
                    try {
                        AmazonPayHelper.getInstance().Login(SDK7477Notifier.getInstance().getLoginNotifier());
                    } catch (Exception e) {
                        Log.e(TAG, "isSupportAmazonIAP amazoniap.login exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    //如果没有华为支付模块，直接调用
                    Log.e(TAG, "is not Support HuaweiIAP");
                    // Within this class, this is the only place isLogin becomes true, and pay()
                    // requires it.
                    SDKConfig.getInternal().isLogin = true;
                    //开启在线时长计时
                    ModuleUtil.startTimeUpload(CacheHelper.getInstance().getApplicationContext());
                    // The login notifier is optional: a null notifier just skips the callback.
                    if (SDK7477Notifier.getInstance().getLoginNotifier() != null) {
                        SDK7477Notifier.getInstance().getLoginNotifier().onSuccess(loginResult);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Order on failure: event "a1007", clear the stored token and auto-login, notify
                // the login notifier, then report a verify failure to the anti-addiction
                // decoration.
                UnityGameUtil.unityEvent("a1007");
                loginFail(code, msg);
                YXSDK.getInstance().getAntiAdditionVerifyDecoration().onVerifyFailure();
            }
        });
    }


    /**
     * Clears the same two keys that enable auto-login, so the next userLogin shows the full login
     * dialog. The int code is passed on as a String in the exception.
     */
    private void loginFail(int code, String msg) {
        SPUtil.save("TOKEN", "");
        SPUtil.save("AUTO_LOGIN", false);
        if (SDK7477Notifier.getInstance().getLoginNotifier() != null) {
            SDK7477Notifier.getInstance().getLoginNotifier().onFailed(new SDK7477Exception(String.valueOf(code), msg));
        }
    }

    private void initSuccess() {
        // Unlike the login notifier, this is not null-checked, so an init notifier must be
        // registered before init or splashOnCreate.
        SDK7477Notifier.getInstance().getInitNotifier().onSuccess();
    }

    //注销
    private void sdkLogout(Activity activity) {
        // With a null activity, time upload is stopped through the cached application context
        // instead.
        if (activity == null) {
            ModuleUtil.stopTimeUpload(CacheHelper.getInstance().getApplicationContext());
        } else {
            //停止计时上传时长
            ModuleUtil.stopTimeUpload(activity);
        }
        SPUtil.save("TOKEN", "");
        SPUtil.save("AUTO_LOGIN", false);
        SPUtil.remove(activity, "USER_NAME");
        SPUtil.remove(activity, "login_method");
        SDKConfig.getInternal().isLogin = false;
        CacheHelper.getInstance().setUserInfo(null);
        // UID is not cleared above, so its stored value is still there to pass to the logout
        // analytics, twice.
        AnalysisHelper.getInstance().onLogout(SPUtil.get("UID"), SPUtil.get("UID"));
    }

    /**
     * Local state is reset and Facebook is logged out first. Only Huawei gets its own logout path;
     * every other build reports success directly.
     */
    public void logout(Activity activity) {
        sdkLogout(activity);
        FacebookLogin.getInstance().logout();
        if (ModuleUtil.isSupportHuaweiIAP()) {
            Log.i(TAG, "isSupportHuaweiIAP huaweiiap.logout");
            try {
                HuaweiIAPHelper.getHelper().Logout(SDK7477Notifier.getInstance().getLogoutNotifier());
            } catch (NoClassDefFoundError e) {
                Log.e(TAG, "isSupportHuaweiIAP huaweiiap.logout exception:" + e.getMessage());
            }
        } else {
            // The logout notifier is called without a null check, so one must be registered.
            SDK7477Notifier.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /*
     * @Description:游戏主动调用支付功能
     * @param: [activity, gameRoleInfo, orderInfo, payNotifier]
     * @return: void
     */
    public void pay(final Activity activity, GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayNotifier payNotifier) {
        // Without isLogin the call only shows a toast; payNotifier gets no callback.
        if (!SDKConfig.getInternal().isLogin) {
            ToastHelper.show("账户未登录，重启登录");
            return;
        }
        Logger.i("支付");
        // Both objects are dereferenced for logging, so neither may be null.
        Logger.i("pay gameRoleInfo-->" + gameRoleInfo.toString());
        Logger.i("pay orderInfo-->" + orderInfo.toString());
        if (ModuleUtil.isSupportHuaweiIAP()) {
            Log.i(TAG, "isSupportHuaweiIAP huaweiiap.pay");
            try {
                HuaweiPayHelper.getInstance().pay(activity, gameRoleInfo, orderInfo, payNotifier); //huawei
            } catch (Exception e) {
                Log.e(TAG, "isSupportHuaweiIAP huaweiiap.pay exception:" + e.getMessage());
                e.printStackTrace();
                // The Huawei and Amazon branches report failures back with the game's order id and
                // an empty third argument.
                payNotifier.onFailed(orderInfo.getcPOrderID(), "exception: " + e.getMessage(), "");
            }
        } else if (ModuleUtil.isSupportAmazonIAP()) {
            Log.i(TAG, "isSupportAmazonIAP amazoniap.pay");
            try {
                AmazonPayHelper.getInstance().pay(activity, gameRoleInfo, orderInfo, payNotifier); //Amazon
            } catch (Exception e) {
                Log.e(TAG, "isSupportAmazonIAP amazoniap.pay exception:" + e.getMessage());
                e.printStackTrace();
                payNotifier.onFailed(orderInfo.getcPOrderID(), "exception: " + e.getMessage(), "");
            }
        } else {
            // The Google path is not wrapped in try, so its exceptions reach the caller instead of
            // payNotifier.
            GooglePayHelper.getInstance().pay(activity, gameRoleInfo, orderInfo, payNotifier);
        }
    }

    /**
     * Besides the analytics and debug float view, only Amazon needs a resume hook; Huawei and
     * Google get none here.
     */
    public void onResume(Activity activity) {
        hasResume = true;
        AnalysisHelper.getInstance().onResume(activity);
        showDebugFloatView(activity);
        if (ModuleUtil.isSupportAmazonIAP()) {
            Log.i(TAG, "isSupportAmazonIAP amazoniap.onResume");
            try {
                AmazonPayHelper.getInstance().onResume();
            } catch (Exception e) {
                Log.e(TAG, "isSupportAmazonIAP amazoniap.onResume exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void onPause(Activity activity) {
        AnalysisHelper.getInstance().onPause(activity);
        hideDebugFloatView(activity);
    }

    public void onStart(Activity activity) {

    }

    /**
     * The float ball is destroyed only in debug mode, matching the show and hide checks.
     */
    public void onDestroy(Activity activity) {
        AnalysisHelper.getInstance().onDestroy(activity);
        if (isDebugMode) {
            DebugFloatHelper.getInstance().destroyFloatball(activity);
        }
    }


    //    初始化浮点事件
    public void showDebugFloatView(Activity activity) {
        if (isDebugMode) {
            DebugFloatHelper.getInstance().showFloatView(activity);
        }
    }

    public void hideDebugFloatView(Activity activity) {
        if (isDebugMode) {
            DebugFloatHelper.getInstance().hideFloatView(activity);
        }

    }

    /*
     * @Description:初始化Application
     * @Param: [application, appInitParams]
     * @return: void
     */
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        // Stores the application context before forwarding to analytics, the same context init and
        // initApplication store.
        CacheHelper.getInstance().setApplicationContext(application);
        AnalysisHelper.getInstance().onApplicationCreate(application, appInitParams);
    }

    /**
     * 判断是否需要激活
     */
    private void active() {
        // is_active is saved true after any reply, success or error, so the install request is
        // sent on each onCreate only until one reply has arrived. Events "a1002" and "a1003" tell
        // the two outcomes apart.
        if (SPUtil.get("is_active", false)) return;
        Log.d(TAG, "内购激活 : active() called");
        LogView.insertContent("内购激活 : active() called");
        HttpController.getInstance().install(new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                UnityGameUtil.unityEvent("a1002");
                SPUtil.save("is_active", true);
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                UnityGameUtil.unityEvent("a1003");
                SPUtil.save("is_active", true);
            }
        });
    }

    /*
     * @Description:sdk 的onCreate方法
     * @Param: [activity, savedInstanceState]
     * @return: void
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        // The permission check runs only above API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            String[] PERMISSIONS = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_WIFI_STATE"
            };
            //读写权限
            for (int i = 0; i < PERMISSIONS.length; i++) {
                // Example: with both storage permissions denied, the loop sends two identical
                // requests for all three permissions.
                int permission = ContextCompat.checkSelfPermission(activity,
                        PERMISSIONS[i]);
                // Each denied entry triggers a request for the whole list under PERMISSION_CODE.
                if (permission == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_CODE);
                }
            }
        }
        // After activation, the payment helper's onCreate is chosen with the same Huawei, Amazon,
        // Google order as pay().
        active();
        if (ModuleUtil.isSupportHuaweiIAP()) {
            Log.i(TAG, "isSupportHuaweiIAP huaweiiap.onCreate");
            try {
                HuaweiPayHelper.getInstance().onCreate(activity);
            } catch (Exception e) {
                Log.e(TAG, "isSupportHuaweiIAP huaweiiap.onCreate exception:" + e.getMessage());
            }
        } else if (ModuleUtil.isSupportAmazonIAP()) {
            Log.i(TAG, "isSupportAmazonIAP amazoniap.onCreate");
            try {
                AmazonPayHelper.getInstance().onCreate(activity);
            } catch (Exception e) {
                Log.e(TAG, "isSupportAmazonIAP amazoniap.onCreate exception:" + e.getMessage());
            }
        } else {
            GooglePayHelper.getInstance().onCreate();
        }
    }

    /**
     * The Huawei call is not wrapped in try. An Amazon exception is only logged and httpCall gets
     * no callback.
     */
    public void getGoodsList(HttpUtil.HttpCall<String> httpCall) {
        if (ModuleUtil.isSupportHuaweiIAP()) {
            Log.e(TAG, "isSupportHuaweiIAP huaweiPayHelper.getGoodsList");
            HuaweiPayHelper.getInstance().getGoodsList(httpCall);
        } else if (ModuleUtil.isSupportAmazonIAP()) {
            Log.i(TAG, "isSupportAmazonIAP amazoniap.getGoodsList");
            try {
                AmazonPayHelper.getInstance().getGoodsList(httpCall);
            } catch (Exception e) {
                Log.e(TAG, "isSupportAmazonIAP amazoniap.getGoodsList exception:" + e.getMessage());
            }
        } else {
            GooglePayHelper.getInstance().getGoodsList(httpCall);
        }
    }

    /**
     * Only Huawei can report VIP state. Other builds always get error code 0 with "无vip状态", and a
     * Huawei exception is reported as -1.
     */
    public void getVipState(Activity mActivity, DrmCheckNotifier drmCheckNotifier) {
        if (ModuleUtil.isSupportHuaweiIAP()) {
            Log.i(TAG, "isSupportHuaweiIAP huaweiiap.getVipState");
            try {
                HuaweiPayHelper.getInstance().getVipState(mActivity, drmCheckNotifier);
            } catch (Exception e) {
                Log.e(TAG, "huaweiiap.getVipState error:" + e.getMessage());
                drmCheckNotifier.onError(-1, "不支持华为模块，原因：" + e.getMessage());
            }
        } else {
            drmCheckNotifier.onError(0, "无vip状态");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AnalysisHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Keeps SDKConfig.mActivity set to the most recently resumed activity; userTrailLogin builds
     * its LoginInfoDao from that field.
     */
    public void initApplication(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity mActivity) {
                SDKConfig.getInternal().mActivity = mActivity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        CacheHelper.getInstance().setApplicationContext(application);
        GooglePayHelper.getInstance().initApplication(application);
    }

    public void setAntiAdditionVerifyListener(AntiAdditionVerifyListener listener) {

    }

    /**
     * Passes straight to HttpController with the caller's params and listener.
     */
    public void batchDelivery(Object params, HttpRespondListener listener) {
        HttpController.getInstance().batchDelivery(params, listener);
    }

    /**
     * Passes straight to HttpController, which reports through the given callback.
     */
    public void getHistoryList(PaidGoodsCallback listener) {
        HttpController.getInstance().getHistoryList(listener);
    }

    /**
     * Results are forwarded only when Huawei IAP is present: the pay helper first, outside try,
     * then the IAP helper, whose exceptions are logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ModuleUtil.isSupportHuaweiIAP()) {
            Log.d(TAG, "isSupportHuaweiIAP called huaweiiap.onActivityResult");
            HuaweiPayHelper.getInstance().onActivityResult(requestCode, resultCode, data);
            try {
                HuaweiIAPHelper.getHelper().onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult: e " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
