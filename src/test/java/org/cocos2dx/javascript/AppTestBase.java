package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.welfaresdk.net.Constants;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gameserver.GameServer;

/**
 * The app as it runs: the manifest's AppApplication, AppActivity, and the three hosts pointed at the
 * game-server stand-in on 127.0.0.1 before any request is built. Each test class runs in a JVM of
 * its own (pom), as one app process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static String server;

    @BeforeClass
    public static void pointHostsAtServer() {
        server = GameServer.start();
        Constants.BASE_API_URL = server;
        Constants.CPS_URL = server;
        Constants.REPORT_URL = server;
    }

    protected static final List<ActivityController<AppActivity>> started = new ArrayList<>();

    /** AppActivity created, started and resumed, as the launcher starts it. */
    protected static ActivityController<AppActivity> launch() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /** Activities a test started are closed after it, as the app closes them, so no later test finds them alive. */
    @After
    public void closeActivities() {
        started.forEach(ActivityController::close);
        started.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while the requests' background threads answer. */
    protected static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The lines the game script was sent through callJSFunc, in order. */
    protected static List<String> script() {
        idle();
        return Cocos2dxJavascriptJavaBridge.evaluated();
    }

    /** The argument of the last call of func the script was sent, or null if none was. */
    protected static String scriptArg(String func) {
        List<String> lines = script();
        for (int i = lines.size() - 1; i >= 0; i--) {
            String line = lines.get(i);
            if (line.startsWith("window." + func + "(")) {
                try {
                    return new JSONArray("[" + line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')) + "]").getString(0);
                } catch (Exception e) {
                    throw new AssertionError(line, e);
                }
            }
        }
        return null;
    }

    protected static String awaitScript(String func) {
        await(func, () -> scriptArg(func) != null);
        return scriptArg(func);
    }

    /** Empty AdCallback, so a test overrides only what it listens for. */
    protected static class AdCallbackAdapter implements AdCallback {
        @Override public void onError(String adSource, String adType, String code, String msg) { }
        @Override public void onAdLoadSuccess(String adSource, String adType) { }
        @Override public void onAdShow(String adSource, String adType, String extra) { }
        @Override public void onAdClose(String adSource, String adType, String extra) { }
        @Override public void onAdClicked(String adSource, String adType, String extra) { }
        @Override public void onAdCompleted(String adSource, String adType, String extra) { }
        @Override public void onAdSkippedVideo(String adSource, String adType) { }
        @Override public void onAdShowFailed(String adSource, String adType, String code, String msg) { }
    }
}
