/*
 * Checks Google Play pay as the script starts it, along with the goods list and the VIP state. A
 * pay call sends the role and order JSON to AppActivity.pay. The outcome is read from three
 * places: the script's pay calls after a marked script length, the order/create requests and order
 * status recorded by GameServer, and the purchases the billing client holds as owned or consumed.
 * approveNextPurchase decides whether the next billing flow returns a purchase, and reset before
 * each test clears the billing state.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.DrmCheckNotifier;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.data.bean.PaidGoodsBean;
import com.lanrenia.welfaresdk.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import standin.gameserver.GameServer;

/** Google Play pay from the script, the goods list and the VIP state. */
public class PayTest extends AppTestBase {
    /**
     * Role JSON sent as the first argument of every pay here.
     */
    private static final String ROLE = "{\"serverID\":\"s1\",\"serverName\":\"S1\",\"gameRoleName\":\"hero\",\"gameRoleID\":\"r1\"}";

    @Before
    public void clearStore() {
        // The billing client's state is static and read through static methods, so it is reset
        // before each test.
        BillingClient.reset();
    }

    private static void pay(String cpOrderId) {
        // Defaults to cvm_en_99, which the goods test shows priced at $0.99, the same amount as
        // the order sent.
        pay(cpOrderId, "cvm_en_99");
    }

    private static void pay(String cpOrderId, String productId) {
        // The ids are put into the JSON string as they are, so they must not contain quotes.
        AppActivity.pay(ROLE, "{\"cPOrderID\":\"" + cpOrderId + "\",\"productId\":\"" + productId + "\",\"productName\":\"60 Gems\","
                + "\"amount\":0.99,\"extrasParams\":\"x\"}");
    }

    /** A fresh guest session: log out, then the guest login the script starts. */
    private static void guestLogin() throws JSONException {
        // Logging out first makes the guest login run even if a session was left; from marks the
        // script length so only the new success is awaited.
        AppActivity.logout();
        int from = script().size();
        AppActivity.visitorLogin();
        awaitAfter(NativeMessage.ON_LOGIN_SUCC, from);
    }

