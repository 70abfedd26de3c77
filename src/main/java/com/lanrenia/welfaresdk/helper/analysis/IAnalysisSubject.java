/*
 * Callback contract for one analytics module. It covers application and activity lifecycle,
 * fragment visibility, activity and permission results, account events, payments, role changes,
 * logout and exit. AnalysisSubject implements it too and forwards every call to its registered
 * modules, so a module sees only events sent after it was added there.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;

/**
 * 上报统计模块接口
 */
public interface IAnalysisSubject {
    /**
     * The only callback given the Application and AppInitParams. onRequestPermissionsResult and
     * onLogout get no Context at all.
     */
    void onApplicationCreate(Application application, AppInitParams params);

    void onLauncherCreate(Context context);

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onFragmentResume(Context context, String fragmentName);

    void onFragmentPause(Context context, String fragmentName);

    void onDestroy(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAccountLogin(Context context, String uid, String uname);

    void onLoginByPhone(Context context, String uid, String uname);

    void onRegister(Context context, String uid, String uname);

    void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird);

    void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleID,
                            String roleName, int level, String score, GameRoleInfo gameRoleInfo);

    void onLogout(String uid, String uname);

    void onExitApp(Context context, String uid, String uname);
}
