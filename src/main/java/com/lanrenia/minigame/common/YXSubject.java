/*
 * Holds the registered ad modules in one process-wide, copy-on-write list. Each public preload or
 * show call goes through dispatch, which uses empty params in place of null. dispatch then makes
 * the same request on every module in turn, each with its own SubjectAdCallback carrying that
 * module's ad source and the request's type tag. With no modules, the caller gets error -1 at
 * once. getAdLoadState merges the per-module states, with READY over LOADING over NONE.
 */
package com.lanrenia.minigame.common;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.helper.AdCallbackHelper;
import com.lanrenia.minigame.module.ad.AdLoadState;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the ad modules registered by AdDispatcher and hands each ad request and lifecycle call to
 * them. The caller's AdCallback is wrapped so it hears the module's ad source and the ad type tag,
 * and every ad's revenue is reported through HttpController.adReport.
 */
public class YXSubject {

    private static final String TAG = "YXSubject";

    /**
     * volatile for the double-checked getInstance below.
     */
    private static volatile YXSubject instance;

    /**
     * Copy-on-write, so dispatch and lifecycle loops walk a snapshot while registration or
     * removeAllAdObserver may run on another thread.
     */
    private final List<AdImpl> observers = new CopyOnWriteArrayList<>();

    private YXSubject() {
    }

    public static YXSubject getInstance() {
        if (instance == null) {
            synchronized (YXSubject.class) {
                if (instance == null) {
                    instance = new YXSubject();
                }
            }
        }
        return instance;
    }

    /**
     * Only ad modules (AdImpl) are kept, each once.
     */
    public void registerObserver(Object observer) {
        if (!(observer instanceof AdImpl)) {
            Log.e(TAG, "registerObserver: not an ad module: " + observer);
            return;
        }
        // The equals-based check keeps a module registered twice only once, so it receives each
        // request once.
        if (!observers.contains(observer)) {
            observers.add((AdImpl) observer);
        }
    }

    /**
     * After clearing, dispatch reports the no-module error until modules register again, and
     * lifecycle calls reach no one.
     */
    public void removeAllAdObserver() {
        observers.clear();
    }

    /**
     * Lifecycle calls go to every module in registration order; unlike YXManager, start and
     * restart are not forwarded here.
     */
    public void onApplicationCreate(Application application, InitParams params) {
        for (AdImpl observer : observers) {
            observer.onApplicationCreate(application, params);
        }
    }

    public void onActivityCreate(Activity activity) {
        for (AdImpl observer : observers) {
            observer.onActivityCreate(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (AdImpl observer : observers) {
            observer.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (AdImpl observer : observers) {
            observer.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (AdImpl observer : observers) {
            observer.onActivityStop(activity);
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (AdImpl observer : observers) {
            observer.onActivityDestroy(activity);
        }
    }

    /**
     * READY if any module has the ad ready, else LOADING if any is loading it, else NONE.
     */
    public AdLoadState getAdLoadState(String adType) {
        // Starts at NONE. For example, modules reporting LOADING, NONE, READY return READY at the
        // third; LOADING, NONE returns LOADING.
        AdLoadState state = AdLoadState.NONE;
        for (AdImpl observer : observers) {
            AdLoadState moduleState = observer.getAdLoadState(adType);
            // Returns at the first READY without asking the remaining modules.
            if (moduleState == AdLoadState.READY) {
                return moduleState;
            }
            if (moduleState == AdLoadState.LOADING) {
                state = moduleState;
            }
        }
        return state;
    }

    public void preloadRewardedAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Each request method only ties the module call to its type tag; the lambda receives the
        // module, the defaulted params and the wrapped callback from dispatch.
        dispatch(InnerAdCallback.REWARDAD, params, callback, (m, p, c) -> m.preloadRewardedAd(activity, p, c));
    }

    public void showRewardedAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.REWARDAD, params, callback, (m, p, c) -> m.showRewardedAd(activity, p, c));
    }

    public void preloadBannerAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.BANNER, params, callback, (m, p, c) -> m.preloadBannerAd(activity, p, c));
    }

