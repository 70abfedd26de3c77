/*
 * Interface for callbacks the SDK exposes: simulating a click on a view, reporting ad shows and
 * clicks by position and info, and logging at info, warn, debug and error levels keyed by service,
 * action and transaction id, plus event dots with or without extra params.
 */
package com.lanrenia.minigame.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface CommonImpl {
    void setSimulateClick(View view);

    void adShow(Context context, String adPosition, String adInfo);

    void adClickSuccess(Context context, String adPosition, String adInfo);

    void logReportInfo(Activity activity, String service,String action,String transId,String data);

    void logReportError(Activity activity, String service,String action,String transId,Throwable throwable);

    void logDot(Activity activity, String eventName,String code ,String eventType);

    void logDot(Activity activity, String eventName, String code, String eventType, String params);

    void logReportDebug(Activity activity, String service, String action, String transId, Throwable throwable);


    void logReportWarn(Activity activity, String service, String action, String transId, String data);
}
