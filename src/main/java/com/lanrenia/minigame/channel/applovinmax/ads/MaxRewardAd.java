/*
 * Supplies the MaxFullscreenAd hooks with a MaxRewardedAd and overrides onAdFinished so that
 * completion depends on the reward. isRewarded is cleared before each show, set by onUserRewarded,
 * and read when the base onAdHidden calls onAdFinished. If the user was rewarded, completed was
 * already sent; otherwise skipped is reported before close.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.applovinmax.MaxAdApi;
import com.lanrenia.minigame.helper.AdCallbackHelper;

/**
 * AppLovin MAX rewarded video: the reward reports completed; closed without a reward reports
 * skipped.
 */
public class MaxRewardAd extends MaxFullscreenAd implements MaxRewardedAdListener {

    private MaxRewardedAd rewardedAd;
    /**
     * True only from onUserRewarded until the next show; it decides at close whether skipped is
     * reported.
     */
    private boolean isRewarded = false;

    @Override
    protected String getUnitId(CommonAdParams adParams, InitParams initParams) {
        return MaxAdApi.getUnitId(adParams.toponRewardCodeId, initParams.toponRewardPlacementId);
    }

    @Override
    protected void loadMaxAd(Activity activity, String unitId) {
        // Obtained from MaxRewardedAd.getInstance for this unit id; the listener and revenue
        // listener are set again on each load.
        rewardedAd = MaxRewardedAd.getInstance(unitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();
    }

    @Override
    protected boolean isMaxAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    protected void showMaxAd() {
        // Cleared before each show so a reward from an earlier showing cannot count for this one.
        isRewarded = false;
        rewardedAd.showAd();
    }

    @Override
    protected void destroyMaxAd() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    protected void onAdFinished() {
        // Replaces the base completed report. A rewarded viewing already reported completed in
        // onUserRewarded, so only an unrewarded one reports here, as skipped.
        if (!isRewarded) {
            AdCallbackHelper.onAdSkippedVideo(callback);
        }
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
        Log.d(TAG, "onUserRewarded() called with: ad = [" + maxAd + "], reward = [" + reward.getAmount() + " " + reward.getLabel() + "]");
        isRewarded = true;
        AdCallbackHelper.onAdCompleted(callback);
    }

    @Override
    protected String getAdFormat() {
        return "Rewarded";
    }

    @Override
    public String getAdType() {
        return InnerAdCallback.REWARDAD;
    }
}
