package com.lanrenia.minigame.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Reporting and logging hooks. logDot has two forms, and the second also carries a params string.
 */
public interface CommonImpl {
    void setSimulateClick(View view);

    void adShow(Context context, String adUnionType, String adId);

    void adClickSuccess(Context context, String adUnionType, String adId);

    void logReportInfo(Activity activity, String type,String account,String adLog,String deviceInfo);

    void logReportError(Activity activity, String type,String account,String adLog,Throwable logCache);

    void logDot(Activity activity, String eventName,String code ,String eventType);

    void logDot(Activity activity, String eventName, String code, String eventType, String params);

    void logReportDebug(Activity activity, String type, String account, String adLog, Throwable logCache);


    void logReportWarn(Activity activity, String type, String account, String adLog, String deviceInfo);
}
