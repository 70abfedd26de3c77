/*
 * Holds one process-wide set of five callbacks (init, login, logout, exit and pay) so other code
 * can fetch and invoke them without null checks. Each field starts as an anonymous default that
 * either does nothing or only writes a debug log under TAG. Setters replace the current callback
 * and return the singleton, so registrations can be chained. Only INSTANCE is volatile, and the
 * getters and setters do no locking of their own.
 */
package com.lanrenia.welfaresdk.api;

import android.util.Log;

import com.lanrenia.minigame.api.callback.LoginNotifier;
import com.lanrenia.minigame.api.callback.LogoutNotifier;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.api.callback.SDKException;
import com.lanrenia.minigame.data.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;

/**
 * 为了方便回调的注册，专门将其他各种接口的回调托管给SDK7477Notifier<br>
 * 并对回调做一层默认实现，防止出现NullPointException
 *
 */
public class SDK7477Notifier {
    public static final String TAG = "SDK7477Notifier";
    /**
     * This is volatile so the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile SDK7477Notifier INSTANCE;

    /** 初始化完成回调 */
    private InitNotifier initNotifier = new InitNotifier() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailed(SDKException e) {
        }
    };

    /** 登录回调 */
    private LoginNotifier loginNotifier = new LoginNotifier() {
        @Override
        public void onSuccess(LoginResult userInfo) {
            Log.d(TAG, "onSuccess() called with: userInfo = [" + userInfo + "]");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel() called");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.d(TAG, "onFailed() called with: e = [" + e + "]");
        }
    };

    /** 注销回调 */
    private LogoutNotifier logoutNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess() called");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.d(TAG, "onFailed() called with: e = [" + e + "]");
        }
    };

    /** 退出回调 */
    private ExitNotifier exitNotifier = new ExitNotifier() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess() called");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel() called");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.d(TAG, "onFailed() called with: e = [" + e + "]");
        }
    };

    /** 支付回调 */
    private PayNotifier payNotifier = new PayNotifier() {

        @Override
        public void onSuccess(String cpOrderID, String extrasParams, String spOrderID) {

        }

        @Override
        public void onCancel(String cpOrderID) {

        }

        @Override
        public void onFailed(String cpOrderID, String errMsg, String errTrace) {

        }
    };

    private SDK7477Notifier() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static SDK7477Notifier getInstance() {
        if (INSTANCE == null) {
            synchronized (SDK7477Notifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDK7477Notifier();
                }
            }
        }
        return INSTANCE;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * 初始化完成回调设置
     *
     * @param initNotifier
     */
    public SDK7477Notifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return INSTANCE;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    /**
     * 用户登录回调设置
     *
     * @param loginNotifier
     */
    public SDK7477Notifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return INSTANCE;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    /**
     * 用户注销回调设置
     *
     * @param logoutNotifier
     */
    public SDK7477Notifier setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return INSTANCE;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    /**
     * 退出游戏回调设置
     *
     * @param exitNotifier
     */
    public SDK7477Notifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return INSTANCE;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    /**
     * 游戏支付结果回调设置
     *
     * @param payNotifier
     */
    public SDK7477Notifier setPayNotifier(PayNotifier payNotifier) {
        // As with the other setters, the previous notifier is discarded rather than wrapped, so
        // only the last registration receives results.
        this.payNotifier = payNotifier;
        return INSTANCE;
    }
}
