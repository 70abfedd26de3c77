/*
 * Process-wide holder for SDK session state: the init activity, the application context, user and
 * game role data, interstitial config, the event list, attribution and sub tag. Callers reach it
 * through the lazily created singleton and read or replace each value by getter and setter.
 * Setting the application context also records the screen resolution. getApkAttribution and
 * getOperatorName read through that context, so they depend on setApplicationContext having run
 * first. Some getters fill in a default when nothing was set.
 */
package com.lanrenia.minigame.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.GsonUtils;
import com.lanrenia.minigame.data.bean.ApkAttribution;
import com.lanrenia.minigame.data.bean.AppEventBean;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.InterstitialConfig;
import com.lanrenia.minigame.data.bean.LoginBean;
import com.lanrenia.minigame.utils.SPUtil;

import java.util.ArrayList;

public class CacheHelper {
    private Activity activity = null;
    /**
     * volatile so that the double-checked creation in getInstance gives other threads a fully
     * built object.
     */
    private static volatile CacheHelper instance;
    private String resolution = "";
    private String subTag = "";
    private GameRoleInfo gameRoleInfo;
    private LoginBean userInfo;
    private InterstitialConfig interstitialConfig = null;
    private Context applicationContext = null;
    private ArrayList<AppEventBean> appEventList = null;
    private ApkAttribution apkAttribution;


    private CacheHelper() {

    }

    public static CacheHelper getInstance() {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and entering the block.
                if (instance == null) {
                    instance = new CacheHelper();
                }
            }
        }
        return instance;
    }

    public InterstitialConfig getInterstitialConfig() {
        // The default object is created once and kept, so later calls return the same instance and
        // changes made to it persist.
        if (interstitialConfig == null) {
            interstitialConfig = new InterstitialConfig();
        }
        return interstitialConfig;
    }

    public void setInterstitialConfig(InterstitialConfig interstitialConfig) {
        this.interstitialConfig = interstitialConfig;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
        // The context must be non-null, since initClientEnv calls getResources on it right away.
        initClientEnv();
    }

    public ArrayList<AppEventBean> getAppEventList() {
        // When no list was set, each call returns a new empty list that is not stored, so items
        // added to it are not kept.
        return appEventList == null ? new ArrayList<>() : appEventList;
    }

    public void setAppEventList(ArrayList<AppEventBean> appEventList) {
        // Null is ignored, so once a list is set this setter cannot clear it back to null.
        if (appEventList != null) {
            this.appEventList = appEventList;
        }

    }

    public ApkAttribution getApkAttribution() {
        // Parsed lazily from the JSON stored under apk_attribution. A parse exception is swallowed
        // and leaves the field null, so the next call tries again. Once a non-null object is
        // parsed it is kept, and the stored value is not read again.
        if (null == apkAttribution) {
            String attribution = SPUtil.get(getApplicationContext(), "apk_attribution");
            try {
                apkAttribution = GsonUtils.fromJson(attribution, ApkAttribution.class);
            } catch (Exception e) {
            }
        }
        return apkAttribution;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    public LoginBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new LoginBean();
        }
        return userInfo;
    }

    public void setUserInfo(LoginBean userInfo) {
        this.userInfo = userInfo;
    }

    public Activity getInitActivity() {
        return activity;
    }

    public void setInitActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the size as "width*height", e.g. 1080*2400. Run by setApplicationContext; until then
     * getResolution returns "".
     */
    private void initClientEnv() {
        DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "*" + dm.heightPixels;

    }

    public String getResolution() {
        return resolution;
    }

    public String getOperatorName() {
        if (applicationContext != null) {
            // The SIM operator name is read only on API 23 and up with a context set. Any other
            // case, or an empty name, yields the fixed label 未知.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Object object = applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (object instanceof TelephonyManager) {
                    String operatorName = ((TelephonyManager) object).getSimOperatorName();
                    if (TextUtils.isEmpty(operatorName)) {
                        operatorName = "未知";
                    }
                    return operatorName;
                }
            }
        }
        return "未知";
    }

    public String getSubTag() {
        return subTag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }
}
