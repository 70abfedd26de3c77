/*
 * Singleton facade that passes each lifecycle, ad and logging call to one SMCSJSDK instance, which
 * is created together with the singleton in getInstance. The only state it holds is that delegate.
 * Any thread or call-order rules therefore live in SMCSJSDK. Most methods forward their arguments
 * unchanged. adShow and adClickSuccess log their arguments first. The four-argument logDot swaps
 * the Activity for its application context. logDot(String) and the callback-less information-flow
 * and splash preloads fill in an empty string or a null callback.
 */
package com.lanrenia.minigame.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.SMCSJSDK;
import com.lanrenia.minigame.impl.CommonImpl;
import com.lanrenia.minigame.impl.LifecycleInterface;

public class SMGameAPI extends AdImpl implements LifecycleInterface, CommonImpl {

  private static final String TAG = "SMGameAPI";
  /**
   * Only getInstance assigns this, and every method dereferences it, so callers should obtain the
   * object through getInstance.
   */
  private SMCSJSDK sdk;

  /**
   * Declared volatile so the unlocked read in getInstance sees a fully built object, sdk included,
   * once another thread has published it.
   */
  private volatile static SMGameAPI INSTANCE;

  /**
   * Lazily creates the single instance under the class lock; the second null check stops two
   * racing threads from each building one. It is published only once its sdk is set.
   */
  public static SMGameAPI getInstance() {
    if (INSTANCE == null) {
      synchronized (SMGameAPI.class) {
        if (INSTANCE == null) {
          SMGameAPI instance = new SMGameAPI();
          instance.sdk = new SMCSJSDK();
          INSTANCE = instance;
        }
      }
    }
    return INSTANCE;
  }

  /**
   * This hook and the five activity hooks below pass their arguments to the SDK without checks, so
   * a null Application or Context reaches it unchanged.
   */
  @Override
  public void onApplicationCreate(Application application, InitParams initParams) {
    sdk.onApplicationCreate(application, initParams);
  }

  @Override
  public void onActivityCreate(Context context) {
    sdk.onActivityCreate(context);
  }

  @Override
  public void onActivityResume(Context context) {
    sdk.onActivityResume(context);
  }

  @Override
  public void onActivityPause(Context context) {
    sdk.onActivityPause(context);
  }

  @Override
  public void onActivityStop(Context context) {
    sdk.onActivityStop(context);
  }

  @Override
  public void onActivityDestroy(Context context) {
    sdk.onActivityDestroy(context);
  }


  /**
   * The request code and the paired permission and result arrays go through untouched; any
   * matching against earlier permission requests happens in the SDK.
   */
  @Override
  public void onRequestPermissionsResult(Context context, int requestCode,
      String[] permissions, int[] grantResults) {
    sdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
  }


  /**
   * Logs its arguments at debug level before forwarding: the Context appears through its toString,
   * and adInfo is printed as given.
   */
  @Override
  public void adShow(Context context, String adPosition, String adInfo) {
    Log.d(TAG,
        "adShow() called with: context = [" + context + "]" + ", adPosition = [" + adPosition + "]"
            + ", adInfo = [" + adInfo + "]");
    sdk.adShow(context, adPosition, adInfo);
  }

  @Override
  public void adClickSuccess(Context context, String adPosition, String adInfo) {
    Log.d(TAG,
        "adClickSuccess() called with: context = [" + context + "], adPosition = [" + adPosition
            + "], adInfo = [" + adInfo + "]");
    sdk.adClickSuccess(context, adPosition, adInfo);
  }


  /**
   * Hands the View to the SDK; this class keeps no reference to it.
   */
  @Override
  public void setSimulateClick(View view) {
    sdk.setSimulateClick(view);
  }


  @Override
  public void logReportInfo(Activity activity, String service, String action, String transId,
      String data) {
    sdk.logReportInfo(activity, service, action, transId, data);
  }

  @Override
  public void logReportDebug(Activity activity, String service, String action, String transId,
      Throwable throwable) {
    sdk.logReportDebug(activity, service, action, transId, throwable);
  }

  @Override
  public void logReportWarn(Activity activity, String service, String action, String transId,
      String data) {
    sdk.logReportWarn(activity, service, action, transId, data);
  }

  @Override
  public void logReportError(Activity activity, String service, String action, String transId,
      Throwable throwable) {
    sdk.logReportError(activity, service, action, transId, throwable);
  }

