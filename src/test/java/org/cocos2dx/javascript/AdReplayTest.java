package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.module.ad.AdLoadState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ad requests made before the ad module is ready are replayed (a JVM of its own, as the module readies once). */
@Config(application = AdReplayTest.LateStartApp.class)
public class AdReplayTest extends AppTestBase {

    /** The manifest's AppApplication, whose start (and so the ad module's) waits for start(). */
    public static class LateStartApp extends AppApplication {
        @Override
        public void onCreate() {
        }

        void start() {
            super.onCreate();
        }
    }

    @Test
    public void requestBeforeAdModuleIsReadyIsReplayedOnceAfterIt() {
        launch();
        List<String> heard = new ArrayList<>();
        MiniGameAPI.getInstance().showInterstitialAd(AppActivity.app, null, AdTest.recorder(heard));
        // A request from a page closed before the module is ready is dropped; the others are still replayed.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        CommonAdParams banner = new CommonAdParams();
        banner.toponBannerCodeId = "MAX_BANNER_UNIT_ID";
        MiniGameAPI.getInstance().showBanner(closed.get(), banner, AdTest.recorder(heard));
        closed.pause().stop().destroy();
        idleFor(3000);
        assertTrue(heard.isEmpty());

        ((LateStartApp) RuntimeEnvironment.getApplication()).start();
        idleFor(1000);
        await("replayed show", () -> heard.contains("max Interstitial show"));
        idleFor(5000);
        assertEquals(1, Collections.frequency(heard, "max Interstitial show"));
        assertTrue(heard.stream().noneMatch(line -> line.contains("banner")));
        assertEquals(AdLoadState.READY, MiniGameAPI.getInstance().getAdLoadState("rewardAd"));
    }
}
