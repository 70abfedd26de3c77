/*
 * Routes the game's ad calls to one ad network adapter and holds calls made before that adapter is
 * ready. initAdModule checks the application and params, requires the main process, and refuses
 * while the module is loading or loaded. It then registers, via reflection, the adapter chosen by
 * cpsAdType from the cached init params with YXSubject. Each preload/show call either forwards
 * straight to YXSubject or, while the local ready flag is false, queues the latest request per ad
 * type and records its preload-or-show action in AdActionHelper. After load success, the queued
 * requests are replayed on the main thread one second later and then discarded.
 */
package com.lanrenia.minigame.module.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.AdModuleLoadListener;
import com.lanrenia.minigame.api.callback.AdModuleLoadState;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.common.YXSubject;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.minigame.utils.LogUtils;
import com.lanrenia.welfaresdk.widget.ui.LogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdDispatcher {

    private static final String TAG = "MiniGameSDK";

    /**
     * volatile together with the double-checked lock in getInstance makes other threads see a
     * fully constructed instance.
     */
    private static volatile AdDispatcher instance;
    /**
     * Keyed by the ad type strings "banner", "rewardAd", "Interstitial", "fullVideo" and "flowAd".
     * It holds one pending request per type, and a later request of the same type overwrites the
     * earlier one.
     */
    private final Map<String, AdCacheBean> adCacheMapper = new ConcurrentHashMap<>();
    private AdModuleLoadListener listener;
    /**
     * Gate read by every preload/show method. Only checkAndSetAdModuleLoadState sets it, and it
     * only ever sets it to true.
     */
    private volatile boolean isAdModuleLoadSuccess = false;
    /**
     * Moves from NONE to LOADING to SUCCESS or FAILURE. initAdModule refuses while LOADING or
     * SUCCESS, so it can run again after FAILURE.
     */
    private volatile AdModuleLoadState adModuleLoadState = AdModuleLoadState.NONE;

    private AdDispatcher() {

    }

    public static AdDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdDispatcher.class) {
                if (instance == null) {
                    instance = new AdDispatcher();
                }
            }
        }

        return instance;
    }

    public void initAdModule(Application application, InitParams params,
                             AdModuleLoadListener listener) {

        LogView.insertContent("initAdModule() called with: adModuleLoadListener = [" + listener + "]");

        if (params == null || application == null) {
            Log.e(TAG, "Application 或 InitParams 不能为空！必须先初始化sdk。请使用：MiniGameAPI.getInstance().initApplication()初始化");
            return;
        }

        // Initialization goes ahead only in the process whose name equals the package name; a null
        // process name also aborts.
        String mainProcessName = AppUtil.getProcessName(application);
        if (mainProcessName == null) {
            Log.e(TAG, "主线程不能为空！");
            return;
        }

        if (!mainProcessName.equals(application.getPackageName())) {
            Log.e(TAG, "请在主进程进行初始化！");
            return;
        }

        if (getAdModuleLoadState() == AdModuleLoadState.SUCCESS || getAdModuleLoadState() == AdModuleLoadState.LOADING) {
            Log.e(TAG, "不要重复初始化广告组件！");
            return;
        }


        // The listener is stored before loading starts because adLoadSuccess, reached in this same
        // call chain, reports through it.
        this.listener = listener;
        adModuleLoading();

        getAdParams(application);
    }

    public void getAdParams(Application application) {
        updateAdParams(application);
    }

    private void updateAdParams(Application application) {
        // Params are read from the memory cache under "SMG_PARAMS", not from the params passed to
        // initAdModule. The cache must already hold non-null params with a non-null cpsAdType,
        // because addAdTask calls a method on it directly.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // Existing observers are removed first, so after repeated calls only the adapter for the
        // current cpsAdType stays registered.
        removeAllAdTask();
        addAdTask(params);


        // Success is reported right after registration and before YXSubject.onApplicationCreate
        // receives the application and params.
        adLoadSuccess();

        YXSubject.getInstance().onApplicationCreate(application, params);
    }

    /**
     * @return 返回渠道广告配置
     */
    private String getConfig(String networkAdType, String localAdType) {
        // getConfig("", "topon") returns "topon", and getConfig("max", "topon") returns "max"; a
        // null network value also falls back to the local one.
        return TextUtils.isEmpty(networkAdType) ? localAdType : networkAdType;
    }

    public void adLoadFailure(String msg) {
        Log.d(TAG, "adLoadFailure() called with: msg = [" + msg + "]");
        try {
            if (getInstance().getAdModuleLoadListener() != null) {
                getInstance().getAdModuleLoadListener().onLoadedFailure(0, msg);
            }

            // The state becomes FAILURE whether or not the listener throws; the listener receives
            // code 0 with the message.
            adModuleLoadState = AdModuleLoadState.FAILURE;
        } catch (Exception e) {
            adModuleLoadState = AdModuleLoadState.FAILURE;
            Log.e(TAG, "adLoadFailure() called with: e = [" + e.getMessage() + "]");
        }
    }

    public void adLoadSuccess() {
        Log.d(TAG, "adLoadSuccess() called");
        try {
            if (getInstance().getAdModuleLoadListener() != null) {
                getInstance().getAdModuleLoadListener().onLoadedSuccess();
            }

            // The state is set and replay is scheduled on both the normal and the exception path,
            // so a throwing listener still lets queued ads run.
            adModuleLoadState = AdModuleLoadState.SUCCESS;
            executeAdRemedyTask();
        } catch (Exception e) {
            adModuleLoadState = AdModuleLoadState.SUCCESS;
            Log.e(TAG, "adLoadFailure() called with: e = [" + e.getMessage() + "]");
            executeAdRemedyTask();
        }
    }

    public AdModuleLoadListener getAdModuleLoadListener() {
        return listener;
    }

    private void removeAllAdTask() {
        YXSubject.getInstance().removeAllAdObserver();
    }

    private void addAdTask(InitParams params) {
        String cpsAdType = params.cpsAdType;

        // Matching ignores case, so "AdMob" selects addAdmobAd. A value matching none of the six
        // registers no observer, yet updateAdParams still reports success.
        if (cpsAdType.equalsIgnoreCase("topon")) {
            addToponAd();
        } else if (cpsAdType.equalsIgnoreCase("msdk")) {
            addMsdkAd();
        } else if (cpsAdType.equalsIgnoreCase("fn")) {
            addFNAd();
        } else if (cpsAdType.equalsIgnoreCase("admob")) {
            addAdmobAd();
        } else if (cpsAdType.equalsIgnoreCase("max")) {
            addMax();
        } else if (cpsAdType.equalsIgnoreCase("huaweiad")) {
            addHuaweiAd();
        }
    }

    private void addToponAd() {
        try {
            // Each add method loads its adapter class by name and calls that class's static
            // getInstance. If the class is not packaged or lacks the method, the exception is
            // swallowed and nothing is registered.
            Class<?> aClass = Class.forName("com.lanrenia.minigame.channel.ToponAdApi");
            Method method = aClass.getDeclaredMethod("getInstance");
            // Invoking with a null receiver works only because getInstance is static.
            Object object = method.invoke(null);
            YXSubject.getInstance().registerObserver(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
    }

    private void addFNAd() {
        try {
            Class<?> aClass = Class.forName("com.lanrenia.minigame.channel.funeng.FNAdApi");
            Method method = aClass.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            YXSubject.getInstance().registerObserver(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
    }

    private void addAdmobAd() {
        try {
            Class<?> aClass = Class.forName("com.lanrenia.minigame.channel.googleadmob.AdMobAdApi");
            Method method = aClass.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            YXSubject.getInstance().registerObserver(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
    }

    private void addMsdkAd() {
        try {
            Class<?> aClass = Class.forName("com.lanrenia.minigame.channel.MsdkAdApi");
            Method method = aClass.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            YXSubject.getInstance().registerObserver(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
    }

    private void addMax() {
        try {
            Class<?> aClass = Class.forName("com.lanrenia.minigame.channel.applovinmax.MaxAdApi");
            Method method = aClass.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            YXSubject.getInstance().registerObserver(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
    }

    private void addHuaweiAd() {
        try {
            Class<?> aClass = Class.forName("com.lanrenia.minigame.channel.huaweiad.HuaweiAdApi");
            Method method = aClass.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            YXSubject.getInstance().registerObserver(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
    }

    /**
     * Public, so outside code can mark the module as loading; initAdModule calls it after its
     * checks and before the params are read.
     */
    public void adModuleLoading() {
        adModuleLoadState = AdModuleLoadState.LOADING;
    }

    public AdModuleLoadState getAdModuleLoadState() {
        return adModuleLoadState;
    }

    private boolean isAdModuleInit() {
        return MiniGameAPI.getInstance().getAdModuleLoadState() != AdModuleLoadState.NONE;
    }

    /**
     * Every preload/show method follows this pattern. Before the gate opens, the request is queued
     * under its type key, here "rewardAd" with PRELOAD. Preload and show of the same type share a
     * key, so only the last action is kept. For example, preloadRewardedAd followed by
     * showRewardedAd leaves the show bean in the map and SHOW in AdActionHelper, so one
     * showRewardedAd is replayed.
     */
    public void preloadRewardedAd(Activity activity, CommonAdParams commonAdParams,
                                  AdCallback callback) {
        LogView.insertContent("preloadRewardedAd");
        LogUtils.d("preloadRewardedAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().preloadRewardedAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "rewardAd",
                    AdActionState.PRELOAD);
        }

    }

    public void showRewardedAd(Activity activity, CommonAdParams commonAdParams,
                               AdCallback callback) {
        LogView.insertContent("showRewardedAd");
        LogUtils.d("showRewardedAd");

        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().showRewardedAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "rewardAd",
                    AdActionState.SHOW);
        }

    }

    public void preloadBannerAd(Activity activity, CommonAdParams commonAdParams,
                                AdCallback callback) {
        LogView.insertContent("preloadBannerAd");
        LogUtils.d("preloadBannerAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().preloadBannerAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "banner",
                    AdActionState.PRELOAD);
        }

    }

    /**
     * The banner show call goes to YXSubject.showBanner, and the replay in executeBannerTask uses
     * the same call.
     */
    public void showBannerAd(Activity activity, CommonAdParams commonAdParams, AdCallback callback) {
        LogView.insertContent("showBannerAd");
        LogUtils.d("showBannerAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().showBanner(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "banner",
                    AdActionState.SHOW);
        }
    }

    public void preloadInterstitialAd(Activity activity, CommonAdParams commonAdParams,
                                      AdCallback callback) {
        LogView.insertContent("preloadInterstitialAd");
        LogUtils.d("preloadInterstitialAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().preloadInterstitialAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "Interstitial",
                    AdActionState.PRELOAD);
        }

    }

    public void showInterstitialAd(Activity activity, CommonAdParams commonAdParams,
                                   AdCallback callback) {
        LogView.insertContent("showInterstitialAd");
        LogUtils.d("showInterstitialAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().showInterstitialAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "Interstitial",
                    AdActionState.SHOW);
        }

    }

    public void preloadFullScreenVideoAd(Activity activity, CommonAdParams commonAdParams,
                                         AdCallback callback) {
        LogView.insertContent("preloadFullScreenVideoAd");
        LogUtils.d("preloadFullScreenVideoAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().preloadFullScreenVideoAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "fullVideo",
                    AdActionState.PRELOAD);
        }

    }

    public void showFullScreenVideoAd(Activity activity, CommonAdParams commonAdParams,
                                      AdCallback callback) {
        LogView.insertContent("showFullScreenVideoAd");
        LogUtils.d("showFullScreenVideoAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().showFullScreenVideoAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "fullVideo",
                    AdActionState.SHOW);
        }

    }

    public void preloadInformationFlowAd(Activity activity, CommonAdParams commonAdParams,
                                         AdCallback callback) {
        LogView.insertContent("preloadInformationFlowAd");
        LogUtils.d("preloadInformationFlowAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().preloadInformationFlowAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "flowAd",
                    AdActionState.PRELOAD);
        }

    }

    public void showInformationFlowAd(Activity activity, CommonAdParams commonAdParams,
                                      AdCallback callback) {
        LogView.insertContent("showInformationFlowAd");
        LogUtils.d("showInformationFlowAd");
        if (isAdModuleLoadSuccess) {
            YXSubject.getInstance().showInformationFlowAd(activity, commonAdParams, callback);
        } else {
            setAdTask(activity, commonAdParams, callback, "flowAd",
                    AdActionState.SHOW);
        }

    }

    /**
     * The gate is re-checked first so that later calls go direct once MiniGameAPI reports SUCCESS,
     * but this call is still queued. The action recorded in AdActionHelper and the bean in the map
     * use the same type key, and replay reads both.
     */
    private void setAdTask(Activity activity, CommonAdParams commonAdParams, AdCallback callback,
                           String adType, AdActionState adState) {
        checkAndSetAdModuleLoadState();

        setAdState(adType, adState);

        AdCacheBean adCacheBean = AdCacheBean.getAdCacheBean(activity, commonAdParams, callback);
        adCacheMapper.put(adType, adCacheBean);
    }

    public void executeAdRemedyTask() {
        checkAndSetAdModuleLoadState();

        // A main-looper Handler makes the replay run on the main thread whatever thread called
        // this. The gate is opened beforehand, so calls arriving during the 1000 ms delay go
        // straight through.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remedyTask();
            }
        }, 1000L);
    }

    private void remedyTask() {
        Log.d(TAG, "remedyTask() called");

        for (Map.Entry<String, AdCacheBean> entry : adCacheMapper.entrySet()) {
            AdCacheBean adCacheBean = entry.getValue();

            // A request whose page is no longer active is skipped; the rest are still replayed,
            // and the clear and reset below drop it with them.
            if (!adCacheBean.isActivePage()) {
                continue;
            }

            Log.d(TAG, "remedyTask: entry = " + entry.getKey());
            LogView.insertContent("remedyTask: entry = " + entry.getKey());

            // The keys come only from the literals used in setAdTask, so each case here must match
            // them exactly. Each execute method takes the action from AdActionHelper rather than
            // from the bean.
            switch (entry.getKey()) {
                case "banner":
                    executeBannerTask(adCacheBean);
                    break;
                case "rewardAd":
                    executeRewardTask(adCacheBean);
                    break;
                case "Interstitial":
                    executeInterstitialTask(adCacheBean);
                    break;
                case "fullVideo":
                    executeFullscreenVideoTask(adCacheBean);
                    break;
                case "flowAd":
                    executeInformationFlowTask(adCacheBean);
                    break;
            }
        }

        // Emptying the queue and resetting the per-type actions after the loop keeps a later
        // success from replaying the same requests again.
        adCacheMapper.clear();
        AdActionHelper.getInstance().resetAdState();
    }

    private void executeInformationFlowTask(AdCacheBean adCacheBean) {
        // If the recorded action is neither PRELOAD nor SHOW, nothing is called; the other execute
        // methods below behave the same way.
        if (AdActionHelper.getInstance().getInformationFlowAdState() == AdActionState.PRELOAD) {
            YXSubject.getInstance().preloadInformationFlowAd(adCacheBean.activity, adCacheBean.commonAdParams,
                    adCacheBean.callback);

        } else if (AdActionHelper.getInstance().getInformationFlowAdState() == AdActionState.SHOW) {
            YXSubject.getInstance().showInformationFlowAd(adCacheBean.activity, adCacheBean.commonAdParams,
                    adCacheBean.callback);
        }
    }

    private void executeFullscreenVideoTask(AdCacheBean adCacheBean) {
        if (AdActionHelper.getInstance().getFullscreenVideoAdState() == AdActionState.PRELOAD) {
            YXSubject.getInstance().preloadFullScreenVideoAd(adCacheBean.activity,
                    adCacheBean.commonAdParams, adCacheBean.callback);

        } else if (AdActionHelper.getInstance().getFullscreenVideoAdState() == AdActionState.SHOW) {
            YXSubject.getInstance().showFullScreenVideoAd(adCacheBean.activity,
                    adCacheBean.commonAdParams, adCacheBean.callback);
        }
    }

    private void executeInterstitialTask(AdCacheBean adCacheBean) {
        if (AdActionHelper.getInstance().getInterstitialAdState() == AdActionState.PRELOAD) {
            YXSubject.getInstance().preloadInterstitialAd(adCacheBean.activity,
                    adCacheBean.commonAdParams, adCacheBean.callback);

        } else if (AdActionHelper.getInstance().getInterstitialAdState() == AdActionState.SHOW) {
            YXSubject.getInstance().showInterstitialAd(adCacheBean.activity, adCacheBean.commonAdParams,
                    adCacheBean.callback);
        }
    }

    private void executeRewardTask(AdCacheBean adCacheBean) {
        if (AdActionHelper.getInstance().getRewardAdState() == AdActionState.PRELOAD) {
            YXSubject.getInstance().preloadRewardedAd(adCacheBean.activity,
                    adCacheBean.commonAdParams, adCacheBean.callback);

        } else if (AdActionHelper.getInstance().getRewardAdState() == AdActionState.SHOW) {
            YXSubject.getInstance().showRewardedAd(adCacheBean.activity, adCacheBean.commonAdParams,
                    adCacheBean.callback);
        }

    }

    private void executeBannerTask(AdCacheBean adCacheBean) {
        if (AdActionHelper.getInstance().getBannerAdState() == AdActionState.PRELOAD) {
            YXSubject.getInstance().preloadBannerAd(adCacheBean.activity,
                    adCacheBean.commonAdParams, adCacheBean.callback);

        } else if (AdActionHelper.getInstance().getBannerAdState() == AdActionState.SHOW) {
            YXSubject.getInstance().showBanner(adCacheBean.activity, adCacheBean.commonAdParams,
                    adCacheBean.callback);
        }
    }

    private void checkAndSetAdModuleLoadState() {
        // The flag changes only one way: it becomes true when MiniGameAPI reports SUCCESS and
        // nothing here sets it back.
        if (MiniGameAPI.getInstance().getAdModuleLoadState() == AdModuleLoadState.SUCCESS) {
            isAdModuleLoadSuccess = true;
        }
    }

    private void setAdState(String adType, AdActionState adState) {
        if (TextUtils.isEmpty(adType)) {
            return;
        }

        // Matching is case-sensitive, so "interstitial" would not match "Interstitial"; unknown
        // types leave AdActionHelper unchanged.
        switch (adType) {
            case "banner":
                AdActionHelper.getInstance().setBannerAdState(adState);
                break;
            case "rewardAd":
                AdActionHelper.getInstance().setRewardAdState(adState);
                break;
            case "Interstitial":
                AdActionHelper.getInstance().setInterstitialAdState(adState);
                break;
            case "fullVideo":
                AdActionHelper.getInstance().setFullscreenVideoAdState(adState);
                break;
            case "flowAd":
                AdActionHelper.getInstance().setInformationFlowAdState(adState);
                break;
        }
    }

    public AdLoadState getAdLoadState(String adType) {
        // Load status per ad type comes straight from YXSubject, so it reflects the registered
        // adapter, not this class's queue.
        return YXSubject.getInstance().getAdLoadState(adType);
    }
}
