/*
 * Single shared front for analytics reporting that hands each reporting call to one
 * AnalysisSubject. Application and activity lifecycle calls are forwarded at once on the caller's
 * thread. Account, payment, role, logout and exit events are instead queued on the CPS thread
 * pool, so the caller returns before the subject sees them. Login, register, payment and role
 * events are also logged on the caller's thread before they are queued. The subject is created
 * once with the helper, so any state it keeps is shared by all events.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.helper.analysis.AnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.IAnalysisSubject;
import com.lanrenia.welfaresdk.net.thread.ThreadPoolProxyFactory;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 *   上报统计SDK代理类
 * */
public class AnalysisHelper {


    public static final String EVENT_LOGIN = "account_login";
    public static final String EVENT_LOGIN_PHONE = "phone_login";
    public static final String EVENT_REGISTER = "account_register";
    public static final String EVENT_GAMEROLE = "game_role_info";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_EXIT = "exit";

    /**
     * This field is volatile so that a thread seeing a non-null reference also sees a fully built
     * helper under the double-checked locking in getInstance.
     */
    private volatile static AnalysisHelper INSTANCE;

    /**
     * The constructor is private so that getInstance is the only way to obtain the helper.
     */
    private AnalysisHelper() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating a helper.
     */
    public static AnalysisHelper getInstance(){
        if(INSTANCE == null){
            synchronized (AnalysisHelper.class){
                if(INSTANCE == null) {
                    INSTANCE = new AnalysisHelper();
                }
            }
        }
        return INSTANCE;
    }



    private final IAnalysisSubject analysisSubject = new AnalysisSubject();

    // ====================================================================================
    // Application生命周期
    // ====================================================================================
    /**
     * 初始化
     *
     */
    public void onApplicationCreate(Application application, AppInitParams params) {
        // Runs synchronously on the caller's thread, unlike the account and payment events further
        // down.
        analysisSubject.onApplicationCreate(application, params);
    }

    // ====================================================================================
    // Activity生命周期
    // ====================================================================================
    public void onLauncherCreate(Context context){
        // This lifecycle hook and the ones below forward directly, with no logging and no thread
        // switch, so the subject sees them in the order the host calls them.
        analysisSubject.onLauncherCreate(context);
    }

    public void onCreate(Context context) {
        analysisSubject.onCreate(context);
    }

    public void onResume(Context context) {
        analysisSubject.onResume(context);
    }

    public void onPause(Context context) {
        analysisSubject.onPause(context);
    }

    public void onFragmentResume(Context context, String fragmentName) {
        analysisSubject.onFragmentResume(context, fragmentName);
    }

    public void onFragmentPause(Context context, String fragmentName) {
        analysisSubject.onFragmentPause(context, fragmentName);
    }

    public void onDestroy(Context context) {
        analysisSubject.onDestroy(context);
    }

    /**
     * The activity result is passed through unchanged; the helper does not inspect requestCode or
     * resultCode.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        analysisSubject.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        analysisSubject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ====================================================================================
    // 账号登录
    // ====================================================================================
    /**
     * 通过账号登录 成功登录游戏时被调用
     * @param context app上下文
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 账号
     */
    public void onAccountLogin(final Context context, final String uid, final String uname) {
        // Logging happens on the caller's thread before the event is queued, so it is written even
        // if the pooled task runs late.
        Logger.i("onAccountLogin-->uid--"+uid);
        Logger.i("onAccountLogin-->uname--"+uname);
        // The report is queued rather than run, so this method returns before the subject sees the
        // event; context, uid and uname are final so the anonymous Runnable can capture them.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onAccountLogin(context, uid, uname);
            }
        });

    }

    // ====================================================================================
    // 手机登录
    // ====================================================================================
    /**
     * 通过手机登录 成功登录游戏时被调用
     *
     * @param context
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 账号
     */
    public void onLoginByPhone(final Context context, final String uid, final String uname) {

        Logger.i("onLoginByPhone-->uid--"+uid);
        Logger.i("onLoginByPhone-->uname--"+uname);
        // Uses the same pattern as account login: log now, then report on the CPS pool.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLoginByPhone(context, uid, uname);
            }
        });

    }

    /**
     * 注册 注册成功时被调用
     * @param context
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 账号
     */
    public void onRegister(final Context context, final String uid, final String uname) {

        Logger.i("onRegister-->uid--"+uid);
        Logger.i("onRegister-->uname--"+uname);
        // Registration is reported as its own event; this method does not also report a login.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onRegister(context, uid, uname);
            }
        });

    }

    /**
     * 充值成功时被调用
     *  @param context
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 名称
     * @param orderInfo 订单信息
     * @param gameRoleInfo 游戏角色信息
     * @param onlyThird 非官方支付渠道的充值
     */
    public void onPaymentSuccess(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {

        Logger.i("onPaymentSuccess-->uid--"+uid);
        Logger.i("onPaymentSuccess-->uname--"+uname);
        // orderInfo and gameRoleInfo are dereferenced here on the caller's thread, so a null for
        // either throws NullPointerException and no payment event is queued.
        Logger.i("onPaymentSuccess-->orderInfo--"+orderInfo.toString());
        Logger.i("onPaymentSuccess-->gameRoleInfo--"+gameRoleInfo.toString());
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // onlyThird is passed through unchanged; the helper does not filter third-party
                // payments itself.
                analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo,onlyThird);
            }
        });


    }

    /**
     * 角色信息变更成功时被调用
     *
     * @param context
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 名称
     * @param sid 游戏区服ID
     * @param roleID 游戏角色ID
     * @param roleName 游戏角色名称
     * @param level 游戏角色等级
     * @param score 游戏角色评分
     * @param gameRoleInfo 游戏角色信息
     */
    public void onPlayerInfoChange(final Context context, final String uid, final String uname, final String sid, final String roleID
            , final String roleName, final int level, final String score, final GameRoleInfo gameRoleInfo) {

        // Every argument except context and gameRoleInfo goes into one log message, one per line;
        // level is concatenated as its decimal value.
        Logger.i("onPlayerInfoChange-->uid--"+uid + "\n"+
                "onPlayerInfoChange-->uname--"+uname + "\n"+
                "onPlayerInfoChange-->sid--"+sid + "\n"+
                "onPlayerInfoChange-->roleID--"+roleID + "\n"+
                "onPlayerInfoChange-->roleName--"+roleName + "\n"+
                "onPlayerInfoChange-->level--"+level + "\n"+
                "onPlayerInfoChange-->score--"+score );

        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onPlayerInfoChange(context, uid, uname, sid, roleID, roleName, level, score, gameRoleInfo);
            }
        });

    }

    /**
     * 退出登录时被调用
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 账号
     */
    public void onLogout(final String uid, final String uname) {
        // Logout is queued without any logging, and no Context is passed to the subject.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLogout(uid, uname);
            }
        });

    }

    /**
     * 游戏退出时被调用
     * @param context
     * @param uid 平台用户SDK ID
     * @param uname 平台用户SDK 账号
     */
    public void onExitApp(final Context context, final String uid, final String uname) {
        // Exit is queued without logging, so onExitApp returns before the exit event is reported.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onExitApp(context, uid, uname);
            }
        });

    }
}
