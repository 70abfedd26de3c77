/*
 * A composite that forwards each analytics callback to every registered IAnalysisSubject, in the
 * order the modules were added. The list is copy-on-write, so modules may be added while a
 * broadcast is running. Each loop walks the snapshot taken when it started, and a module added
 * mid-loop first receives the next call. Because the composite implements the same interface as
 * its modules, callers send events to it as if it were one module.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上报统计分发：每个调用转给已添加的统计模块
 */
public class AnalysisSubject implements IAnalysisSubject {

    /**
     * Iteration never throws ConcurrentModificationException. Each add copies the backing array,
     * which suits a list written rarely and read on every lifecycle event.
     */
    private final List<IAnalysisSubject> analysisList = new CopyOnWriteArrayList<>();

    /**
     * Null, and any module already present by equals, is ignored, so the same module never
     * receives an event twice.
     */
    public void addAnalysis(IAnalysisSubject analysis) {
        if (analysis != null && !analysisList.contains(analysis)) {
            analysisList.add(analysis);
        }
    }

    /**
     * With an empty list each method returns with no effect. Events sent before addAnalysis are
     * not replayed to modules added later.
     */
    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        // Calls are not wrapped individually: an exception thrown by one module ends the loop, and
        // the modules after it miss this event.
        for (IAnalysisSubject analysis : analysisList) analysis.onApplicationCreate(application, params);
    }

    @Override
    public void onLauncherCreate(Context context) {
        for (IAnalysisSubject analysis : analysisList) analysis.onLauncherCreate(context);
    }

    @Override
    public void onCreate(Context context) {
        for (IAnalysisSubject analysis : analysisList) analysis.onCreate(context);
    }

    @Override
    public void onResume(Context context) {
        for (IAnalysisSubject analysis : analysisList) analysis.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        for (IAnalysisSubject analysis : analysisList) analysis.onPause(context);
    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {
        for (IAnalysisSubject analysis : analysisList) analysis.onFragmentResume(context, fragmentName);
    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {
        for (IAnalysisSubject analysis : analysisList) analysis.onFragmentPause(context, fragmentName);
    }

    @Override
    public void onDestroy(Context context) {
        for (IAnalysisSubject analysis : analysisList) analysis.onDestroy(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        for (IAnalysisSubject analysis : analysisList) analysis.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IAnalysisSubject analysis : analysisList) analysis.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        for (IAnalysisSubject analysis : analysisList) analysis.onAccountLogin(context, uid, uname);
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        for (IAnalysisSubject analysis : analysisList) analysis.onLoginByPhone(context, uid, uname);
    }

    @Override
    public void onRegister(Context context, String uid, String uname) {
        for (IAnalysisSubject analysis : analysisList) analysis.onRegister(context, uid, uname);
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        for (IAnalysisSubject analysis : analysisList) analysis.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleID,
                                   String roleName, int level, String score, GameRoleInfo gameRoleInfo) {
        for (IAnalysisSubject analysis : analysisList) analysis.onPlayerInfoChange(context, uid, uname, sid, roleID, roleName, level, score, gameRoleInfo);
    }

    @Override
    public void onLogout(String uid, String uname) {
        // Logout carries no Context, so modules receive only the ids.
        for (IAnalysisSubject analysis : analysisList) analysis.onLogout(uid, uname);
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        for (IAnalysisSubject analysis : analysisList) analysis.onExitApp(context, uid, uname);
    }
}
