/*
 * Holds one process-wide list of lifecycle observers and passes each application and activity
 * lifecycle call to every registered one, in registration order. getInstance creates the singleton
 * lazily with double-checked locking on a volatile field. The copy-on-write list lets a lifecycle
 * loop run while another thread registers; an observer added during a loop first hears the next
 * call. No method removes an observer.
 */
package com.lanrenia.minigame.common;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.impl.LifecycleInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可选子模块（Adjust、Tenjin、易盾、华为等）的观察者管理，把生命周期分发给各模块
 */
public class YXManager {

    private static final String TAG = "YXManager";

    /**
     * volatile, so the double-checked getInstance never gives another thread a partly built
     * instance.
     */
    private static volatile YXManager INSTANCE;

    /**
     * Copy-on-write: each loop walks a snapshot, so registering during a dispatch never throws.
     */
    private final List<LifecycleInterface> observers = new CopyOnWriteArrayList<>();

    private YXManager() {
    }

    public static YXManager getInstance() {
        if (INSTANCE == null) {
            synchronized (YXManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YXManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only modules that take the lifecycle are kept; each one once.
     */
    public void registerObserver(Object observer) {
        // Objects that do not implement LifecycleInterface are logged and ignored rather than
        // throwing, so any module object can be passed in.
        if (!(observer instanceof LifecycleInterface)) {
            Log.d(TAG, "registerObserver: not a LifecycleInterface: " + observer);
            return;
        }
        // contains compares with equals, so registering the same object twice keeps one entry and
        // it receives each event once.
        if (!observers.contains(observer)) {
            observers.add((LifecycleInterface) observer);
        }
    }

    public void onApplicationCreate(Application application, InitParams params) {
        for (LifecycleInterface observer : observers) {
            observer.onApplicationCreate(application, params);
        }
    }

    public void onActivityCreate(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityCreate(activity);
        }
    }

    public void onActivityStart(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityStart(activity);
        }
    }

    public void onActivityRestart(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityRestart(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityStop(activity);
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (LifecycleInterface observer : observers) {
            observer.onActivityDestroy(activity);
        }
    }
}
