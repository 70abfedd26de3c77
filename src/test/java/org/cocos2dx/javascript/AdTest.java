/*
 * Robolectric tests that drive ads through the entry points the game uses,
 * AppActivity.showRewardAd and MiniGameAPI, and check the script calls, toasts, view tree and
 * server requests that result. Most tests launch the app, then wait with await or idleFor for the
 * asynchronous ad callbacks. recorder turns each load or show callback into a short text line that
 * the assertions match. launch, await, awaitScript, script, idleFor and started come from the base
 * class.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.module.ad.AdLoadState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.gameserver.GameServer;

/** The ads, as the script and MiniGameAPI ask for them. */
public class AdTest extends AppTestBase {
    /**
     * Adds a full-screen FrameLayout to the live activity so that ad views placed in it are
     * attached to a window.
     */
    private static ViewGroup containerInActivity() {
        FrameLayout container = new FrameLayout(AppActivity.app);
        AppActivity.app.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /** Records "source type event" of every callback it hears. */
    static AdCallback recorder(List<String> heard) {
        // Only load and show are overridden, so other callbacks keep the adapter's behaviour and
        // are not recorded. For example, a max banner load records "max banner load".
        return new AdCallbackAdapter() {
            @Override public void onAdLoadSuccess(String adSource, String adType) {
                heard.add(adSource + " " + adType + " load");
            }

            @Override public void onAdShow(String adSource, String adType, String extra) {
                heard.add(adSource + " " + adType + " show");
            }
        };
    }

    @Test
    public void rewardedAdPreloadsAtStartAndRewardsTheOrder() {
        launch();
        // The rewarded ad is never requested in this test, so READY shows that the SDK preloads it
        // by itself after launch.
        await("rewarded preload", () -> MiniGameAPI.getInstance().getAdLoadState("rewardAd") == AdLoadState.READY);
        AppActivity.showRewardAd("uid-1", "order-reward");
        // awaitScript returns the payload of the ON_REWARDAD_SUCC script call, which must equal
        // the order id passed in.
        assertEquals("order-reward", awaitScript(NativeMessage.ON_REWARDAD_SUCC));
    }

    @Test
    public void rewardedAdNotReadyToastsWithoutCallback() {
        // The activity is only created, not taken through a full launch, so the show comes before
        // any preload could finish.
        started.add(Robolectric.buildActivity(AppActivity.class).create());
        AppActivity.showRewardAd("uid-1", "order-early");
        assertEquals("广告未加载完成！", ShadowToast.getTextOfLatestToast());
        idleFor(3000);
        // Even after three seconds, the early order id must appear in no script call, so a show
        // that is not ready produces only the toast.
        assertTrue(script().stream().noneMatch(line -> line.contains("order-early")));
    }

    @Test
    public void bannerLandsInTheCallersContainer() {
        launch();
        List<String> heard = new ArrayList<>();
        CommonAdParams params = new CommonAdParams();
        params.toponBannerCodeId = "MAX_BANNER_UNIT_ID";
        // Preloaded with no container yet, the banner is shown in the one the show gives.
        MiniGameAPI.getInstance().preloadBannerAd(AppActivity.app, params, recorder(heard));
        await("banner preloaded", () -> heard.contains("max banner load"));
        params.bannerContainer = containerInActivity();
        MiniGameAPI.getInstance().showBanner(AppActivity.app, params, recorder(heard));
        await("banner shown", () -> heard.contains("max banner show"));
        assertTrue(params.bannerContainer.getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void bannerWithoutUnitIdLoadsNothing() {
        launch();
        List<String> heard = new ArrayList<>();
        CommonAdParams params = new CommonAdParams();
        // An empty unit id must stop the load before any ad view or callback exists: nothing is
        // heard, nothing is added, and the state stays NONE.
        params.toponBannerCodeId = "";
        params.bannerContainer = containerInActivity();
        MiniGameAPI.getInstance().preloadBannerAd(AppActivity.app, params, recorder(heard));
        idleFor(3000);
        assertTrue(heard.isEmpty());
        assertEquals(0, params.bannerContainer.getChildCount());
        assertEquals(AdLoadState.NONE, MiniGameAPI.getInstance().getAdLoadState("banner"));
    }

    @Test
    public void interstitialFullVideoFlowAndSplashLoadAndShowAsMax() {
        launch();
        List<String> heard = new ArrayList<>();
        CommonAdParams params = new CommonAdParams();
        params.flowContainer = containerInActivity();
        MiniGameAPI api = MiniGameAPI.getInstance();
        // The four shows are fired back to back without waiting, so each ad type must load and
        // show on its own. Order is not checked, only containsAll.
        api.showInterstitialAd(AppActivity.app, params, recorder(heard));
        api.showFullScreenVideoAd(AppActivity.app, params, recorder(heard));
        api.showInformationFlowAd(AppActivity.app, params, recorder(heard));
        api.showSplashAd(AppActivity.app, params, recorder(heard));
        List<String> expected = Arrays.asList("max Interstitial load", "max Interstitial show", "max fullVideo load",
                "max fullVideo show", "max flowAd load", "max flowAd show", "max splash load", "max splash show");
        await("four ads shown", () -> heard.containsAll(expected));
        // Exactly one child means the flow ad used flowContainer and no other ad type added a view
        // to it.
        assertEquals(1, params.flowContainer.getChildCount());
    }

    @Test
    public void shownAdsRevenueReachesTheServer() {
        launch();
        CommonAdParams params = new CommonAdParams();
        params.toponInterstitialCodeId = "REVENUE_TEST_UNIT";
        // A null callback is passed, so the revenue report must arrive even when no callback is
        // present.
        MiniGameAPI.getInstance().showInterstitialAd(AppActivity.app, params, null);
        await("ad report", () -> revenueReport("REVENUE_TEST_UNIT") != null);
        String adJson = revenueReport("REVENUE_TEST_UNIT");
        // The JSON is matched as text, with a space after each colon, so its formatting is part of
        // the check. adJson serves as the failure message.
        assertTrue(adJson, adJson.contains("\"adunit_format\": \"Interstitial\"") && adJson.contains("\"publisher_revenue\": \"0.006\""));
    }

    private static String revenueReport(String unitId) {
        // Scans every recorded adReport request and returns the ad_json of the first one whose
        // ad_network_rit_id is unitId. It returns null while none has arrived, which is the
        // condition await polls.
        for (Map<String, String> query : GameServer.requests("SdkReport/adReport")) {
            String adJson = query.get("ad_json");
            if (adJson != null && adJson.contains("\"ad_network_rit_id\": \"" + unitId + "\"")) return adJson;
        }
        return null;
    }
}