    public void showBanner(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.BANNER, params, callback, (m, p, c) -> m.showBanner(activity, p, c));
    }

    public void preloadInterstitialAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.INTERSTITIAL, params, callback, (m, p, c) -> m.preloadInterstitialAd(activity, p, c));
    }

    public void showInterstitialAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.INTERSTITIAL, params, callback, (m, p, c) -> m.showInterstitialAd(activity, p, c));
    }

    public void preloadFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.FULLVIDEO, params, callback, (m, p, c) -> m.preloadFullScreenVideoAd(activity, p, c));
    }

    public void showFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.FULLVIDEO, params, callback, (m, p, c) -> m.showFullScreenVideoAd(activity, p, c));
    }

    public void preloadInformationFlowAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.FLOWAD, params, callback, (m, p, c) -> m.preloadInformationFlowAd(activity, p, c));
    }

    public void showInformationFlowAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.FLOWAD, params, callback, (m, p, c) -> m.showInformationFlowAd(activity, p, c));
    }

    public void preloadSplashAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.SPLASH, params, callback, (m, p, c) -> m.preloadSplashAd(activity, p, c));
    }

    public void showSplashAd(Activity activity, CommonAdParams params, AdCallback callback) {
        dispatch(InnerAdCallback.SPLASH, params, callback, (m, p, c) -> m.showSplashAd(activity, p, c));
    }

    /**
     * One module call; dispatch fills in the params and wrapped callback, and each lambda captures
     * the activity itself.
     */
    private interface AdCall {
        void call(AdImpl module, CommonAdParams params, InnerAdCallback callback);
    }

    /**
     * Null params become empty ones, so a module reads its default ad unit ids.
     */
    private void dispatch(String adType, CommonAdParams params, AdCallback callback, AdCall call) {
        Log.d(TAG, "dispatch() called with: adType = [" + adType + "], params = [" + params + "]");
        CommonAdParams adParams = params == null ? new CommonAdParams() : params;
        // With no module, the error still goes through a wrapper, with UNKNOWN as the source, so
        // the caller sees the same callback shape as a module error.
        if (observers.isEmpty()) {
            Log.e(TAG, "dispatch: 没有可用的广告模块");
            AdCallbackHelper.onError(new SubjectAdCallback(InnerAdCallback.UNKNOWN, adType, callback),
                    "-1", "没有可用的广告模块");
            return;
        }
        // Every module receives the request, so with two modules one call can give the caller two
        // load results, each labelled with its module's ad source.
        for (AdImpl observer : observers) {
            call.call(observer, adParams, new SubjectAdCallback(observer.getAdSource(), adType, callback));
        }
    }

    /**
     * Wraps a callback for an ad module called without YXSubject.
     */
    public static InnerAdCallback wrapCallback(String adSource, String adType, AdCallback callback) {
        // Gives the same fixed source, type and revenue reporting as dispatch, for callers that
        // hold a module directly.
        return new SubjectAdCallback(adSource, adType, callback);
    }

    /**
     * The caller's callback as the ad loaders see it: fixed ad source and type, revenue reported.
     */
    private static class SubjectAdCallback implements InnerAdCallback {
        /**
         * Fixed at construction; every forwarded event reports these values instead of those the
         * loader passes.
         */
        private final String adSource;
        private final String adType;
        private final AdCallback callback;

        SubjectAdCallback(String adSource, String adType, AdCallback callback) {
            this.adSource = adSource;
            this.adType = adType;
            this.callback = callback;
        }

        @Override
        public void onAdRevenuePaid(String adJson) {
            Log.d(TAG, "onAdRevenuePaid() called with: adType = [" + adType + "], adJson = [" + adJson + "]");
            HttpController.getInstance().adReport(adJson, new HttpUtil.HttpCall<PublicBean>() {
                @Override
                public void onSuccess(int code, PublicBean data) {
                    Log.d(TAG, "adReport onSuccess() called with: code = [" + code + "]");
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, "adReport onError() called with: code = [" + code + "], msg = [" + msg + "]");
                }
            });
        }

        @Override
        public void onError(String loaderAdSource, String loaderAdType, String code, String msg) {
            // The loader's own source and type arguments are ignored, and a null caller callback
            // makes every event do nothing.
            if (callback != null) callback.onError(adSource, adType, code, msg);
        }

        @Override
        public void onAdLoadSuccess(String loaderAdSource, String loaderAdType) {
            if (callback != null) callback.onAdLoadSuccess(adSource, adType);
        }

        @Override
        public void onAdShow(String loaderAdSource, String loaderAdType, String adInfo) {
            // adInfo is passed through unchanged; only the source and type are replaced.
            if (callback != null) callback.onAdShow(adSource, adType, adInfo);
        }

        @Override
        public void onAdClose(String loaderAdSource, String loaderAdType, String adInfo) {
            if (callback != null) callback.onAdClose(adSource, adType, adInfo);
        }

        @Override
        public void onAdClicked(String loaderAdSource, String loaderAdType, String adInfo) {
            if (callback != null) callback.onAdClicked(adSource, adType, adInfo);
        }

        @Override
        public void onAdCompleted(String loaderAdSource, String loaderAdType, String adInfo) {
            if (callback != null) callback.onAdCompleted(adSource, adType, adInfo);
        }

        @Override
        public void onAdSkippedVideo(String loaderAdSource, String loaderAdType) {
            if (callback != null) callback.onAdSkippedVideo(adSource, adType);
        }

        @Override
        public void onAdShowFailed(String loaderAdSource, String loaderAdType, String code, String msg) {
            if (callback != null) callback.onAdShowFailed(adSource, adType, code, msg);
        }
    }
}
