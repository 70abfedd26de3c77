/*
 * Tests the SDK's server calls against GameServer: the one-time install report, the interval
 * config with its cached fallback and environment switch, the list of paid but undelivered orders,
 * and batch delivery. The helpers build the shared state for the order tests. guestLogin gives a
 * freshly logged-in guest, paidOrder pays through BillingClient and waits until the server marks
 * the order paid, and history reads the order ids from getHistoryList. Setting SPUtil's TOKEN to
 * an unknown value makes the server refuse a call, which shows how each call handles errors.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.data.bean.PaidGoodsBean;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.gameserver.GameServer;

/** Server calls: install report, purchase history, batch delivery, interval config. */
public class ServerCallsTest extends AppTestBase {
    /**
     * The role JSON that every pay call sends with the order.
     */
    private static final String ROLE = "{\"serverID\":\"1\",\"serverName\":\"s1\",\"gameRoleName\":\"r\",\"gameRoleID\":\"9\"}";

    @Test
    public void installReportSentOnce() {
        // Counted before launching, so the assertion only checks the report this launch adds.
        int before = GameServer.requests("sdkReport/install").size();
        launch();
        // The is_active flag is saved once the install report is done; the second launch reads it
        // and skips the report.
        await("is_active", () -> SPUtil.get("is_active", false));
        closeActivities();
        launch();
        // Across both launches, active() logs only once.
        assertEquals(1, ShadowLog.getLogsForTag("MiniGameSDK").stream()
                .filter(log -> log.msg.contains("active() called")).count());
        assertEquals(before + 1, GameServer.requests("sdkReport/install").size());
    }

    @Test
    public void intervalConfigFromServerThenCachedOnError() {
        launch();
        List<Integer> heard = new ArrayList<>();
        MiniGameAPI.getInstance().getIntervalConfig(heard::add);
        await("interval", () -> heard.size() == 1);
        // 45 is the value GameServer returns for the interval.
        assertEquals(45, (int) heard.get(0));

        // The server refuses this token with code 1002, and the callback still receives the 45
        // cached from the first call.
        SPUtil.save("TOKEN", "unknown-token");
        MiniGameAPI.getInstance().getIntervalConfig(heard::add);
        await("cached interval", () -> heard.size() == 2);
        assertEquals(45, (int) heard.get(1));
        assertTrue(ShadowLog.getLogsForTag("MiniGameSDK").stream()
                .anyMatch(log -> log.msg.startsWith("getIntervalConfig onError() code = [1002]")));
        // A server's refusal is no network failure: HttpUtil does not send it again.
        assertEquals(1, GameServer.requests("app/appInterstitial").stream()
                .filter(query -> "unknown-token".equals(query.get("auth"))).count());

        // Switching the server environment moves every endpoint: release (a path this server does
        // not know) fails to the cached value, and debug reaches the server again.
        Constants.RELEASE_BASE_API_URL = server + "release/";
        Constants.DEBUG_BASE_API_URL = server;
        // The baseline count for the plain path, so the release call can be shown to leave it
        // unchanged.
        int sent = GameServer.requests("app/appInterstitial").size();
        APIs.setRelease();
        MiniGameAPI.getInstance().getIntervalConfig(heard::add);
        await("release interval", () -> heard.size() == 3);
        assertEquals(45, (int) heard.get(2));
        // In release mode the request goes to "release/app/appInterstitial", not to the plain
        // path.
        assertEquals(sent, GameServer.requests("app/appInterstitial").size());
        assertFalse(GameServer.requests("release/app/appInterstitial").isEmpty());
        APIs.setDebug();
        MiniGameAPI.getInstance().getIntervalConfig(heard::add);
        await("debug interval", () -> heard.size() == 4);
        // Switching back to debug sends exactly one more request to the plain path.
        assertEquals(sent + 1, GameServer.requests("app/appInterstitial").size());
    }

