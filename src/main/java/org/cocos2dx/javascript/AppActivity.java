/*
 * Hosts the Cocos game and bridges its script to the mini-game SDK. onCreate stores the activity
 * in the static app field and registers init, login and logout notifiers, each of which turns an
 * SDK outcome into a call of a named script function. It then hands the activity to MiniGameAPI
 * and builds the reward ad and updater helpers. Each lifecycle callback is forwarded to the SDK
 * after the framework's own handling. The static entry points need onCreate to have run first,
 * because they use app, rewardAD and apkUpdate.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.LoginNotifier;
import com.lanrenia.minigame.api.callback.LogoutNotifier;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.api.callback.SDKException;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.LoginResult;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's activity: it joins the game script to the SDK. The script calls the static methods
 * below, and hears the SDK's results through callJSFunc.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    /**
     * Set in onCreate and never cleared; callJSFunc and pay read it, so they need an activity to
     * have been created.
     */
    public static AppActivity app;
    private static RewardAD rewardAD;
    private static ApkUpdate apkUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // The notifiers are registered before MiniGameAPI.onCreate is called, so they are in place
        // for anything that call reports.
        MiniGameAPI.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                callJSFunc(NativeMessage.ON_SDK_INIT_SUCC, "");
            }

            @Override
            public void onFailed(SDKException error) {
                callJSFunc(NativeMessage.ON_SDK_INIT_FAIL, error.getErrorMsg());
            }
        });
        MiniGameAPI.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The whole LoginResult reaches the script as one JSON string produced by Gson.
                callJSFunc(NativeMessage.ON_LOGIN_SUCC, new Gson().toJson(loginResult));
            }

            @Override
            public void onFailed(SDKException exception) {
                callJSFunc(NativeMessage.ON_LOGIN_FAIL, exception.getErrorMsg());
            }

            @Override
            public void onCancel() {
                callJSFunc(NativeMessage.ON_LOGIN_CANCEL, "");
            }
        });
        MiniGameAPI.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                callJSFunc(NativeMessage.ON_LOGOUT_SUCC, "");
            }

            @Override
            public void onFailed(SDKException exception) {
                callJSFunc(NativeMessage.ON_LOGOUT_FAIL, exception.getErrorMsg());
            }
        });
        MiniGameAPI.getInstance().onCreate(this);
        rewardAD = new RewardAD();
        apkUpdate = new ApkUpdate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MiniGameAPI.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MiniGameAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiniGameAPI.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiniGameAPI.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MiniGameAPI.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MiniGameAPI.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MiniGameAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to YXSDK rather than MiniGameAPI, unlike the activity results
        // above.
        YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls the game script's function of that name with one string argument, on the GL thread.
     */
    public static void callJSFunc(final String funcName, final String param) {
        Log.d(TAG, "callJSFunc: " + funcName + " [" + param + "]");
        // The script must be evaluated on the GL thread where the engine runs, not on the caller's
        // thread, so the call is queued there.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote wraps param in double quotes and escapes it. For example,
                // funcName f with param a"b evaluates window.f("a\"b");, and an empty param gives
                // window.f("");.
                Cocos2dxJavascriptJavaBridge.evalString("window." + funcName + "(" + JSONObject.quote(param) + ");");
            }
        });
    }

    // The static methods below are the ones the game script calls.

    public static void login() {
        MiniGameAPI.getInstance().login();
    }

    public static void visitorLogin() {
        MiniGameAPI.getInstance().visitorLogin();
    }

    public static void logout() {
        MiniGameAPI.getInstance().logout();
    }

    public static void pay(String roleJson, String orderJson) {
        Gson gson = new Gson();
        // Gson maps JSON keys onto the bean fields by name. A malformed string throws here, before
        // the SDK is called.
        GameRoleInfo roleInfo = gson.fromJson(roleJson, GameRoleInfo.class);
        OrderInfo orderInfo = gson.fromJson(orderJson, OrderInfo.class);
        MiniGameAPI.getInstance().pay(app, roleInfo, orderInfo, new PayNotifier() {
            @Override
            public void onSuccess(String cpOrderId, String extrasParams, String orderId) {
                callJSFunc(NativeMessage.ON_PAY_SUCC, payResult(cpOrderId, "orderId", orderId));
            }

            @Override
            public void onFailed(String cpOrderId, String message, String debugMessage) {
                // Failure and cancel both reach the script as ON_PAY_FAIL, and a cancel can be
                // told apart only by msg being "cancel". debugMessage is not passed on.
                callJSFunc(NativeMessage.ON_PAY_FAIL, payResult(cpOrderId, "msg", message));
            }

            @Override
            public void onCancel(String cpOrderId) {
                callJSFunc(NativeMessage.ON_PAY_FAIL, payResult(cpOrderId, "msg", "cancel"));
            }
        });
    }

    /**
     * Builds a two-key object; for example, ("c1", "orderId", "o9") gives
     * {"cpOrderId":"c1","orderId":"o9"}. A null value leaves its key out, because JSONObject.put
     * with null removes the key.
     */
    private static String payResult(String cpOrderId, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("cpOrderId", cpOrderId).put(key, value);
        } catch (Exception e) {
            Log.e(TAG, "payResult: " + e.getMessage());
        }
        return json.toString();
    }

    public static void showRewardAd(String uid, String orderId) {
        // rewardAD and apkUpdate are static and are replaced on each onCreate, so these calls go
        // to the helpers of the latest activity.
        rewardAD.showAd(uid, orderId);
    }

    public static void updateApk(String url) {
        apkUpdate.downLoadApk(url);
    }
}