    /** The argument of the first call of func the script was sent after its first from lines, or null. */
    private static String argAfter(String func, int from) {
        List<String> lines = script();
        // Scans forward from index from and returns the first match, unlike scriptArg, which takes
        // the last one over the whole history.
        for (String line : lines.subList(from, lines.size())) {
            if (!line.startsWith("window." + func + "(")) continue;
            try {
                // The text between the first '(' and the last ')' is wrapped in brackets and
                // parsed as a JSON array; for window.f("x") that is ["x"], whose first element is
                // x.
                return new JSONArray("[" + line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')) + "]").getString(0);
            } catch (JSONException e) {
                throw new AssertionError(line, e);
            }
        }
        return null;
    }

    private static JSONObject awaitAfter(String func, int from) throws JSONException {
        await(func, () -> argAfter(func, from) != null);
        // Read again after the wait, so the parsed value is the one that ended it.
        return new JSONObject(argAfter(func, from));
    }

    private static boolean payHeardAfter(int from) {
        // Matches any line after from that mentions onPay, whatever the call.
        return script().subList(from, script().size()).stream().anyMatch(l -> l.contains("onPay"));
    }

    private static Set<String> createdOrders() {
        // The out_order_no of every order/create request recorded so far, which is the cp order id
        // that each pay sent.
        return GameServer.requests("order/create").stream().map(q -> q.get("out_order_no")).collect(Collectors.toSet());
    }

    @Test
    public void payBeforeLoginShowsToastOnly() {
        launch();
        AppActivity.logout();
        int from = script().size();
        pay("cp-nologin");
        // One second of looper time lets any delayed order or script call show up before the check
        // that none did.
        idleFor(1000);
        assertEquals("账户未登录，重启登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!createdOrders().contains("cp-nologin") && !payHeardAfter(from));
    }

    @Test
    public void unpaidPurchaseFailsAfterServerOrder() throws Exception {
        launch();
        guestLogin();
        int from = script().size();
        pay("cp-unpaid");
        // Without approveNextPurchase the test expects the billing flow to give no purchase, so
        // the pay fails after the server order was created.
        JSONObject fail = awaitAfter(NativeMessage.ON_PAY_FAIL, from);
        assertEquals("cp-unpaid", fail.getString("cpOrderId"));
        assertTrue(createdOrders().contains("cp-unpaid"));
        assertTrue(BillingClient.ownedPurchases().isEmpty() && BillingClient.consumedPurchases().isEmpty());
    }

    @Test
    public void approvedPurchaseIsConsumedReportedAndInHistory() throws Exception {
        launch();
        guestLogin();
        // The next billing flow returns a purchase.
        BillingClient.approveNextPurchase();
        int from = script().size();
        pay("cp-paid");
        JSONObject success = awaitAfter(NativeMessage.ON_PAY_SUCC, from);
        assertEquals("cp-paid", success.getString("cpOrderId"));
        // The server's order id, distinct from cpOrderId, is the key for the status and history
        // checks.
        String orderId = success.getString("orderId");
        assertTrue(BillingClient.consumedPurchases().get(0).getOriginalJson().contains("\"cvm_en_99\""));
        assertTrue(BillingClient.ownedPurchases().isEmpty());
        // Waits until the server has marked the order paid, after the purchase was consumed.
        await("order/callback/google", () -> "paid".equals(GameServer.orderStatus(orderId)));

        List<PaidGoodsBean> history = new ArrayList<>();
        MiniGameAPI.getInstance().getHistoryList(history::addAll);
        await("history", () -> !history.isEmpty());
        assertTrue(history.stream().anyMatch(b -> orderId.equals(b.order_id) && "cp-paid".equals(b.out_order_no)));
    }

    @Test
    public void unconsumedPurchaseIsConsumedOnColdStartResume() {
        // A plain activity and a second billing client buy cvm_en_199 outside the game's pay path,
        // leaving an owned and unconsumed purchase, as one left over from an earlier run would be.
        Activity store = Robolectric.buildActivity(Activity.class).create().get();
        BillingClient other = BillingClient.newBuilder(store).setListener((r, p) -> { }).enablePendingPurchases().build();
        other.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        List<SkuDetails> found = new ArrayList<>();
        // SKU details are fetched first because the billing flow params are built from a
        // SkuDetails.
        other.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(List.of("cvm_en_199")).setType(BillingClient.SkuType.INAPP).build(), (r, l) -> found.addAll(l));
        idle();
        BillingClient.approveNextPurchase();
        other.launchBillingFlow(store, BillingFlowParams.newBuilder().setSkuDetails(found.get(0)).build());
        idle();
        assertEquals(1, BillingClient.ownedPurchases().size());

        int from = script().size();
        // Launching the game activity must consume the purchase during start or resume.
        launch();
        await("consumed on resume", () -> BillingClient.ownedPurchases().isEmpty());
        assertTrue(BillingClient.consumedPurchases().get(0).getOriginalJson().contains("\"cvm_en_199\""));
        idleFor(1000);
        // No pay call reaches the script, because no cp order started this purchase.
        assertTrue(!payHeardAfter(from));
    }

    private static String goodsList() {
        List<String> json = new ArrayList<>();
        // Holds the data or an error text, whichever callback fires first; an error text makes the
        // JSON parse below fail.
        MiniGameAPI.getInstance().getGoodsList(new HttpUtil.HttpCall<String>() {
            @Override public void onSuccess(int code, String data) { json.add(data); }
            @Override public void onError(int code, String msg) { json.add("error " + msg); }
        });
        await("goods list", () -> !json.isEmpty());
        return json.get(0);
    }

    @Test
    public void goodsListIsTheCatalogForConfiguredIds() throws Exception {
        launch();
        String first = goodsList();
        JSONArray goods = new JSONArray(first);
        Map<String, String> prices = new HashMap<>();
        for (int i = 0; i < goods.length(); i++) prices.put(goods.getJSONObject(i).getString("productId"), goods.getJSONObject(i).getString("price"));
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // The product ids equal the goods configured in the cached params, with order and
        // duplicates ignored.
        assertEquals(new HashSet<>(params.goods), prices.keySet());
        assertEquals("$0.99", prices.get("cvm_en_99"));
        // Once the list is loaded, a later call is answered too.
        assertEquals(first, goodsList());
    }

    @Test
    public void serverOrderErrorAndUnknownProductFailThePayAndFreeTheNext() throws Exception {
        launch();
        guestLogin();
        int from = script().size();
        // Amount 0 and no product name; the server's error message is expected back in the fail
        // call.
        AppActivity.pay(ROLE, "{\"cPOrderID\":\"cp-zero\",\"productId\":\"cvm_en_99\",\"amount\":0}");
        assertEquals("bad pay_money", awaitAfter(NativeMessage.ON_PAY_FAIL, from).getString("msg"));
        from = script().size();
        // An id outside the catalog still creates a server order before the pay fails.
        pay("cp-unknown", "cvm_en_0001");
        assertEquals("cp-unknown", awaitAfter(NativeMessage.ON_PAY_FAIL, from).getString("cpOrderId"));
        assertTrue(createdOrders().contains("cp-unknown"));
        // A successful pay after both failures shows that neither failure blocks the next pay.
        BillingClient.approveNextPurchase();
        from = script().size();
        pay("cp-after-error");
        assertEquals("cp-after-error", awaitAfter(NativeMessage.ON_PAY_SUCC, from).getString("cpOrderId"));
    }

    @Test
    public void vipStateIsErrorZero() {
        List<String> heard = new ArrayList<>();
        // The check below runs with no idle or await, so the callback is expected to be called
        // before getVipState returns.
        MiniGameAPI.getInstance().getVipState(launch().get(), new DrmCheckNotifier() {
            @Override public void onSuccess() { heard.add("success"); }
            @Override public void onError(int errorCode, String errorMsg) { heard.add(errorCode + " " + errorMsg); }
        });
        // Exactly one error call, with code 0 and the expected text, and no success.
        assertEquals(List.of("0 无vip状态"), heard);
    }
}
