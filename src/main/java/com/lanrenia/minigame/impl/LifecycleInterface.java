/*
 * Lets a module receive the application's creation, the activity lifecycle and permission results,
 * each as one callback. Every method has an empty default body, so an implementer overrides only
 * the callbacks it needs.
 */
package com.lanrenia.minigame.impl;

import android.app.Application;
import android.content.Context;

import com.lanrenia.minigame.api.params.InitParams;

/**
 * Application/Activity 生命周期，各模块按需实现
 */
public interface LifecycleInterface {
    default void onApplicationCreate(Application application, InitParams initParams) {
    }

    default void onActivityCreate(Context context) {
    }

    default void onActivityStart(Context context) {
    }

    default void onActivityRestart(Context context) {
    }

    default void onActivityResume(Context context) {
    }

    default void onActivityPause(Context context) {
    }

    default void onActivityStop(Context context) {
    }

    default void onActivityDestroy(Context context) {
    }

    /**
     * Gets the request code, the requested permissions and their grant results, in the form the
     * activity receives them.
     */
    default void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }
}
