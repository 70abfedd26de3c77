/*
 * Public facade for the game, a lazily created singleton that forwards login, logout, payment,
 * order queries, lifecycle and permission callbacks to one shared SDK object. On top of that it
 * sets up Google and Facebook login and holds an attribution helper. initApplication and init each
 * give that helper the application context. The static sdk field is created only inside
 * getInstance, so every instance method is reached with sdk already set. Activity results fan out
 * to the SDK, Google and Facebook handlers.
 */
package com.lanrenia.welfaresdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.lantero.facebook.login.FacebookLogin;
import com.lantero.google.login.GoogleLoginSDK;
import com.lanrenia.minigame.api.callback.DrmCheckNotifier;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.PaidGoodsCallback;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.GoogleConf;
import com.lanrenia.minigame.data.bean.InitParams;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.module.ApkAttributionDecoration;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyDecoration;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;
import com.lanrenia.minigame.utils.AssetsUtil;
import com.lanrenia.welfaresdk.impl.IntervalConfigListener;
import com.lanrenia.welfaresdk.impl.SDK;
import com.lanrenia.welfaresdk.net.HttpUtil;

public class YXSDK {
    private static final String TAG = "YXSDK";

    /**
     * This field is static and shared by every caller. It is assigned inside the lock before
     * INSTANCE is published.
     */
    private static SDK sdk;
    private static volatile YXSDK INSTANCE;

    /**
     * These are set only by init, so they read null and 0 until init has run.
     */
    public String VERSION_NAME;
    public int VERSION_CODE;
    /**
     * Created together with the facade. Whichever of init and initApplication runs last decides
     * the context it holds.
     */
    private final ApkAttributionDecoration apkAttributionDecoration = new ApkAttributionDecoration();


    private YXSDK() {
    }

    /**
     * The first call also creates the SDK delegate that every other method forwards to, before the
     * instance is published.
     */
    public static YXSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (YXSDK.class) {
                if (INSTANCE == null) {
                    if (sdk == null) {
                        sdk = new SDK();
                    }
                    INSTANCE = new YXSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化入口
     *
     * @param context
     * @param initParams
     */
    public void init(Activity context, InitParams initParams) {
        Log.d(TAG, "init() called with: activity = [" + context + "], initParams = [" + initParams + "]");
        // The SDK is initialised before the version fields are set, so if sdk.init throws,
        // VERSION_NAME and VERSION_CODE stay unset.
        sdk.init(context, initParams);
        apkAttributionDecoration.setContext(context.getApplicationContext());
        VERSION_NAME = "1.2.5";
        VERSION_CODE = 230104;
    }


    /**
     * 游客登录
     */
    public void visitorLogin() {
        sdk.userTrailLogin();
    }


    /**
     * 注销
     */
    public void Logout() {
        // Takes no activity argument; the SDK receives whatever CacheHelper reports as the init
        // activity.
        sdk.logout(CacheHelper.getInstance().getInitActivity());
    }


    /**
     * 需要开发者调起登录
     */
    public void login() {
        sdk.userLogin();
    }


    /**
     * 支付接口
     *
     * @param activity     游戏上下文
     * @param gameRoleInfo 角色信息
     * @param orderInfo 订单信息
     * @param callback  支付结果回调
     */
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayNotifier callback) {
        // The callback goes to the SDK with this call and is separate from the PayNotifier
        // registered on SDK7477Notifier.
        sdk.pay(activity, gameRoleInfo, orderInfo, callback);
    }



    public void onCreate(Activity activity, Bundle savedInstanceState) {
        sdk.onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        sdk.onResume(activity);
    }

    public void onStart(Activity activity) {
        sdk.onStart(activity);
    }

    public void onPause(Activity activity) {
        sdk.onPause(activity);
    }

    /**
     * 需要在回调中处理结果进行处理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestroy(Activity activity) {
        sdk.onDestroy(activity);
    }


    /**
     * 防沉迷接口合入
     *
     * @param listener
     */
    public void setAntiAdditionVerifyListener(AntiAdditionVerifyListener listener) {
        sdk.setAntiAdditionVerifyListener(listener);
    }

    /**
     * 返回防沉迷辅助类，为获取防沉迷信息接口
     *
     * @return AntiAdditionVerifyDecoration
     * @see AntiAdditionVerifyListener
     */
    public AntiAdditionVerifyDecoration getAntiAdditionVerifyDecoration() {
        return sdk.getAntiAdditionVerifyDecoration();
    }

    public void initApplication(Application application) {
        sdk.initApplication(application);
        apkAttributionDecoration.setContext(application.getApplicationContext());
        // Reads googleConf.json from the APK assets and parses it into GoogleConf. If the parse
        // yields null or google_login is null, the dereference on the next line throws
        // NullPointerException.
        String json = AssetsUtil.getAssetsJson("googleConf.json", application);
        GoogleConf googleConf = GsonUtils.fromJson(json, GoogleConf.class);
        GoogleLoginSDK.getInstance().initApplication(application, googleConf.google_login.server_client_id);
        //初始化Facebook各环境参数
        FacebookLogin.getInstance().init();
    }


    /**
     * 批量发货
     *
     * @param data
     * @param httpRespondListener
     */
    public void batchDelivery(Object data, HttpRespondListener httpRespondListener) {
        sdk.batchDelivery(data, httpRespondListener);
    }

    /**
     * 查询已经支付过的历史订单列表
     *
     * @param callback
     */
    public void getHistoryList(PaidGoodsCallback callback) {
        sdk.getHistoryList(callback);
    }


    /**
     * 设置归因回调
     *
     * @param listener
     */
    public void setApkAttributionListener(ApkAttributionDecoration.ApkAttributionDataListener listener) {
        // Only sets the listener; the context the helper uses comes from init or initApplication.
        apkAttributionDecoration.setListener(listener);
    }

    public ApkAttributionDecoration getApkAttributionDecoration(){
        return apkAttributionDecoration;
    }

    /**
     * This field is public and overwritten on each getIntervalConfig call, so it holds only the
     * most recent listener, which is also forwarded to the SDK.
     */
    public IntervalConfigListener intervalConfigListener;
    /**
     * 获取渠道打点间隔配置
     * @param intervalConfigListener
     */
    public void getIntervalConfig(IntervalConfigListener intervalConfigListener){
        this.intervalConfigListener = intervalConfigListener;
        sdk.getIntervalConfig(intervalConfigListener);
    }

    public void getGoodsList(HttpUtil.HttpCall<String> httpRespondListener) {
        sdk.getGoodsList(httpRespondListener);
    }

    public void getVipState(Activity context, DrmCheckNotifier listener) {
        sdk.getVipState(context, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
        // The Google sign-in request code only adds a log line. Every result, whatever its code, is
        // still passed to the SDK, Google and Facebook handlers in that order.
        if (requestCode == GoogleLoginSDK.SIGN_IN_REQUEST_CODE){
            Log.d("googleLogin", "google Intent"+data);
        }
        GoogleLoginSDK.onActivityResult(requestCode,resultCode,data);
        //将结果转交Facebook登录处理
        FacebookLogin.getInstance().onActivityResult(requestCode,resultCode,data);
    }
}