  /**
   * Reduces the Activity to its application context and reuses the Context overload, so the SDK
   * never receives the Activity here; a null activity throws before the SDK is reached.
   */
  @Override
  public void logDot(Activity activity, String eventId, String eventName, String para) {
    logDot(activity.getApplicationContext(), eventId, eventName, para);
  }

  public void logDot(Context context, String eventId, String eventName, String para) {
    sdk.logDot(context, eventId, eventName, para);
  }

  /**
   * Unlike the four-argument form, this three-argument overload hands the Activity itself to the
   * SDK.
   */
  @Override
  public void logDot(Activity activity, String eventKey, String eventParams) {
    sdk.logDot(activity, eventKey, eventParams);
  }

  /**
   * Convenience overload that forwards eventKey with empty event params.
   */
  public void logDot(String eventKey) {
    sdk.logDot(eventKey, "");
  }

  /**
   * Forwards the trace ID and payload together with the context, and accepts any Context rather
   * than an Activity.
   */
  public void logDot(Context context, String eventId, String funcPoint, String describe,
      String traceID, String data) {
    sdk.logDot(context, eventId, funcPoint, describe, traceID, data);
  }

  /**
   * Each show method passes the activity, params and callback through untouched; the methods
   * return nothing, so outcomes reach the caller only through adCallback.
   */
  @Override
  public void showBanner(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
    sdk.showBanner(activity, adParams, adCallback);
  }

  @Override
  public void showInterstitialAd(Activity activity, CommonAdParams adParams,
      AdCallback adCallback) {
    sdk.showInterstitialAd(activity, adParams, adCallback);
  }

  @Override
  public void showRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
    sdk.showRewardedAd(activity, adParams, adCallback);
  }

  @Override
  public void showFullScreenVideoAd(Activity activity, CommonAdParams adParams,
      AdCallback adCallback) {
    sdk.showFullScreenVideoAd(activity, adParams, adCallback);
  }

  @Override
  public void showInformationFlowAd(Activity activity, CommonAdParams adParams,
      AdCallback adCallback) {
    sdk.showInformationFlowAd(activity, adParams, adCallback);
  }

  @Override
  public void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
    sdk.showSplashAd(activity, adParams, adCallback);
  }

  /**
   * The callback-less banner, interstitial, full-screen and rewarded preloads call the SDK's own
   * callback-less variants. The information-flow and splash preloads instead route through their
   * callback overloads with null.
   */
  @Override
  public void preloadBannerAd(Activity activity) {
    sdk.preloadBannerAd(activity);
  }

  public void preloadBannerAd(Activity activity, AdCallback adCallback) {
    sdk.preloadBannerAd(activity, adCallback);
  }

  @Override
  public void preloadInterstitialAd(Activity activity) {
    sdk.preloadInterstitialAd(activity);
  }

  public void preloadInterstitialAd(Activity activity, AdCallback adCallback) {
    sdk.preloadInterstitialAd(activity, adCallback);
  }

  @Override
  public void preloadFullScreenVideoAd(Activity activity) {
    sdk.preloadFullScreenVideoAd(activity);
  }

  /**
   * This callback overload calls the SDK's preloadInterstitialVideoAd rather than
   * preloadFullScreenVideoAd, so the two full-screen preload overloads reach different SDK
   * methods.
   */
  public void preloadFullScreenVideoAd(Activity activity, AdCallback adCallback) {
    sdk.preloadInterstitialVideoAd(activity, adCallback);
  }


  @Override
  public void preloadRewardedAd(Activity activity, CommonAdParams adParams) {
    sdk.preloadRewardedAd(activity, adParams);
  }

  @Override
  public void preloadRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
    sdk.preloadRewardedAd(activity, adParams, adCallback);
  }

  /**
   * Passes a null callback, so the SDK's callback overload receives null on this path.
   */
  @Override
  public void preloadInformationFlowAd(Activity activity) {
    preloadInformationFlowAd(activity, null);
  }

  @Override
  public void preloadInformationFlowAd(Activity activity, AdCallback adCallback) {
    sdk.preloadInformationFlowAd(activity, adCallback);
  }

  /**
   * As with the information-flow preload, the callback reaches the SDK as null.
   */
  public void preloadSplashAd(Activity activity, CommonAdParams adParams) {
    preloadSplashAd(activity, adParams, null);
  }

  @Override
  public void preloadSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
    sdk.preloadSplashAd(activity, adParams, adCallback);
  }
}