    @Test
    public void historyListsPaidUndeliveredOrders() {
        guestLogin();
        int created = GameServer.requests("order/create").size();
        // Without approveNextPurchase the store cancels this purchase. The order is created on the
        // server but never paid, so it must not appear in history.
        AppActivity.pay(ROLE, order("cp-h0"));
        await("unpaid order", () -> GameServer.requests("order/create").size() > created);
        await("pay cancelled", () -> awaitScript(NativeMessage.ON_PAY_FAIL).contains("cp-h0"));
        String first = paidOrder("cp-h1");
        String second = paidOrder("cp-h2");
        // Only the two paid orders are listed, in the order they were paid.
        assertEquals(Arrays.asList(first, second), history());

        SPUtil.save("TOKEN", "unknown-token");
        // A refused token gives an empty list to the callback rather than an error.
        assertEquals(new ArrayList<>(), history());
    }

    @Test
    public void batchDeliveryDeliversListedOrders() {
        guestLogin();
        String kept = paidOrder("cp-b1");
        String listed = paidOrder("cp-b2");
        List<List<PaidGoodsBean>> result = new ArrayList<>();
        // Only the listed order is sent for delivery; the other one stays paid.
        MiniGameAPI.getInstance().batchDelivery(Arrays.asList(listed), new HttpRespondListener<List<PaidGoodsBean>>() {
            @Override
            public void onSuccess(List<PaidGoodsBean> delivered) {
                result.add(delivered);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        await("delivery", () -> !result.isEmpty());
        assertEquals(1, result.get(0).size());
        assertEquals(listed, result.get(0).get(0).order_id);
        assertEquals("delivered", result.get(0).get(0).status);
        assertEquals("delivered", GameServer.orderStatus(listed));
        // The delivered order leaves history, and the order that was not listed remains.
        assertEquals(Arrays.asList(kept), history());
    }

    /** A fresh guest session: AppActivity started, any earlier login of this process logged out. */
    private static void guestLogin() {
        launch();
        // SDKConfig's login state outlives a single test in this process, so an earlier session is
        // logged out first.
        if (SDKConfig.getInternal().isLogin) AppActivity.logout();
        AppActivity.visitorLogin();
        // The login message must contain the current UID in quotes, so a message left over from an
        // earlier login does not count.
        await("guest login", () -> SDKConfig.getInternal().isLogin
                && awaitScript(NativeMessage.ON_LOGIN_SUCC).contains("\"" + SPUtil.get("UID") + "\""));
    }

    /** Pays an order as the script does, the store approving it; the server's order id once paid. */
    private static String paidOrder(String cpOrderId) {
        int before = GameServer.requests("order/callback/google").size();
        // Approval is set before pay, so the store approves the purchase this call starts.
        BillingClient.approveNextPurchase();
        AppActivity.pay(ROLE, order(cpOrderId));
        await("store callback", () -> GameServer.requests("order/callback/google").size() > before);
        // The callback at index before is the first one recorded after this purchase started, so
        // it carries this order's server id.
        String orderId = GameServer.requests("order/callback/google").get(before).get("order_id");
        // The store callback is recorded before the server marks the order paid, so this waits for
        // the "paid" status.
        await("paid " + orderId, () -> "paid".equals(GameServer.orderStatus(orderId)));
        return orderId;
    }

    private static String order(String cpOrderId) {
        // Every order uses the same product, cvm_en_99 at 0.99, and differs only in its cp order
        // id.
        return "{\"cPOrderID\":\"" + cpOrderId + "\",\"productId\":\"cvm_en_99\",\"productName\":\"60 Gems\",\"amount\":0.99}";
    }

    private static List<String> history() {
        List<List<PaidGoodsBean>> result = new ArrayList<>();
        MiniGameAPI.getInstance().getHistoryList(result::add);
        await("history", () -> !result.isEmpty());
        // Only the server order ids are kept, for comparing with the ids paidOrder returned.
        return result.get(0).stream().map(bean -> bean.order_id).collect(Collectors.toList());
    }
}
