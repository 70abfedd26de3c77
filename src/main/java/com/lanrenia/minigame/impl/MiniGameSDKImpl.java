/*
 * Abstract contract for the SDK's platform hooks, implemented by MiniGameSDK: application init,
 * activity create, resume and pause, game role creation, and starting and stopping play time
 * upload.
 */
package com.lanrenia.minigame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanrenia.minigame.api.params.InitParams;

public abstract class MiniGameSDKImpl {
    public abstract void initApplication(Application application, InitParams initParams);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void createGameRole(Context context,String serverId);

    public abstract void onCreate(Activity activity);

    public abstract void startTimeUpload(Context context);
    public abstract void stopTimeUpload();


}
