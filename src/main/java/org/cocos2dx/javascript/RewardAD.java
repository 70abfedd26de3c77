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

    public void showAd(String _uid, String _orderId) {
        if (enableShow == false) {
            return;
        }
        enableShow = false;
        uid = _uid;
        orderId = _orderId;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
    public void onError(String s, String s1, String s2, String s3) {
        log("onError() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "], s3 = [" + s3 + "]");
	    if ("rewardAd".equals(s1)) {
            dismissLoadingDialog();
        }
        enableShow = true;
    }

    @Override
    public void onAdLoadSuccess(String s, String s1) {
        log("onAdLoadSuccess() called with: s = [" + s + "], s1 = [" + s1 + "]");
	    if ("rewardAd".equals(s1)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onAdShow(String s, String s1, String s2) {
        log("onAdShow() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "]");
	    if ("rewardAd".equals(s1)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onAdClose(String s, String s1, String s2) {
        log("onAdClose() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "]");
        enableShow = true;
    }

    @Override
    public void onAdClicked(String s, String s1, String s2) {
        log("onAdClicked() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "]");
    }

    @Override
    public void onAdCompleted(String s, String s1, String s2) {
        log("onAdCompleted() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "]");
        AppActivity.callJSFunc(NativeMessage.ON_REWARDAD_SUCC, orderId);
        enableShow = true;
    }

    @Override
    public void onAdSkippedVideo(String s, String s1) {
        log("onAdSkippedVideo() called with: s = [" + s + "], s1 = [" + s1 + "]");
        enableShow = true;
    }

    @Override
    public void onAdShowFailed(String s, String s1,  String s2,  String s3) {
        log("onAdShowFailed() called with: adSource = [" + s + "], adType = [" + s1
        + "], code = [" + s2 + "], msg = [" + s3 + "]");
		if ("rewardAd".equals(s1)) {
            dismissLoadingDialog();
        }
        enableShow = true;
    }

    private void log(String msg) {
        Log.d(TAG, "toast() called with: msg = [" + msg + "]");
    }

    private void toast(String msg) {
        Toast.makeText(AppActivity.app, msg, Toast.LENGTH_SHORT).show();
    }
}
