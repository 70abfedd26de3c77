package com.lanrenia.minigame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.common.YXSubject;
import com.lanrenia.minigame.constant.Constants;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.module.ad.AdDispatcher;
import com.lanrenia.minigame.net.AsyncHttpHelper;
import com.lanrenia.minigame.net.Callback;
import com.lanrenia.minigame.net.Util;
import com.lanrenia.minigame.utils.DeviceUtil;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics and ad channel behind SMGameAPI. Event, ad and log reports go signed to the report
 * host; ad requests go on to AdDispatcher (splash ads to YXSubject).
 */
public class SMCSJSDK {
    private static final String TAG = "SMCSJSDK";
    private Context appContext;

    public void onApplicationCreate(Application application, InitParams initParams) {
        Log.d(TAG, "onApplicationCreate() called with: initParams = [" + initParams + "]");
        appContext = application.getApplicationContext();
    }

    public void onActivityCreate(Context context) {
        Log.d(TAG, "onActivityCreate() called with: context = [" + context + "]");
    }

    public void onActivityResume(Context context) {
        Log.d(TAG, "onActivityResume() called with: context = [" + context + "]");
    }

    public void onActivityPause(Context context) {
        Log.d(TAG, "onActivityPause() called with: context = [" + context + "]");
    }

    public void onActivityStop(Context context) {
        Log.d(TAG, "onActivityStop() called with: context = [" + context + "]");
    }

