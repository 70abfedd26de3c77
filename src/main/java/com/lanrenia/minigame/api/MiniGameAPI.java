/*
 * Acts as the single public entry point of the mini-game SDK, reached through a lazily built
 * singleton. initApplication runs only in the app's main process. It merges the sdkinit.json and
 * ad.json asset values into the caller's InitParams, then sets up the channel, logging and
 * preferences, registers optional observer modules found by reflection, and starts the sub-SDKs
 * and the ad module. The Activity lifecycle methods forward to MiniGameSDK, YXSDK, YXSubject and
 * YXManager, each method to its own subset. Ad calls go to AdDispatcher, except splash ads, which
 * go to YXSubject. Login, pay, goods and VIP calls go to YXSDK. The params field links the steps:
 * onCreate only initialises YXSDK when initApplication has stored it first.
 */
package com.lanrenia.minigame.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.AdModuleLoadListener;
import com.lanrenia.minigame.api.callback.AdModuleLoadState;
import com.lanrenia.minigame.api.callback.CheckSandBoxNotifier;
import com.lanrenia.minigame.api.callback.DrmCheckNotifier;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.LoginNotifier;
import com.lanrenia.minigame.api.callback.LogoutNotifier;
import com.lanrenia.minigame.api.callback.PaidGoodsCallback;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.CommonAppInitParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.api.params.SMGParams;
import com.lanrenia.minigame.common.YXManager;
import com.lanrenia.minigame.common.YXSubject;
import com.lanrenia.minigame.constant.Constants;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.impl.MiniGameSDK;
import com.lanrenia.minigame.module.ad.AdDispatcher;
import com.lanrenia.minigame.module.ad.AdLoadState;
import com.lanrenia.minigame.module.antiaddition.AntiAdditionVerifyListener;
import com.lanrenia.minigame.module.huawei.HuaweiLoadedFixed;
import com.lanrenia.minigame.oaid.AndroidOAIDAPI;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.minigame.utils.AssetsUtil;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.LogUtils;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;
import com.lanrenia.welfaresdk.api.SDK7477Notifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.impl.IntervalConfigListener;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.widget.ui.LogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 小游SDK API
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MiniGameAPI {

    /**
     * SDK 入口单例
     */
    private static volatile MiniGameAPI INSTANCE;

    public static final String TAG = "MiniGameSDK";

    /**
     * MiniGameSDK 版本实现
     */
    private MiniGameSDK miniGameSDK;

    //SDK 初始化传参
    private InitParams params;

    // Filled once in getInstance from the SMGameAPI singleton; it receives onApplicationCreate
    // during initApplication and every logDot call.
    private SMGameAPI smGameAPI; // SDK 功能 API

    // Private, so getInstance is the only way to obtain the instance and its two helper fields are
    // always set.
    private MiniGameAPI() {
    }

    /**
     * 获取SDK单例
     */
    public static MiniGameAPI getInstance() {
        // The unlocked first check avoids taking the lock on every call once the instance exists.
        // The second check inside the lock stops two racing threads from each building an
        // instance. Because INSTANCE is volatile, a thread that sees it non-null also sees the
        // fully assigned fields.
        if (INSTANCE == null) {
            synchronized (MiniGameAPI.class) {
                if (INSTANCE == null) {
                    // The SDK and function API fields are filled only here, once, inside the lock,
                    // before the instance is published, so no caller sees them null.
                    MiniGameAPI instance = new MiniGameAPI();
                    instance.miniGameSDK = new MiniGameSDK();
                    instance.smGameAPI = SMGameAPI.getInstance();
                    INSTANCE = instance;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化Application
     *
     * @param application     Application
     * @param params          初始化参数
     * @param adModuleLoadListener 广告module加载监听器
     */
    public void initApplication(Application application, InitParams params, AdModuleLoadListener adModuleLoadListener) {
        // Logged before any validation, so rejected calls still show up in the log view.
        LogView.insertContent("initApplication() called with: application = [" + application + "], params = [" + params + "]");
        // Both arguments are required. Otherwise only an error is logged, nothing is initialised
        // and the params field stays null, which makes onCreate skip the YXSDK initialisation
        // later.
        if (params != null && application != null) {
            // The main process is named after the package, while secondary processes carry a
            // suffix such as ":remote". Comparing the two keeps initialisation to one process.
            String processName = AppUtil.getProcessName(application);
            // 主线程不能为空
            if (processName == null) {
                Log.e(TAG, "主线程不能为空！");
                return;
            }

            // 只允许在主进程初始化
            if (!processName.equals(application.getPackageName())) {
                Log.e(TAG, "请在主进程进行初始化！");
                return;
            }

            // Lets CacheHelper track a current Activity without the game having to pass one in;
            // only the created and resumed callbacks do anything.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Fills the slot only when it is empty, so the first Activity created becomes
                    // the init activity until a resume replaces it.
                    if (CacheHelper.getInstance().getInitActivity() == null) {
                        CacheHelper.getInstance().setInitActivity(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Each resume overwrites the slot. For example, if Activity A resumes and then
                    // B, the cache holds B.
                    CacheHelper.getInstance().setInitActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

            // Must be stored before initProject, because initChannel and the private
            // initApplication read this.params rather than their argument. Since it is the same
            // object, the values merged by saveAdConfig are visible there.
            this.params = params;
            // The application context is cached before any sub-module starts, so modules
            // initialised below can read it from CacheHelper.
            CacheHelper.getInstance().setApplicationContext(application.getApplicationContext());

            // 初始化项目，会根据不同的渠道进行初始化
            // 初始化日志，根据是否是调试模式
            initProject(application, params);

            // 初始化SDK功能API
            smGameAPI.onApplicationCreate(application, params);

            // 初始化MiniGameSDK
            miniGameSDK.initApplication(application, params);

            // Runs before YXManager.getInstance().onApplicationCreate, so the reflected observers
            // are already registered when that call runs.
            addTasks();

            // 各个子模块初始化
            YXManager.getInstance().onApplicationCreate(application, params);

            // 尝试初始化下7477SDK
            YXSDK.getInstance().initApplication(application);

            // 初始化Ad模块
            AdDispatcher.getInstance().initAdModule(application, params, adModuleLoadListener);
        } else {
            Log.e(TAG, "Application 或 InitParams 不能为空！");
        }
    }

    /**
     * 获取广告模块是否加载成功
     *
     * @return 广告模块是否加载完成
     */
    public AdModuleLoadState getAdModuleLoadState() {
        // The state comes from AdDispatcher, where initAdModule in initApplication reports
        // progress through the listener it was given.
        return AdDispatcher.getInstance().getAdModuleLoadState();
    }

    // YiDun and the Huawei fix are always attempted. Adjust and Tenjin exclude each other and
    // Adjust is checked first, so when both are supported only Adjust is registered.
    private void addTasks() {
        addYiDun();
        fixHuawei();
        if (ModuleUtil.isSupportAdjust()) {
            addAdjust();
        } else if (ModuleUtil.isSupportTenjin()) {
            addTenjin();
        }
    }

    /**
     * 添加Adjust组件
     */
    private void addAdjust() {
        // Loading the class by name lets this code build and run without the Adjust channel
        // module. If the class or its static getInstance is absent, the exception is caught and no
        // observer is registered.
        try {
            Class clz = Class.forName("com.lanrenia.minigame.channel.adjust.AdjustApi");
            Method method = clz.getDeclaredMethod("getInstance");
            // The null receiver works because getInstance is static; the returned singleton is
            // what YXManager keeps as an observer.
            Object adJustObj = method.invoke(null);
            YXManager.getInstance().registerObserver(adJustObj);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * 添加tenjin组件
     */
    private void addTenjin() {
        // Same reflective pattern as addAdjust, for the Tenjin channel module; any lookup or
        // invocation failure leaves Tenjin unregistered.
        try {
            Class clz = Class.forName("com.lanrenia.minigame.channel.tenjin.TenjinApi");
            Method method = clz.getDeclaredMethod("getInstance");
            Object tenjinObj = method.invoke(null);
            YXManager.getInstance().registerObserver(tenjinObj);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

        }
    }

    private void fixHuawei() {
        // Registered directly rather than by reflection, because HuaweiLoadedFixed is compiled
        // into this module.
        YXManager.getInstance().registerObserver(HuaweiLoadedFixed.getInstance());
    }

    private void addYiDun() {
        // Same reflective pattern for the YiDun module. The failures listed are caught and
        // skipped, so apps without that module still initialise.
        try {
            Class clz = Class.forName("com.lanrenia.minigame.yidun.YiDunApp");
            Method method = clz.getDeclaredMethod("getInstance");
            Object yiDunObj = method.invoke(null);
            YXManager.getInstance().registerObserver(yiDunObj);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * 初始化SDK
     *
     * @param application 全局application
     * @param params      初始化参数
     */
    private void initProject(Application application, InitParams params) {
        // Assigned before saveAdConfig and before the SPUtil.save calls later in this chain, so
        // every preference access in this flow sees the name "minigame".
        SPUtil.mPrefsName = "minigame";

        // Runs first, because the channel setup, the saved gid and cpsKey, and the later
        // sub-module inits all read the merged params.
        saveAdConfig(application, params);

        // 初始化渠道相关信息
        initChannel(application);

        // 设置游戏应用属性
        initGameStatistics(params);

        // 初始化application
        initApplication(application);
    }

    /**
     * 初始化游戏应用属性
     *
     * @param params InitParams
     */
    private void initGameStatistics(InitParams params) {
        // Copied straight from the caller's params; unlike the cps and ad ids, these two are not
        // merged with asset values.
        ModuleUtil.statisticsGid = params.statisticsGid;
        ModuleUtil.statisticsCpsKey = params.statisticsCpsKey;
    }


    /**
     * 保存Ad配置参数
     *
     * @param context 上下文
     * @param params  传参
     */
    private void saveAdConfig(Context context, InitParams params) {

        // Both asset files are parsed with Gson into beans: sdkinit.json supplies the common app
        // section, and ad.json supplies the splash ad code id.
        SMGParams smgParams = GsonUtils.fromJson(AssetsUtil.getAssetsJson("sdkinit.json", context), SMGParams.class);
        CommonAdParams ad = GsonUtils.fromJson(AssetsUtil.getAssetsJson("ad.json", context), CommonAdParams.class);
        // The common app section provides the cps, ad network and app ids merged below. A missing
        // ad.json or common app section counts as empty, so the caller's values stay as they are.
        CommonAppInitParams cache = smgParams.getCommonAppInitParams();
        if (cache == null) {
            cache = new CommonAppInitParams();
        }
        if (ad == null) {
            ad = new CommonAdParams();
        }
        try {

            // Non-empty asset values override the caller's values; empty or null ones keep the
            // caller's value. For example, cps_gid "123" with params.gid "999" gives gid "123",
            // while cps_gid "" leaves "999".
            params.gid = getConfig(cache.cps_gid, params.gid);
            params.cpsKey = getConfig(cache.cps_tg_key, params.cpsKey);
            params.cpsDefaultChannel = getConfig(cache.cps_default_channel, params.cpsDefaultChannel);
            params.cpsSubTag = getConfig(cache.cps_sub_tag, params.cpsSubTag);

            params.toponAppId = getConfig(cache.toponAppId, params.toponAppId);
            params.toponAppKey = getConfig(cache.toponAppKey, params.toponAppKey);

            params.toponFlowPlacementId = getConfig(cache.toponFlowPlacementId, params.toponFlowPlacementId);
            params.toponRewardPlacementId = getConfig(cache.toponRewardPlacementId, params.toponRewardPlacementId);
            params.toponBannerPlacementId = getConfig(cache.toponBannerPlacementId, params.toponBannerPlacementId);
            params.toponInterstitialPlacementId = getConfig(cache.toponInterstitialPlacementId, params.toponInterstitialPlacementId);

            params.toponInterstitialVideoAdCodeId = getConfig(cache.topon_interstitialVideoAdCodeId, params.toponInterstitialVideoAdCodeId);
            params.weChatAppId = getConfig(cache.wechatAppId, params.weChatAppId);
            // This is the only field taken from ad.json; every other override here comes from the
            // sdkinit.json common app section.
            params.toponSplashAdCodeId = getConfig(ad.toponSplashAdCodeId, params.toponSplashAdCodeId);

            params.ttAppId = getConfig(cache.TTAppId, params.ttAppId);
            // Always replaced with the module debug flag, whatever value the caller passed.
            params.isShowSMLog = ModuleUtil.isDebug();
            params.umengAppKey = getConfig(cache.umengAppKey, params.umengAppKey);

            // Classifies the merged toponAppKey without regard to case. For example, "MAX" gives
            // "max", an empty or null key gives "unknown", and any other non-empty key such as
            // "abc" gives "topon".
            String toponAppKey = params.toponAppKey;
            if (TextUtils.isEmpty(params.toponAppKey)) {
                params.cpsAdType = "unknown";
            } else if (toponAppKey.equalsIgnoreCase("msdk")) {
                params.cpsAdType = "msdk";
            } else if (toponAppKey.equalsIgnoreCase("fn")) {
                params.cpsAdType = "fn";
            } else if (toponAppKey.equalsIgnoreCase("admob")) {
                params.cpsAdType = "admob";
            } else if (toponAppKey.equalsIgnoreCase("max")) {
                params.cpsAdType = "max";
            } else if (toponAppKey.equalsIgnoreCase("huaweiad")) {
                params.cpsAdType = "huaweiad";
            } else {
                params.cpsAdType = "topon";
            }
        } catch (Exception e) {
            // Any exception is only logged. Fields assigned before it keep their merged values,
            // the rest keep the caller's values, and both objects are still cached below.
            Log.e(TAG, "参数配置异常：" + e.getMessage());
        }
        // Puts the merged params and the common app section (possibly a fresh empty one) in the
        // shared memory cache, so other modules can read the configuration.
        CacheMemoryUtils.getInstance().put("SMG_PARAMS", params);
        CacheMemoryUtils.getInstance().put("CACHE_CONFIG", cache);
    }

    /**
     * 读取配置值
     *
     * @param value        配置值
     * @param defaultValue 默认值
     * @return 结果
     */
    private String getConfig(String value, String defaultValue) {
        // Both null and "" count as missing. getConfig(null, "a") and getConfig("", "a") return
        // "a"; getConfig("b", "a") returns "b".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * 初始化渠道
     *
     * @param application application
     */
    private void initChannel(Application application) {
        try {
            // Sets the default channel in the welfare SDK's ChannelUtil by reflection. If that
            // fails, the error is logged and the local ChannelUtil below is still configured.
            MethodUtils.invokeStaticMethod(Class.forName("com.lanrenia.welfaresdk.utils.ChannelUtil"), "setDefaultChannel", application.getApplicationContext(), params.cpsDefaultChannel);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
            Log.d(TAG, "initChannel: e :" + e.getMessage());
        }
        // 设置默认渠道
        ChannelUtil.setDefaultChannel(application, params.cpsDefaultChannel);
        // 初始化当前渠道
        ChannelUtil.getChannel(application);
    }


    /**
     * 初始化Application
     *
     * @param application application
     */
    private void initApplication(Application application) {
        // 打开日志
        LogUtils.initLog(ModuleUtil.isDebug());
        // Started after logging is configured on the line above, so its output follows the debug
        // setting.
        AndroidOAIDAPI.getInstance().initApplication(application);

        // 保存一些常用的配置
        SPUtil.save(application, Constants.MNG_GID, params.gid);
        // Saved after saveAdConfig, so the stored gid and cpsKey are the merged values, not
        // necessarily the ones the caller passed.
        SPUtil.save(application, Constants.MNG_APPKEY, params.cpsKey);
    }

    /**
     * Activity#onCreate(...) 时调用
     *
     * @param activity activity
     */
    public void onCreate(Activity activity) {
        // Should be called from the game's main Activity onCreate, after initApplication, so that
        // params is available.
        LogView.insertContent("onCreate() called with: activity = [" + activity + "]");
        LogUtils.d("onCreate() called");
        miniGameSDK.onCreate(activity);

        // params is null when initApplication was never called or rejected its input. The 7477
        // init is then skipped, but the remaining dispatch below still runs.
        if (params != null) {
            // 先调用7477库相关操作
            YXSDK.getInstance().init(activity, new com.lanrenia.minigame.data.bean.InitParams(params.gid, "leisure_game", params.cpsKey, params.weChatAppId));
            // onCreate follows init immediately, with a null saved-state Bundle, so YXSDK is
            // initialised with the merged gid, cpsKey and WeChat app id before it sees the
            // lifecycle.
            YXSDK.getInstance().onCreate(activity, null);
        }

        // YXSubject gets the create event before YXManager and its registered observers; the same
        // order is used in resume, pause, stop and destroy.
        YXSubject.getInstance().onActivityCreate(activity);
        YXManager.getInstance().onActivityCreate(activity);

        // 记录首次启动时间
        if (SPUtil.get(activity, "IS_FIRST_IN", true)) {
            // Written only while IS_FIRST_IN reads true, which is its default. The flag is then
            // saved as false, so later launches keep the first timestamp.
            SPUtil.save(activity, "FIRST_IN_TIME", System.currentTimeMillis());
            SPUtil.save(activity, "IS_FIRST_IN", false);
        }
    }

    /**
     * Activity#onResume(...) 时调用
     *
     * @param activity 上下文Activity
     */
    public void onResume(Activity activity) {
        // Resume is forwarded to all four receivers: MiniGameSDK, YXSDK, YXSubject and YXManager.
        LogUtils.d("onResume() called");
        LogView.insertContent("onResume() called with: activity = [" + activity + "]");
        miniGameSDK.onResume(activity);
        YXSDK.getInstance().onResume(activity);
        YXSubject.getInstance().onActivityResume(activity);
        YXManager.getInstance().onActivityResume(activity);
    }

    /**
     * Activity#onPause(...) 时调用
     *
     * @param activity 上下文Activity
     */
    public void onPause(Activity activity) {
        LogUtils.d("onPause() called");
        LogView.insertContent("onPause() called with: activity = [" + activity + "]");
        // Pause reaches the same four receivers as resume, in the same order.
        miniGameSDK.onPause(activity);
        YXSDK.getInstance().onPause(activity);

        YXSubject.getInstance().onActivityPause(activity);
        YXManager.getInstance().onActivityPause(activity);
    }

    /**
     * Activity#onStop(...) 时调用
     *
     * @param activity 上下文Activity
     */
    public void onStop(Activity activity) {
        // Stop is forwarded only to YXSubject and YXManager; MiniGameSDK and YXSDK do not receive
        // it here.
        LogUtils.d("onStop() called");
        LogView.insertContent("onStop() called with: activity = [" + activity + "]");

        YXSubject.getInstance().onActivityStop(activity);
        YXManager.getInstance().onActivityStop(activity);
    }

    /**
     * Activity#onStart(...) 时调用
     *
     * @param activity 上下文Activity
     */
    public void onStart(Activity activity) {
        // Start is forwarded only to YXSDK and YXManager.
        LogUtils.d("onStart() called");
        LogView.insertContent("onStart() called with: activity = [" + activity + "]");
        YXSDK.getInstance().onStart(activity);
        YXManager.getInstance().onActivityStart(activity);
    }

    /**
     * Activity#onRestart(...) 时调用
     *
     * @param activity 上下文Activity
     */
    public void onRestart(Activity activity) {
        LogUtils.d("onRestart() called");
        LogView.insertContent("onRestart() called with: activity = [" + activity + "]");

        // Restart reaches YXManager alone.
        YXManager.getInstance().onActivityRestart(activity);

    }

    /**
     * Activity#onDestroy(...) 时调用
     *
     * @param activity 上下文Activity
     */
    public void onDestroy(Activity activity) {
        LogUtils.d("onDestroy() called");
        LogView.insertContent("onDestroy() called with: activity = [" + activity + "]");

        // Destroy reaches YXSDK, YXSubject and YXManager, but not MiniGameSDK.
        YXSDK.getInstance().onDestroy(activity);

        YXSubject.getInstance().onActivityDestroy(activity);
        YXManager.getInstance().onActivityDestroy(activity);
    }

    /**
     * Activity#onActivityResult(...) 时调用
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only YXSDK receives activity results, for example from its login or pay screens.
        YXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示Banner广告
     *
     * @param activity Activity
     * @param callback AdCallback
     */
    public void showBanner(Activity activity, CommonAdParams params, AdCallback callback) {
        // Ad parameters and the callback are passed through unchanged; AdDispatcher decides how to
        // serve the banner.
        AdDispatcher.getInstance().showBannerAd(activity, params, callback);
    }

    /**
     * 显示激励视频广告
     *
     * @param activity Activity
     * @param callback onFinish监听
     */
    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "JavadocReference"})
    public void showRewardedAd(Activity activity, CommonAdParams params, AdCallback callback) {
        AdDispatcher.getInstance().showRewardedAd(activity, params, callback);
    }

    /**
     * 显示全屏视频广告
     *
     * @param activity Activity
     * @param callback onFinish监听
     */
    @SuppressWarnings("JavadocReference")
    public void showFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback callback) {
        AdDispatcher.getInstance().showFullScreenVideoAd(activity, params, callback);
    }

    /**
     * 显示信息流广告
     *
     * @param activity Activity
     * @param callback onFinish监听
     */
    @SuppressWarnings("JavadocReference")
    public void showInformationFlowAd(Activity activity, CommonAdParams params, AdCallback callback) {
        AdDispatcher.getInstance().showInformationFlowAd(activity, params, callback);
    }

    /**
     * 显示开屏广告
     *
     * @param activity Activity
     * @param callback onFinish监听
     */
    @SuppressWarnings("JavadocReference")
    public void showSplashAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Splash ads go through YXSubject rather than AdDispatcher, matching preloadSplashAd.
        YXSubject.getInstance().showSplashAd(activity, params, callback);
    }

    /**
     * 预加载Banner广告
     *
     * @param activity Activity
     */
    @SuppressWarnings("JavadocReference")
    public void preloadBannerAd(Activity activity) {
        // The one-argument form passes a null callback to the two-argument form, which passes null
        // ad params to the three-argument form.
        preloadBannerAd(activity, (AdCallback) null);
    }

    /**
     * 预加载Banner广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadBannerAd(Activity activity, AdCallback callback) {
        preloadBannerAd(activity, null, callback);
    }

    /**
     * 预加载Banner广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadBannerAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Every banner preload overload ends here, so only this line talks to AdDispatcher.
        AdDispatcher.getInstance().preloadBannerAd(activity, params, callback);
    }

    /**
     * 预加载插屏广告
     *
     * @param activity Activity
     */
    @SuppressWarnings("JavadocReference")
    public void preloadInterstitialAd(Activity activity) {
        // Same chain as the banner preloads: null callback, then null params.
        preloadInterstitialAd(activity, (AdCallback) null);
    }

    /**
     * 预加载插屏广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadInterstitialAd(Activity activity, AdCallback callback) {
        preloadInterstitialAd(activity, null, callback);
    }

    /**
     * 预加载插屏广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadInterstitialAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Every interstitial preload overload funnels into this single AdDispatcher call.
        AdDispatcher.getInstance().preloadInterstitialAd(activity, params, callback);
    }

    /**
     * 显示插屏广告
     *
     * @param activity Activity
     * @param callback onFinish回调
     */
    public void showInterstitialAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Shows whatever interstitial AdDispatcher has for these params; callers may preload it
        // first with preloadInterstitialAd.
        AdDispatcher.getInstance().showInterstitialAd(activity, params, callback);
    }

    /**
     * 预加载插屏视频广告
     *
     * @param activity Activity
     * @deprecated 已废弃，改为预加载全屏视频广告
     */
    @Deprecated
    @SuppressWarnings("JavadocReference")
    public void preloadInterstitialVideoAd(Activity activity) {
        // The deprecated interstitial-video preload now simply preloads a full-screen video ad.
        preloadFullScreenVideoAd(activity);
    }

    /**
     * 预加载插屏视频广告
     *
     * @param activity Activity
     * @param callback 加载回调
     * @deprecated 已废弃，改为预加载全屏视频广告
     */
    @Deprecated
    @SuppressWarnings("JavadocReference")
    public void preloadInterstitialVideoAd(Activity activity, AdCallback callback) {
        // Keeps the caller's callback while redirecting to the full-screen video preload chain.
        preloadFullScreenVideoAd(activity, callback);
    }

    /**
     * 预加载全屏视频广告
     *
     * @param activity Activity
     */
    @SuppressWarnings("JavadocReference")
    public void preloadFullScreenVideoAd(Activity activity) {
        preloadFullScreenVideoAd(activity, (AdCallback) null);
    }

    /**
     * 预加载全屏视频广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadFullScreenVideoAd(Activity activity, AdCallback callback) {
        preloadFullScreenVideoAd(activity, null, callback);
    }

    /**
     * 预加载全屏视频广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    public void preloadFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // All full-screen video preload overloads, including the deprecated interstitial-video
        // ones, reach AdDispatcher here.
        AdDispatcher.getInstance().preloadFullScreenVideoAd(activity, params, callback);
    }

    /**
     * 预加载激励视频广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    public void preloadRewardedAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // The callback may be null when reached from the shorter overloads below.
        AdDispatcher.getInstance().preloadRewardedAd(activity, params, callback);
    }

    /**
     * 预加载激励视频广告
     *
     * @param activity Activity
     * @param params   CommonAdParams
     */
    @SuppressWarnings("JavadocReference")
    public void preloadRewardedAd(Activity activity, CommonAdParams params) {
        // Drops the callback, passing null to the three-argument form.
        preloadRewardedAd(activity, params, null);
    }

    /**
     * 预加载激励视频广告
     *
     * @param activity Activity
     */
    public void preloadRewardedAd(Activity activity) {
        // Unlike the other one-argument preloads, this passes a new empty CommonAdParams instead
        // of null.
        preloadRewardedAd(activity, new CommonAdParams());
    }


    /**
     * 预加载信息流
     *
     * @param activity activity
     */
    @SuppressWarnings("JavadocReference")
    public void preloadInformationFlowAd(Activity activity) {
        // The two-argument overload sets null ad params, so this form passes neither params nor
        // callback.
        preloadInformationFlowAd(activity, null);
    }

    /**
     * 预加载信息流广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadInformationFlowAd(Activity activity, AdCallback callback) {
        preloadInformationFlowAd(activity, null, callback);
    }

    /**
     * 预加载信息流广告
     *
     * @param activity Activity
     * @param callback 加载回调
     */
    @SuppressWarnings("JavadocReference")
    public void preloadInformationFlowAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Every information-flow preload overload funnels into this AdDispatcher call.
        AdDispatcher.getInstance().preloadInformationFlowAd(activity, params, callback);
    }

    /**
     * 预加载开屏广告
     *
     * @param activity Activity
     * @param params   广告参数对象
     */
    public void preloadSplashAd(Activity activity, CommonAdParams params) {
        // The callback is null here, so load results are not reported.
        preloadSplashAd(activity, params, null);
    }

    /**
     * 预加载开屏广告
     *
     * @param activity Activity
     * @param params   广告参数对象
     * @param callback 回调
     */
    public void preloadSplashAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Splash preloading goes through YXSubject, the same receiver that showSplashAd uses.
        YXSubject.getInstance().preloadSplashAd(activity, params, callback);
    }


    /**
     * 设置登录回调
     *
     * @param loginNotifier 登录成功后的回调
     */
    public void setLoginNotifier(LoginNotifier loginNotifier) {
        // The notifier is stored on the SDK7477Notifier singleton, not on this class; the other
        // two setters below follow the same pattern.
        SDK7477Notifier.getInstance().setLoginNotifier(loginNotifier);
    }

    /**
     * 设置注销的回调
     *
     * @param logoutNotifier LogoutNotifier
     */
    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        SDK7477Notifier.getInstance().setLogoutNotifier(logoutNotifier);
    }

    /**
     * 设置初始化回调
     *
     * @param initNotifier initNotifier
     */
    public void setInitNotifier(InitNotifier initNotifier) {
        SDK7477Notifier.getInstance().setInitNotifier(initNotifier);
    }

    /**
     * 获取间隔配置
     *
     * @param callback intervalConfigListener
     */
    public void getIntervalConfig(IntervalConfigListener callback) {
        // The listener is logged and passed to YXSDK, which fetches the interval config.
        Log.d(TAG, "getIntervalConfig() called with: listener = [" + callback + "]");
        YXSDK.getInstance().getIntervalConfig(callback);
    }


    /**
     * 触发第三方事件接口
     *
     * @param eventName 事件名
     */
    public void onEvent(String eventName) {
        LogUtils.d("onEvent() called with: event = [" + eventName + "]");
        // The event name is only logged here; ModuleUtil.onThirdPartEvent does the dispatch to
        // third-party modules.
        ModuleUtil.onThirdPartEvent(eventName);
    }


    /**
     * 上报点位
     *
     * @param context     上下文
     * @param eventKey    事件key
     * @param eventParams 事件参数
     * @param gameVersion 游戏版本
     */
    public void logDot(Context context, String eventKey, String eventParams, String gameVersion) {
        LogUtils.d("logDot() called with: context = [" + context + "], eventKey = [" + eventKey + "], eventParams = [" + eventParams + "], gameVersion = [" + gameVersion + "]");
        // Reported through SMGameAPI; this overload passes no gid or cpsKey of its own.
        smGameAPI.logDot(context, eventKey, eventParams, gameVersion);
    }

    /**
     * 上报点位
     *
     * @param context     上下文
     * @param eventKey    事件key
     * @param eventParams 事件参数
     * @param gameVersion 游戏版本
     * @param gid         gid
     * @param cpsKey      cpsKey
     */
    public void logDot(Context context, String eventKey, String eventParams, String gameVersion, String gid, String cpsKey) {
        LogUtils.d("logDot() called with: context = [" + context + "], eventKey = [" + eventKey + "], eventParams = [" + eventParams + "], gameVersion = [" + gameVersion + "], gid = [" + gid + "], cpsKey = [" + cpsKey + "]");
        // Variant that supplies gid and cpsKey explicitly instead of leaving them to SMGameAPI.
        smGameAPI.logDot(context, eventKey, eventParams, gameVersion, gid, cpsKey);
    }

    /**
     * 开始计时上传
     *
     * @param context context
     */
    public void startTimeUpload(Context context) {
        // The upload timer lives in MiniGameSDK; stopTimeUpload below ends it.
        miniGameSDK.startTimeUpload(context);
    }

    /**
     * 关闭计时上传
     */
    public void stopTimeUpload() {
        miniGameSDK.stopTimeUpload();
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void isSandBoxActivated(CheckSandBoxNotifier checkSandBoxNotifier) {

    }

    /**
     * 设置防沉迷信息回传监听
     *
     * @param listener AntiAdditionVerifyListener
     */
    public void setAntiAdditionVerifyListener(AntiAdditionVerifyListener listener) {
        // The listener is handed to YXSDK, which calls it back with the anti-addiction
        // verification result.
        YXSDK.getInstance().setAntiAdditionVerifyListener(listener);
    }

    /**
     * 批量发货
     *
     * @param params              上传的数据
     * @param httpRespondListener 结果回调
     */
    public void batchDelivery(Object params, HttpRespondListener httpRespondListener) {
        // The payload object is passed to YXSDK unchanged, and the HTTP result comes back through
        // the listener.
        YXSDK.getInstance().batchDelivery(params, httpRespondListener);
    }

    /**
     * 获取历史购买历史
     *
     * @param callback PaidGoodsCallback
     */
    public void getHistoryList(PaidGoodsCallback callback) {
        // Purchase history is fetched by YXSDK and delivered to the callback.
        YXSDK.getInstance().getHistoryList(callback);
    }

    /**
     * 获取管理端商品列表
     *
     * @param httpCall 相应回调
     */
    public void getGoodsList(HttpUtil.HttpCall<String> httpCall) {
        // The goods list arrives as a String through the given HttpCall.
        YXSDK.getInstance().getGoodsList(httpCall);
    }

    /**
     * 针对7477Pay充值接口
     *
     * @param activity     activity 上下文
     * @param gameRoleInfo 角色信息
     * @param orderInfo    orderInfo
     * @param payNotifier  支付回调
     */
    public void pay(
            Activity activity,
            GameRoleInfo gameRoleInfo,
            OrderInfo orderInfo,
            PayNotifier payNotifier) {
        // Role, order and notifier are passed through unchanged to the YXSDK payment flow.
        YXSDK.getInstance().pay(activity, gameRoleInfo, orderInfo, payNotifier);
    }

    /**
     * 根据广告位获取对应广告的加载状态
     *
     * @param placementId 广告位ID
     * @return AdLoadState
     */
    public AdLoadState getAdLoadState(String placementId) {
        // The state is looked up per placement id in AdDispatcher.
        return AdDispatcher.getInstance().getAdLoadState(placementId);
    }

    /**
     * Drm会员接口
     *
     * @param activity         上下文
     * @param drmCheckNotifier 回调
     */
    public void getVipState(Activity activity, DrmCheckNotifier drmCheckNotifier) {
        LogUtils.d("getVipState() called");
        // Membership state is checked by YXSDK and reported through the notifier.
        YXSDK.getInstance().getVipState(activity, drmCheckNotifier);
    }


    /**
     * 退出登录
     */
    public void logout() {
        LogUtils.d("Logout() called");
        // Logs, then forwards to YXSDK.Logout, whose result reaches the notifier set through
        // setLogoutNotifier.
        YXSDK.getInstance().Logout();
    }

    /**
     * 登录入口
     */
    public void login() {
        LogUtils.d("login() called");
        // Login results reach the notifier registered through setLoginNotifier.
        YXSDK.getInstance().login();
    }

    /**
     * 游客登录入口
     */
    public void visitorLogin() {
        LogUtils.d("visitorLogin() called");
        // Guest login goes through the same YXSDK instance as the regular login.
        YXSDK.getInstance().visitorLogin();
    }
}
