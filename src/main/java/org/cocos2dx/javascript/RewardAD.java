/*
 * Runs the MiniGameAPI rewarded-ad flow and acts as the AdCallback for both preloading and
 * showing. The constructor preloads a "rewardAd". showAd checks on the UI thread that the ad is
 * READY, then shows it behind a loading dialog. enableShow blocks overlapping shows: showAd clears
 * it, and it is set again when the ad is not ready, on error, show failure, close, completion or
 * skip. On completion the stored orderId goes to JavaScript as ON_REWARDAD_SUCC. AppActivity.app
 * must be set before construction.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.module.ad.AdLoadState;
import com.lanrenia.welfaresdk.utils.DialogUtils;

class RewardAD implements AdCallback {
    private static final String TAG = "MiniGameSDK";

    /**
     * Created lazily on the first show and reused afterwards.
     */
    private Dialog loadingDialog;
    private boolean enableShow = true;
    private String uid, orderId;

    public RewardAD() {
        preloadAd("rewardAd");
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(AppActivity.app);
        }
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    public void dismissLoadingDialog() {
        // Nothing was ever shown, so there is nothing to dismiss.
        if (loadingDialog == null) {
            return;
        }
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only "rewardAd" is supported; any other type produces a toast.
     */
    private void preloadAd(final String adType) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (adType) {
                    case "rewardAd": {
                        preloadRewardAd();
                        break;
                    }
                    default: {
                        toast("不支持的广告类型");
                    }
                }
            }
        });
    }

    private void preloadRewardAd() {
        CommonAdParams commonAdParams = new CommonAdParams();
        MiniGameAPI.getInstance().preloadRewardedAd(AppActivity.app, commonAdParams, this);
    }

    public void showAd(String uid, String orderId) {
        // A call made while a show is still pending returns silently, and its uid and orderId are
        // dropped.
        if (enableShow == false) {
            return;
        }
        enableShow = false;
        this.uid = uid;
        this.orderId = orderId;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not READY, the flag is reset so the game can try again; no new
                // preload is requested here.
                if (AdLoadState.READY == MiniGameAPI.getInstance().getAdLoadState("rewardAd")) {
                    showRewardAd();
                } else {
                    toast("广告未加载完成！");
                    enableShow = true;
                }
            }
        });
    }

    private void showRewardAd() {
        showLoadingDialog();
        CommonAdParams commonAdParams = new CommonAdParams();
        MiniGameAPI.getInstance().showRewardedAd(AppActivity.app, commonAdParams, this);
    }

    @Override
    public void onError(String adSource, String adType, String code, String msg) {
        log("onError() called with: adSource = [" + adSource + "], adType = [" + adType + "], code = [" + code + "], msg = [" + msg + "]");
        // The loading dialog belongs only to the rewarded flow, so it is dismissed only for that
        // ad type.
        if ("rewardAd".equals(adType)) {
            dismissLoadingDialog();
        }
        enableShow = true;
    }

    @Override
    public void onAdLoadSuccess(String adSource, String adType) {
        log("onAdLoadSuccess() called with: adSource = [" + adSource + "], adType = [" + adType + "]");
        if ("rewardAd".equals(adType)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onAdShow(String adSource, String adType, String adInfo) {
        log("onAdShow() called with: adSource = [" + adSource + "], adType = [" + adType + "], adInfo = [" + adInfo + "]");
        if ("rewardAd".equals(adType)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onAdClose(String adSource, String adType, String adInfo) {
        log("onAdClose() called with: adSource = [" + adSource + "], adType = [" + adType + "], adInfo = [" + adInfo + "]");
        // Closing only reopens the gate; the reward is sent from onAdCompleted.
        enableShow = true;
    }

    @Override
    public void onAdClicked(String adSource, String adType, String adInfo) {
        log("onAdClicked() called with: adSource = [" + adSource + "], adType = [" + adType + "], adInfo = [" + adInfo + "]");
    }

    @Override
    public void onAdCompleted(String adSource, String adType, String adInfo) {
        log("onAdCompleted() called with: adSource = [" + adSource + "], adType = [" + adType + "], adInfo = [" + adInfo + "]");
        AppActivity.callJSFunc(NativeMessage.ON_REWARDAD_SUCC, orderId);
        enableShow = true;
    }

    @Override
    public void onAdSkippedVideo(String adSource, String adType) {
        // Skipping sends no reward to JavaScript, only reopens the gate.
        log("onAdSkippedVideo() called with: adSource = [" + adSource + "], adType = [" + adType + "]");
        enableShow = true;
    }

    @Override
    public void onAdShowFailed(String adSource, String adType, String code, String msg) {
        log("onAdShowFailed() called with: adSource = [" + adSource + "], adType = [" + adType
        + "], code = [" + code + "], msg = [" + msg + "]");
        if ("rewardAd".equals(adType)) {
            dismissLoadingDialog();
        }
        enableShow = true;
    }

    private void log(String msg) {
        Log.d(TAG, "toast() called with: msg = [" + msg + "]");
    }

    /**
     * Toast must be created on the UI thread; preloadAd and showAd call this inside runOnUiThread.
     */
    private void toast(String msg) {
        Toast.makeText(AppActivity.app, msg, Toast.LENGTH_SHORT).show();
    }
}