    public void onActivityDestroy(Context context) {
        Log.d(TAG, "onActivityDestroy() called with: context = [" + context + "]");
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "]");
    }

    // ---------------------------------------------------------------- reports

    public void logDot(String eventKey, String eventParams) {
        logDot(null, eventKey, eventParams, "");
    }

    public void logDot(Activity activity, String eventKey, String eventParams) {
        logDot(activity, eventKey, eventParams, "");
    }

    public void logDot(Context context, String eventKey, String eventParams, String gameVersion) {
        logDot(context, eventKey, eventParams, gameVersion, null, null);
    }

    /**
     * Without a gid from the caller, gid and key are the statistics ones (ModuleUtil), else the
     * game's own saved ones.
     */
    public void logDot(Context context, String eventKey, String eventParams, String gameVersion, String gid, String cpsKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("event_key", eventKey);
        params.put("event_params", eventParams);
        params.put("game_version", gameVersion);
        report(context, "sdk/eventLog", params, gid, cpsKey);
    }

    public void adShow(Context context, String adPosition, String adInfo) {
        adReport(context, "show", adPosition, adInfo);
    }

    public void adClickSuccess(Context context, String adPosition, String adInfo) {
        adReport(context, "click", adPosition, adInfo);
    }

    private void adReport(Context context, String action, String adPosition, String adInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("ad_position", adPosition);
        params.put("ad_info", adInfo);
        report(context, "sdk/adLog", params, null, null);
    }

    public void logReportInfo(Activity activity, String service, String action, String transId, String data) {
        logReport(activity, "info", service, action, transId, data);
    }

    public void logReportWarn(Activity activity, String service, String action, String transId, String data) {
        logReport(activity, "warn", service, action, transId, data);
    }

    public void logReportDebug(Activity activity, String service, String action, String transId, Throwable throwable) {
        logReport(activity, "debug", service, action, transId, Log.getStackTraceString(throwable));
    }

    public void logReportError(Activity activity, String service, String action, String transId, Throwable throwable) {
        logReport(activity, "error", service, action, transId, Log.getStackTraceString(throwable));
    }

    private void logReport(Context context, String level, String service, String action, String transId, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("service", service);
        params.put("action", action);
        params.put("trans_id", transId);
        params.put("data", data);
        report(context, "sdk/log", params, null, null);
    }

    /**
     * Adds gid, os, ts, device, uid and channel, then signs every field with Util.getSign.
     */
    private void report(Context context, final String path, Map<String, Object> params, String gid, String key) {
        Context ctx = context != null ? context.getApplicationContext()
                : appContext != null ? appContext : CacheHelper.getInstance().getApplicationContext();
        if (ctx == null) {
            Log.e(TAG, path + ": SDK未初始化，不上报");
            return;
        }
        if (TextUtils.isEmpty(gid)) {
            gid = ModuleUtil.getLogDotGid();
            key = ModuleUtil.getLogDotCpsKey();
        }
        if (TextUtils.isEmpty(gid)) {
            gid = SPUtil.get(ctx, Constants.MNG_GID);
            key = SPUtil.get(ctx, Constants.MNG_APPKEY);
        }
        params.put("gid", gid);
        params.put("os", "android");
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        params.put("device_id", DeviceUtil.get7477SmallGameDeviceId(ctx));
        params.put("uid", SPUtil.get(ctx, "UID"));
        params.put("channel", SPUtil.get(ctx, Constants.MNG_CHANNL, ""));
        params.put("sign", Util.getSign(params, key));
        AsyncHttpHelper.get(com.lanrenia.welfaresdk.net.Constants.REPORT_URL + path, params, new Callback() {
            @Override
            public void onResponse(String url, Object data) {
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    if (json.optInt("code") != 1) {
                        Log.e(TAG, path + " 上报失败--code:" + json.optInt("code") + ",msg:" + json.optString("msg"));
                        return;
                    }
                    Log.d(TAG, path + " 上报成功");
                } catch (JSONException e) {
                    Log.e(TAG, path + " 上报失败--e:", e);
                }
            }

            @Override
            public void onFailure(String url, Throwable tr) {
                Log.e(TAG, path + " 上报失败--tr:", tr);
            }
        });
    }

    /**
     * Taps the middle of the view: a down and an up touch event.
     */
    public void setSimulateClick(final View view) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                float x = view.getWidth() / 2f;
                float y = view.getHeight() / 2f;
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
                MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(down);
                view.dispatchTouchEvent(up);
                down.recycle();
                up.recycle();
            }
        });
    }

    // ---------------------------------------------------------------- ads

    public void showBanner(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        AdDispatcher.getInstance().showBannerAd(activity, adParams, adCallback);
    }

    public void showInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        AdDispatcher.getInstance().showInterstitialAd(activity, adParams, adCallback);
    }

    public void showRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        AdDispatcher.getInstance().showRewardedAd(activity, adParams, adCallback);
    }

    public void showFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        AdDispatcher.getInstance().showFullScreenVideoAd(activity, adParams, adCallback);
    }

    public void showInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        AdDispatcher.getInstance().showInformationFlowAd(activity, adParams, adCallback);
    }

    public void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        YXSubject.getInstance().showSplashAd(activity, adParams, adCallback);
    }

    public void preloadBannerAd(Activity activity) {
        preloadBannerAd(activity, null);
    }

    public void preloadBannerAd(Activity activity, AdCallback adCallback) {
        AdDispatcher.getInstance().preloadBannerAd(activity, null, adCallback);
    }

    public void preloadInterstitialAd(Activity activity) {
        preloadInterstitialAd(activity, null);
    }

    public void preloadInterstitialAd(Activity activity, AdCallback adCallback) {
        AdDispatcher.getInstance().preloadInterstitialAd(activity, null, adCallback);
    }

    public void preloadFullScreenVideoAd(Activity activity) {
        preloadInterstitialVideoAd(activity, null);
    }

    public void preloadInterstitialVideoAd(Activity activity, AdCallback adCallback) {
        AdDispatcher.getInstance().preloadFullScreenVideoAd(activity, null, adCallback);
    }

    public void preloadRewardedAd(Activity activity, CommonAdParams adParams) {
        preloadRewardedAd(activity, adParams, null);
    }

    public void preloadRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        AdDispatcher.getInstance().preloadRewardedAd(activity, adParams, adCallback);
    }

    public void preloadInformationFlowAd(Activity activity, AdCallback adCallback) {
        AdDispatcher.getInstance().preloadInformationFlowAd(activity, null, adCallback);
    }

    public void preloadSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        YXSubject.getInstance().preloadSplashAd(activity, adParams, adCallback);
    }
}
