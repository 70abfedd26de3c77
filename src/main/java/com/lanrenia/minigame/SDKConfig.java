package com.lanrenia.minigame;

import android.app.Activity;

import com.lanrenia.minigame.data.bean.InitParams;
import com.lanrenia.minigame.data.bean.LoginBean;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;


public class SDKConfig {

    private static SDKConfig _internal;
    //是否是调试模式
    public boolean isDebug = false;
    public boolean isLogin = false;
    public String appId;
    public volatile Activity mActivity;

    private SDKConfig() {

    }

    /**
     * Created on first call without locking.
     */
    public static SDKConfig getInternal() {
        if (_internal == null) {
            _internal = new SDKConfig();
        }
        return _internal;
    }

    /**
     * 初始化配置
     */
    public void init(Activity context, InitParams initParams) {
        mActivity = context;
        this.appId = initParams.getAppID();
        SPUtil.save("7477_appid", initParams.getAppID());
        SPUtil.save("7477_platform", initParams.getPlatform());
        SPUtil.save("7477_tgkey", initParams.getTgKey());
        // Every init resets the TT and KS entries to empty strings, overwriting earlier values.
        SPUtil.save("7477_TTAppName", "");
        SPUtil.save("7477_TTAppId", "");
        SPUtil.save("7477_KSAppName", "");
        SPUtil.save("7477_KSAppId", "");
        initDebugConfig();
    }

    private void initDebugConfig() {
        isDebug = ModuleUtil.isDebug();
    }

    public void updateUserInfo(LoginBean userInfo) {
        CacheHelper.getInstance().setUserInfo(userInfo);
    }

    /**
     * Depends only on isLogin; updateUserInfo does not change it.
     */
    public boolean isValidUser() {
        return isLogin;
    }
}
