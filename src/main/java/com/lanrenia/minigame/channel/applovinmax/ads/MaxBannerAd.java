/*
 * Loads and shows an AppLovin MAX banner for one ad unit, and reports load, show, click, close,
 * error and revenue events to an InnerAdCallback through AdCallbackHelper. loadAd builds a fresh
 * MaxAdView and starts a load. onAdLoaded marks the view READY, then either attaches it to the
 * stored container, when loadAndShowAd has set the action to SHOW, or keeps it as a preload.
 * showAd attaches a ready view at once, reports a show failure while a load is running, and
 * otherwise loads and then shows. Failed loads and displays are retried through a Handler, and
 * onAdHidden discards the view.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.common.AdLoader;
import com.lanrenia.minigame.helper.AdCallbackHelper;
import com.lanrenia.minigame.module.ad.AdActionState;
import com.lanrenia.minigame.module.ad.AdLoadState;

import java.util.concurrent.TimeUnit;

public class MaxBannerAd extends AdLoader implements MaxAdViewAdListener, MaxAdRevenueListener {

  private static final String TAG = "MaxBannerAd";
  private final boolean isLoadAndShow = false;
  /**
   * The default constructor binds this to the looper of the thread that constructs the object, so
   * retries run on that thread.
   */
  private final Handler handler = new Handler();
  private MaxAdView adView;
  private Activity activity;
  private InnerAdCallback callback;
  private ViewGroup bannerContainer;
  private int width;
  private int height;
  /**
   * Set when a show is requested, so that only the next onAdDisplayed reports onAdShow and
   * onAdCompleted; later displays report nothing until another show sets it again.
   */
  private boolean isFirstShow = false;

  private MaxAdViewAdListener innerListener = null;

  /**
   * SHOW means the next successful load should attach the view; onAdLoaded resets it to NONE after
   * attaching, or sets PRELOAD when no show was pending.
   */
  private AdActionState adActionState = AdActionState.NONE;
  private CommonAdParams adParams;

  @Override
  public void loadAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
    Log.d(TAG, "loadAd() called with: activity = [" + activity + "], adParams = ["
            + adParams + "], callback1 = [" + callback + "]");

    // A missing unit id returns before any callback is stored or invoked, so the caller gets no
    // callback; if reached from loadAndShowAd, SHOW and isFirstShow remain set.
    if(TextUtils.isEmpty(adParams.toponBannerCodeId)){
      Log.e(TAG, "loadAd: toponBannerCodeId 不能为空");
      return;
    }

    this.adParams = adParams;

    bannerContainer = adParams.bannerContainer;
    height = adParams.bannerHeightPx;
    width = adParams.bannerWidthPx;

    this.callback = callback;
    this.activity = activity;

    // A load already in progress is reported as a show failure, to the callback this call has just
    // stored.
    if (isLoading()) {
      AdCallbackHelper.onAdShowFailed(this.callback);
      return;
    }

    // A ready view is reused without reloading and only reported as loaded.
    if (isReady()) {
      AdCallbackHelper.onAdLoadSuccess(this.callback);
      return;
    }

    // Failure callbacks leave this as LOADING while the retry runs; only onAdLoaded moves it to
    // READY.
    adLoadState = AdLoadState.LOADING;

    // Each fresh load builds a new MaxAdView, which replaces the adView field.
    initAdView(activity, bannerContainer,adParams.toponBannerCodeId);
    adView.loadAd();
  }

  private void initAdView(Activity activity, final ViewGroup bannerContainer, String bannerId) {

    // The view and its listener are built with or without a container, so a banner can be
    // preloaded; showAd adds the view to the container it is given.
    adView = new MaxAdView(bannerId, activity);

    // The wrapper forwards to this class's own listener methods and adds retries: 2 seconds after
    // a failed load, and on the next handler turn after a failed display.
    innerListener = new MaxAdViewAdListener() {
      @Override
      public void onAdExpanded(MaxAd ad) {
        MaxBannerAd.this.onAdExpanded(ad);
      }

      @Override
      public void onAdCollapsed(MaxAd ad) {
        MaxBannerAd.this.onAdCollapsed(ad);
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
        MaxBannerAd.this.onAdLoaded(ad);
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
        MaxBannerAd.this.onAdDisplayed(ad);
      }

      @Override
      public void onAdHidden(MaxAd ad) {
        MaxBannerAd.this.onAdHidden(ad);
      }

      @Override
      public void onAdClicked(MaxAd ad) {
        MaxBannerAd.this.onAdClicked(ad);
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        MaxBannerAd.this.onAdLoadFailed(adUnitId, error);
        retryLoadAd(2);
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MaxBannerAd.this.onAdDisplayFailed(ad, error);
        retryLoadAd();
      }
    };

    adView.setListener(innerListener);
    adView.setRevenueListener(this);

    // A height of 0 means WRAP_CONTENT, so bannerHeightPx 0 gives a wrapping view and 150 gives
    // 150 px; the width is used exactly as given.
    adView.setLayoutParams(new FrameLayout.LayoutParams(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));


    // Set adaptive banner size
    adView.setExtraParameter("adaptive_banner", "true");
  }


  @Override
  public void showAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
    Log.d(TAG, "showAd() called with: activity = [" + activity + "], adParams = ["
            + adParams + "], callback1 = [" + callback + "]");
    // A show needs a container; without one the call returns with no callback.
    if(adParams.bannerContainer==null){
      Log.e(TAG, "loadAd: bannerContainer 不能为空");
      return;
    }
    bannerContainer = adParams.bannerContainer;
    height = adParams.bannerHeightPx;
    width = adParams.bannerWidthPx;

    this.callback = callback;

    // A ready view is attached immediately, and isFirstShow makes the next onAdDisplayed report
    // the show and its completion.
    if (isReady()) {
      isFirstShow = true;
      showAd();
    } else if (isLoading()) {
      AdCallbackHelper.onAdShowFailed(this.callback);
      return;
    } else {
      // The view is neither ready nor loading, so it loads with the SHOW action and onAdLoaded
      // attaches it.
      loadAndShowAd(activity, adParams, this.callback);
    }
  }

  @Override
  public void resetAdState() {
    // Dropping the view makes isReady false, so the next show goes through a fresh load, and
    // pending retries find no view to reload.
    adView = null;
    adLoadState = AdLoadState.NONE;
    adActionState = AdActionState.NONE;
  }


  @Override
  public boolean isReady() {
    // Requires both a completed load and a live view.
    return adLoadState == AdLoadState.READY && adView != null;
  }

  @Override
  public void loadAndShowAd(final Activity activity, final CommonAdParams adParams, final InnerAdCallback callback) {

    // Set before loadAd so that onAdLoaded attaches the view once the load completes.
    isFirstShow = true;
    adActionState = AdActionState.SHOW;

    loadAd(activity, adParams,callback);

  }

  private void showAd() {
    // With no container the ready view stays detached; otherwise existing children are removed
    // first, so only this banner remains in the container.
    if (bannerContainer != null) {
      bannerContainer.removeAllViews();
      bannerContainer.addView(adView, new FrameLayout.LayoutParams(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
    }
  }

  public void retryLoadAd() {
    retryLoadAd(0);
  }

  /**
   * The delay is in seconds and converted to milliseconds, so 2 becomes 2000 ms. adView is read
   * when the task runs, so a view cleared by resetAdState is skipped, and a newer view built by
   * loadAd is the one reloaded.
   */
  public void retryLoadAd(int time) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Log.d(TAG, "run() called");
        if (adView != null) {
          Log.d(TAG, "加载失败，重新加载");
          adView.loadAd();
        }
      }
    }, TimeUnit.SECONDS.toMillis(time));
  }

  @Override
  public void onAdExpanded(MaxAd maxAd) {
    Log.d(TAG, "onAdExpanded() called with: ad = [" + maxAd + "]");
  }

  @Override
  public void onAdCollapsed(MaxAd maxAd) {
    Log.d(TAG, "onAdCollapsed() called with: ad = [" + maxAd + "]");

  }

  @Override
  public void onAdLoaded(final MaxAd maxAd) {
    Log.d(TAG, "onAdLoaded() called with: ad = [" + maxAd + "]");
    // READY is set before the callback, so a caller that checks isReady inside onAdLoadSuccess
    // sees true.
    adLoadState = AdLoadState.READY;
    AdCallbackHelper.onAdLoadSuccess(callback);
    // A pending SHOW attaches the view now and is then cleared; otherwise the load is kept as a
    // preload.
    if (adActionState == AdActionState.SHOW) {
      showAd();
      adActionState = AdActionState.NONE;
    } else {
      adActionState = AdActionState.PRELOAD;
    }
  }

  @Override
  public void onAdDisplayed(MaxAd ad) {
    Log.d(TAG, "onAdDisplayed() called with: ad = [" + ad + "]");
    if (isFirstShow) {
      AdCallbackHelper.onAdShow(callback);
      isFirstShow = false;
      AdCallbackHelper.onAdCompleted(callback);
    }
  }

  @Override
  public void onAdHidden(MaxAd maxAd) {
    Log.d(TAG, "onAdHidden() called with: ad = [" + maxAd + "]");
    // Hiding discards the view, so the next show must load again.
    resetAdState();
    AdCallbackHelper.onAdClose(callback);
  }

  @Override
  public void onAdClicked(MaxAd maxAd) {
    AdCallbackHelper.onAdClicked(callback);
  }

  @Override
  public void onAdLoadFailed(String adUnitId, MaxError error) {
    Log.d(TAG, "onAdLoadFailed() called with: adUnitId = [" + adUnitId + "], error = [" + error.toString() + "]");
    // The MAX error code is passed as a string together with its message; the load state is left
    // as it is, and the wrapper's retry handles recovery.
    AdCallbackHelper.onError(callback, String.valueOf(error.getCode()), error.getMessage());
  }

  @Override
  public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    Log.d(TAG, "onAdDisplayFailed() called with: ad = [" + ad + "], error = [" + error.toString() + "]");
    AdCallbackHelper.onError(callback, String.valueOf(error.getCode()), error.getMessage());
  }

  @Override
  public void onAdRevenuePaid(MaxAd maxAd) {
    Log.d(TAG, "onAdRevenuePaid() called with: ad = [" + maxAd.toString() + "]");
    double revenue = maxAd.getRevenue();
    // Uses the Activity stored by loadAd for the SDK lookup.
    String countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();  // Returns the code of the country in which the user is located.
    String networkName = maxAd.getNetworkName();
    String adUnitIdentifier = maxAd.getAdUnitId();  // The MAX Ad Unit ID
    String networkPlacement = maxAd.getNetworkPlacement();

    // Built by string concatenation. network_firm_id comes from getPlacement and is written
    // unquoted; the other values are written as quoted strings, with revenue in the double's
    // string form, for example 0.0012.
    String adJson = "{\"from\": \"maxsdk\", \"adunit_format\": \"Banner\", \"network_firm_id\": "
            + maxAd.getPlacement()
            + ", \"ad_network_rit_id\": \"" + adUnitIdentifier
            + "\",\"publisher_revenue\": \"" + revenue
            + "\",\"country_code\": \"" + countryCode
            + "\",\"network_name\": \"" + networkName
            + "\",\"network_placement\": \"" + networkPlacement
            + "\"}";
    Log.d(TAG, "onAdRevenuePaid ad_json " + adJson);
    AdCallbackHelper.onAdRevenuePaid(callback, adJson);

  }

  @Override
  public String getAdType() {
    return InnerAdCallback.BANNER;
  }
}
