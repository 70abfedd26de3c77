/*
 * Checks what the app sets up as it starts. The first test reads the init params that
 * AppApplication caches under SMG_PARAMS after merging the bundled config, checks the SDK load log
 * and loads one interstitial. The second repeats the merge with the ad config left out, and the
 * third makes sure an init with null params changes nothing. The last launches the activity and
 * waits for the script's SDK-init call. Each test reads process-wide state left by the
 * application's start, and the base class's looper helpers carry asynchronous callbacks through to
 * the assertions.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdModuleLoadListener;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.constant.Constants;
import com.lanrenia.minigame.utils.AssetsUtil;
import com.lanrenia.minigame.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app starts, then its activity; the README's start command runs activityStart. */
public class AppStartTest extends AppTestBase {

    @Test
    public void applicationStartMergesConfigAndRegistersMax() {
        // The cached object is the one built during application start, before any test method
        // runs, so every field checked here reflects the merge result.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // sdkinit.json's cps_gid and cps_tg_key win over AppApplication's "20" and "YOUR_CPS_KEY".
        assertEquals("1020", params.gid);
        assertEquals("SDKINIT_CPS_KEY", params.cpsKey);
        assertEquals("max", params.cpsAdType);
        Application app = RuntimeEnvironment.getApplication();
        // The merged gid is also saved to preferences under MNG_GID, so 1020 there shows the merge
        // reached storage and not only the cached object.
        assertEquals("1020", SPUtil.get(app, Constants.MNG_GID, ""));
        // ShadowLog keeps every line logged in the process, so a success line anywhere under the
        // SDK tag passes, whenever it was written.
        assertTrue(ShadowLog.getLogsForTag(AppApplication.SDK_TAG).stream()
                .anyMatch(log -> log.msg.startsWith("onLoadedSuccess()")));

        // Ad sources arrive on a callback that may follow network responses, so they are collected
        // into a list that await polls.
        List<String> loaded = new ArrayList<>();
        MiniGameAPI.getInstance().preloadInterstitialAd(null, new AdCallbackAdapter() {
            @Override
            public void onAdLoadSuccess(String adSource, String adType) {
                loaded.add(adSource);
            }
        });
        // await idles the main looper every 10 ms for up to ten seconds, until the first load
        // callback has added a source.
        await("interstitial loaded", () -> !loaded.isEmpty());
        // Only the first reported source is checked, and it must match the cpsAdType asserted
        // above.
        assertEquals("max", loaded.get(0));
    }

    /** The manifest's AppApplication in a build whose assets lack ad.json and sdkinit.json's common app section. */
    public static class NoAdConfigApp extends AppApplication {
        /**
         * Kept so the archive and its AssetManager are built once per application instance,
         * however often getAssets is called.
         */
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            if (assets != null) return assets;
            try {
                // A temporary zip laid out like an APK holds only the assets this build should
                // see, so every other file, such as ad.json, is absent.
                File apk = File.createTempFile("assets", ".apk");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.putNextEntry(new ZipEntry("assets/sdkinit.json"));
                    zip.write("{\"commonActivityInitParams\": {}}".getBytes(StandardCharsets.UTF_8));
                    zip.putNextEntry(new ZipEntry("assets/googleConf.json"));
                    // Read through getBaseContext rather than this application, so the copy comes
                    // from the packaged assets and not from this override.
                    zip.write(AssetsUtil.getAssetsJson("googleConf.json", getBaseContext()).getBytes(StandardCharsets.UTF_8));
                }
                assets = new AssetManager();
                // The archive is the new manager's only asset path, so lookups see just the two
                // entries written above.
                assets.addAssetPath(apk.getPath());
                return assets;
            } catch (IOException e) {
                // An I/O failure stops the test as an assertion error instead of letting the app
                // start with unknown assets.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(application = NoAdConfigApp.class)
    public void missingAdConfigKeepsTheCallersParams() {
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // With no overriding config values, gid keeps AppApplication's 20 and the reward placement
        // keeps the caller's placeholder id.
        assertEquals("20", params.gid);
        assertEquals("YOUR_REWARD_PLACEMENT_ID", params.toponRewardPlacementId);
        assertEquals("max", params.cpsAdType);
    }

    @Test
    public void nullParamsSetNothingUp() {
        // Captured so the test can prove by identity that the null init replaced nothing in the
        // cache.
        Object before = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        List<String> heard = new ArrayList<>();
        // Init with null params must stop early: neither listener method may fire, and an error is
        // logged under MiniGameAPI's tag.
        MiniGameAPI.getInstance().initApplication(RuntimeEnvironment.getApplication(), null, new AdModuleLoadListener() {
            @Override
            public void onLoadedSuccess() {
                heard.add("success");
            }

            @Override
            public void onLoadedFailure(int errCode, String errMsg) {
                heard.add("failure");
            }
        });
        // Runs any tasks posted to the main looper, so a callback posted asynchronously would have
        // been heard before the check.
        idle();
        assertTrue(heard.isEmpty());
        assertSame(before, CacheMemoryUtils.getInstance().get("SMG_PARAMS"));
        // The error is matched by its ERROR level and a fragment of the expected message text.
        assertTrue(ShadowLog.getLogsForTag(MiniGameAPI.TAG).stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("不能为空")));
    }

    @Test
    public void activityStart() {
        launch();
        assertNotNull(AppActivity.app);
        // awaitScript waits until the script has been sent the SDK-init success call and returns
        // that call's first argument, which must be empty.
        assertEquals("", awaitScript(NativeMessage.ON_SDK_INIT_SUCC));
        System.out.println("AppActivity created, started and resumed: " + AppActivity.app);
        // Prints every script line to the test output as a trace of what the game received at
        // start.
        for (String line : script()) {
            System.out.println("game script <- " + line);
        }
        assertFalse(script().isEmpty());
    }
}
