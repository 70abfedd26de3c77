/*
 * Tests how the SDK reports to the game server: logDot event reports, Adjust tracking through
 * onEvent, online time after login, and the APK download that ends in an install intent. Each test
 * triggers the SDK through MiniGameAPI or AppActivity, then polls with await or awaitScript until
 * the asynchronous work shows up. It then checks what GameServer recorded for an endpoint path,
 * the SMCSJSDK log lines, Adjust's tracked events or the activities Robolectric saw started.
 * Requests for a path are read newest-last.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.adjust.sdk.Adjust;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.gameserver.GameServer;

/** Event reports, online time, APK update. */
public class ReportsTest extends AppTestBase {
    /**
     * Gives the newest request recorded for the path, so callers must first await at least one
     * request there.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> list = GameServer.requests(path);
        return list.get(list.size() - 1);
    }

    @Test
    public void logDotBothFormsReachReportServer() {
        MiniGameAPI api = MiniGameAPI.getInstance();
        api.logDot(RuntimeEnvironment.getApplication(), "level_up", "{\"lv\":3}", "1.0.0");
        api.logDot(RuntimeEnvironment.getApplication(), "pass", "{\"stage\":9}", "1.0.1", "1020", "SDKINIT_CPS_KEY");
        // Waiting for both success log lines ensures that both requests are in GameServer's list
        // before it is indexed.
        await("two event reports accepted", () -> ShadowLog.getLogsForTag("SMCSJSDK").stream()
                .filter(log -> log.msg.equals("sdk/eventLog 上报成功")).count() == 2);
        List<Map<String, String>> sent = GameServer.requests("sdk/eventLog");
        // Read as the four-argument call's report because that call is made first, making it the
        // second newest.
        Map<String, String> firstReport = sent.get(sent.size() - 2);
        assertEquals("level_up", firstReport.get("event_key"));
        assertEquals("{\"lv\":3}", firstReport.get("event_params"));
        assertEquals("1.0.0", firstReport.get("game_version"));
        // The four-argument call passes no gid, yet its report carries 1020, the same value the
        // six-argument call gives explicitly.
        assertEquals("1020", firstReport.get("gid"));
        assertEquals("pass", last("sdk/eventLog").get("event_key"));
        assertEquals("1.0.1", last("sdk/eventLog").get("game_version"));

        // A key the server refuses produces no success line; the test waits for the
        // signature-error log instead.
        api.logDot(RuntimeEnvironment.getApplication(), "pass", "", "1.0.1", "1020", "WRONG_KEY");
        await("wrong key refused", () -> ShadowLog.getLogsForTag("SMCSJSDK").stream()
                .anyMatch(log -> log.msg.contains("签名错误")));
    }

    @Test
    public void onEventTracksAdjustTokenFromAppEvents() {
        launch();
        awaitScript(NativeMessage.ON_SDK_INIT_SUCC);
        // Counting first leaves out the events that launch already tracked, so only these two
        // calls are compared.
        int before = Adjust.getTrackedEvents().size();
        MiniGameAPI.getInstance().onEvent("purchase");
        MiniGameAPI.getInstance().onEvent("no_such_event");
        List<String> tracked = Adjust.getTrackedEvents();
        // Only "purchase" maps to an Adjust token (evt_purchase); an unknown event name tracks
        // nothing.
        assertEquals(Arrays.asList("evt_purchase"), tracked.subList(before, tracked.size()));
    }

    @Test
    public void onlineTimeCountsFromLoginAndUploadsInBackground() throws Exception {
        ActivityController<AppActivity> controller = launch();
        awaitScript(NativeMessage.ON_SDK_INIT_SUCC);
        // Time passes before any login, then the upload is stopped, to check that nothing was
        // counted or sent without a user.
        Thread.sleep(1200);
        MiniGameAPI.getInstance().stopTimeUpload();
        idle();
        assertTrue(GameServer.requests("OnlineTime/reportTimeTwo").isEmpty());

        AppActivity.visitorLogin();
        String uid = new JSONObject(awaitScript(NativeMessage.ON_LOGIN_SUCC)).getString("uid");
        long loggedIn = System.currentTimeMillis();
        Thread.sleep(2500);
        // Pausing and stopping the activity puts the app in the background, which triggers the
        // upload.
        controller.pause().stop();
        // Example: 2.6 s since login gives 2 + 2 = 4, so report_num must fall between 2 and 4.
        long counted = (System.currentTimeMillis() - loggedIn) / 1000 + 2; // a tick at once, one a second, slack
        await("online time sent", () -> !GameServer.requests("OnlineTime/reportTimeTwo").isEmpty());
        Map<String, String> sent = last("OnlineTime/reportTimeTwo");
        assertEquals(uid, sent.get("uid"));
        int seconds = Integer.parseInt(sent.get("report_num"));
        assertTrue("report_num " + seconds, seconds >= 2 && seconds <= counted);
        // Exactly one upload proves that the pre-login phase sent nothing and the background
        // upload was not repeated.
        assertEquals(1, GameServer.requests("OnlineTime/reportTimeTwo").size());
    }

    @Test
    public void updateApkDownloadsWithProgressThenInstalls() throws Exception {
        // 3 MiB plus 17 bytes is not a multiple of 1024, so a truncated final chunk would show in
        // the file length.
        byte[] apk = new byte[3 * 1024 * 1024 + 17];
        // Port 0 lets the system choose a free loopback port, which is read back for the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage
            launch();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the permission request
            AppActivity.updateApk("http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk");
            // peek leaves the intent in place for getNextStartedActivity to read below.
            await("install intent", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            files.stop(0);
        }
        // The last progress message sent to the script must be "100", meaning the download
        // completed.
        assertEquals("100", scriptArg(NativeMessage.ON_UPDATE_APK_PROGRESS));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI under the package's ".provider" authority is checked here, not a file URI.
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith("/apk/update.apk"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", install.getData().getAuthority());
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "apk/update.apk");
        assertEquals(apk.length, file.length());
    }
}
