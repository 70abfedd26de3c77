/*
 * Runs Google Play in-app purchases for the game SDK through one lazily created singleton that
 * holds a single BillingClient together with the current order, role, activity, loading dialog and
 * result notifier. Asynchronous steps are chained with WorkFlow builders whose nodes call
 * onCompleted to pass control on. pay() connects, creates a server order, then launches the
 * billing flow. Google Play reports the result to purchasesUpdatedListener, which consumes each
 * purchase, notifies the game and updates the server. initApplication must run first because it
 * builds the client, and every activity resume consumes leftover purchases without notifying the
 * game.
 */
package com.lanrenia.welfaresdk.pay.googlepay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.data.bean.PaidGoodsBean;
import com.lanrenia.minigame.module.workflow.Node;
import com.lanrenia.minigame.module.workflow.WorkFlow;
import com.lanrenia.minigame.module.workflow.WorkNode;
import com.lanrenia.minigame.module.workflow.Worker;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.UnityGameUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.googlepay.data.GoodsDetail;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌支付助手
 */
public class GooglePayHelper {
    private static final String TAG = "GooglePayHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static GooglePayHelper instance;
    /**
     * retryConnection allows three delayed reconnects: retryTime goes 1, 2, 3 and each schedules
     * an attempt, while 4 exceeds the limit, resets the counter and asks the user instead.
     */
    private final int MAX_RETRY_TIME = 3;

    //任务流的任务类型，TASK_INIT：表示初始化任务；TASK_GET_DETAIL：表示获取商品信息任务；
    //TASK_CREATE_ORDER：表示发送创建订单任务；TASK_HANDLE_PAY：表示处理俺门的支付任务。
    private final int TASK_INIT = 1;
    private final int TASK_GET_DETAIL = 2;
    private final int TASK_CREATE_ORDER = 3;
    /**
     * Step that launches the Google Play purchase screen for the product of the current order.
     */
    private final int TASK_GET_PAY_DIALOG = 4;
    private final int TASK_HANDLE_PAY = 5;


    /**
     * Bound to the looper of the thread that first calls getInstance, so that thread must have a
     * Looper. Reconnect delays, the launch step and notifier callbacks all run on it.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    /**
     * Cache of product details from the latest query, refilled on each response and searched by
     * getSkuDetail when launching or consuming.
     */
    private final ArrayList<SkuDetails> list = new ArrayList<>();

    /**
     * 订单处理方式：NO_CALLBACK 只消化订单，不通知游戏；SHOULD_CALLBACK 消化后通知游戏支付结果
     */
    private final int NO_CALLBACK = 0;  //Unconsume mode
    private final int SHOULD_CALLBACK = 1;

    /**
     * Set by the setup and disconnect callbacks. Each workflow's init node skips connecting when
     * this is true.
     */
    private boolean isConnection = false;
    /**
     * The role, order and activity below belong to the latest pay() call and are overwritten by
     * the next one. Consume callbacks read them at callback time, so restored purchases are
     * matched against the latest order.
     */
    private GameRoleInfo gameRoleInfo;
    private OrderInfo orderInfo;
    private Activity activity;
    private Dialog loadingDialog;
    /**
     * One counter shared by all connection attempts, reset only when the limit is passed.
     */
    private int retryTime = 0;
    /**
     * pay() sets this false and only paySuccess or payFailed set it back to true. If neither is
     * reached, every later pay() call is ignored.
     */
    private boolean lastPayCompleted = true;
    /**
     * Default notifier that only logs, used until pay() supplies the game's notifier.
     */
    private PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String cpOrderID, String extrasParams, String spOrderID) {
            Log.d(TAG, "onSuccess() called with: cpOrderID = [" + cpOrderID + "], extrasParams = [" + extrasParams + "], spOrderID = [" + spOrderID + "]");
        }

        @Override
        public void onCancel(String cpOrderID) {
            Log.d(TAG, "onCancel() called with: cpOrderID = [" + cpOrderID + "]");

        }

        @Override
        public void onFailed(String cpOrderID, String errMsg, String errTrace) {
            Log.d(TAG, "onFailed() called with: cpOrderID = [" + cpOrderID + "], message = [" + errMsg + "], trace = [" + errTrace + "]");

        }
    };

    private BillingClient billingClient = null;
    /**
     * Receives the outcome of launchBillingFlow. OK consumes every returned purchase and notifies
     * the game, while any other response code is reported through payFailed with the debug
     * message.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d(TAG, "onPurchasesUpdated() called with: billingResult = [" + billingResult.getResponseCode() + "], purchases = [" + billingResult.getDebugMessage() + "]");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                handlePurchaseList(purchases, SHOULD_CALLBACK);
            } else {
                payFailed(orderInfo.getcPOrderID(), billingResult.getDebugMessage(),"");
            }
        }
    };

    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private GooglePayHelper() {
    }

    /**
     * The first null check avoids locking once the instance exists, and the second stops two
     * threads that both passed the first check from each creating one.
     */
    public static GooglePayHelper getInstance() {
        if (instance == null) {
            synchronized (GooglePayHelper.class) {
                if (instance == null) {
                    instance = new GooglePayHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 调用Tenjin支付事件
     */
    private static void onTenjinPurchaseEvent(Double amount, String currencyCode, String productId, String transactionId, String receiptData) {
        // Finds the event class by name at runtime, calls its static getInstance, then calls
        // sendPurchaseEvent with the five values. Any failure, including the class being absent,
        // is only logged, so the payment path goes on.
        try {
            MethodUtils.invokeMethod(MethodUtils.invokeStaticMethod(Class.forName("com.lanrenia.minigame.channel.tenjin.TenjinApi"), "getInstance"),
                    "sendPurchaseEvent",
                    amount,
                    currencyCode,
                    productId,
                    transactionId,
                    receiptData);
        } catch (Exception e) {
            Log.d(TAG, "onTenjinEvent() called with: e = [" + e.getLocalizedMessage() + "]");
        }
    }


    /**
     * Must be called before any other method. Without it billingClient stays null, startConnection
     * does nothing and the queries would fail.
     */
    public void initApplication(Application application) {
        initGooglePay(application);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i(TAG, "onActivityResumed queryPurchasesAsync");
                // Every activity resume consumes purchases still owned but not consumed, in
                // NO_CALLBACK mode, so the game is not notified of them.
                queryPurchasesAsync(BillingClient.SkuType.INAPP);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Single attempt without retry or follow-up node. On failure isConnection stays false and the
     * next workflow reconnects with retries.
     */
    public void onCreate() {
        startConnection(null, false);
    }


    /**
     * 初始化BillingClient管理类
     * 参考并使用谷歌原版SDK来处理支付
     */
    private void initGooglePay(Application application) {
        Log.d(TAG, "initGooglePay() called with: application = [" + application + "]");
        // The listener set here receives every purchase update from this client, whichever
        // workflow started the flow.
        billingClient = BillingClient.newBuilder(application)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * start 和google play store建立连接
     *
     * @param node 任务流的节点，如果连接成功，就丢给下个节点
     */
    private void startConnection(Node node, boolean isRetry) {
        // Does nothing while the client is unbuilt, which leaves any waiting node stalled.
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "onBillingSetupFinished() called with: billingResult.ResponseCode = [" + billingResult.getResponseCode() + "]");
                    // Only a successful setup advances the node. A null node, as from onCreate,
                    // just records the connection.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        isConnection = true;
                        Log.d(TAG, "onBillingSetupFinished: ");
                        if (node != null) node.onCompleted();
                    } else {
                        isConnection = false;
                        // Without isRetry a failed setup is left as is, and the next workflow's
                        // init node tries again.
                        if (isRetry)
                            retryConnection(node);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "onBillingServiceDisconnected() called");
                    // Clearing the flag makes the next workflow reconnect instead of using a
                    // dropped client.
                    isConnection = false;
                    if (isRetry)
                        retryConnection(node);
                }
            });
        }
    }

    /**
     * Workflow nodes use this form so failed setups and disconnects are retried.
     */
    private void startConnection(Node node) {
        startConnection(node, true);
    }

    /**
     * 重连
     *
     * @param node 任务流中的节点
     */
    private void retryConnection(Node node) {
        // Example: three failures schedule three retries 1000 ms apart, and the fourth call resets
        // the counter to 0, sends the game event, shows the reconnect prompt and closes the
        // loading dialog.
        retryTime++;
        if (retryTime > MAX_RETRY_TIME) {
            retryTime = 0;
            UnityGameUtil.unityEvent("a1009");
            remindRetry(node);
            dismissLoadingDialog();
            return;
        }
        // Re-enters with retry enabled, so each further failure comes back here and raises the
        // counter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startConnection(node);
            }
        }, 1000);
    }

    /**
     * 提醒用户重连
     *
     * @param node 任务流中的节点
     */
    private void remindRetry(final Node node) {
        // Without a node there is no waiting step to resume, so no prompt is shown.
        if (node == null) return;
        if (SDKConfig.getInternal().mActivity != null) {
            SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the cancel-button callback reconnects; the sure-button callback does
                    // nothing. Because the counter was reset, a reconnect from here gets three
                    // more attempts.
                    DialogUtils.showDialog(SDKConfig.getInternal().mActivity, "Google Play连接失败", "请重新连接Google Play", "取消", "重连", new DialogUtils.DialogButtonClickListener() {
                        @Override
                        public void sureButtonClick() {

                        }

                        @Override
                        public void cancelButtonClick() {
                            retryConnection(node);
                        }
                    });
                }
            });

        }
    }

    /**
     * 获取未消耗的订单商品
     * 内部调用的是异步方法
     */
    private void queryPurchasesAsync(final String skuType) {
        // The result list goes to handlePurchaseList in NO_CALLBACK mode. Any non-OK response is
        // dropped, leaving those purchases for the next resume.
        this.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.i(TAG, "queryPurchasesAsync responseCode = " + billingResult.getResponseCode());
                if (BillingClient.BillingResponseCode.OK == billingResult.getResponseCode()) {
                    handlePurchaseList(list, NO_CALLBACK);
                } else {
                    int responseCode = billingResult.getResponseCode();
                }
            }

        });

    }

    /**
     * 消化未消耗的订单，不通知游戏支付结果
     *
     * @param purchase 订单对象
     */
    void handleunConsumeProduct(final Purchase purchase) {
        // Consumes the purchase without telling the game, then, when the current order has a
        // server id and cached details, sends the purchase event and updates the server order
        // state.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // 消化订单掉用订单验证
                dismissLoadingDialog();
                try {
                    // Response code 0 is BillingResponseCode.OK; any other code skips all
                    // reporting.
                    if (billingResult.getResponseCode() == 0) {
                        Log.d(TAG, "handleunConsumeProduct onConsumeResponse() called with: billingResult = [" + billingResult + "], purchaseToken = [" + purchaseToken + "]");

                        // The product is taken from the current orderInfo, not from the purchase,
                        // so a restored purchase is reported against the latest order.
                        SkuDetails skuDetails = getSkuDetail(orderInfo.getProductId());
                        //sPOrderID为空，就不理会,可能是是消化先前的历史订单
                        if (TextUtils.isEmpty(orderInfo.getsPOrderID())) {
                            // Without a server order id nothing is reported, which covers
                            // purchases left over from earlier sessions.
                            return;
                        }

                        if (skuDetails != null) {
                            sendPurchaseEvent(purchase, skuDetails.getPriceCurrencyCode());
                        }

                        if (skuDetails != null) {
                            // The server reply is ignored either way; the consume has already
                            // happened.
                            HttpController.getInstance().updateGoogleOrderState(orderInfo, gameRoleInfo, skuDetails, purchase, new HttpRespondListener<List<PaidGoodsBean>>() {
                                @Override
                                public void onSuccess(List<PaidGoodsBean> result) {

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only logged, and the game is not told.
                    Log.e(TAG, "handlePurchase: " + e.getMessage());
                }
            }
        };
        // Consumption is asynchronous; the listener above runs when Google Play replies.
        billingClient.consumeAsync(consumeParams, consumeResponseListener);

    }

    /**
     * 获取游戏的所有商品
     */
    public void getGoodsList(HttpUtil.HttpCall<String> call) {
        // Without a callback, a filled cache ends the call, so repeated pay() calls query product
        // details only until the cache is filled.
        if (!list.isEmpty() && call == null) return;
        // Expects InitParams stored in the memory cache under this key beforehand; its goods list
        // gives the product ids to query.
        InitParams initParams = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        final List<String> skuList = new ArrayList<>();
        if (initParams.goods != null && !initParams.goods.isEmpty()) {
            skuList.addAll(initParams.goods);
        }
        //创建任务流构造器
        WorkFlow.Builder builder = new WorkFlow.Builder();
        //启动初始化连接工作
        builder.withNode(new WorkNode(TASK_INIT, new Worker() {
            @Override
            public void doWork(Node node) {
                // Reuses a live connection, otherwise connects with retries and continues from the
                // setup callback.
                if (isConnection) node.onCompleted();
                else startConnection(node);
            }
        }));
        //获取当前游戏的所有商品信息
        builder.withNode(new WorkNode(TASK_GET_DETAIL, new Worker() {
            @Override
            public void doWork(Node node) {
                //获取当前游戏的所有商品信息
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Queries one-time products only.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.d(TAG, "onSkuDetailsResponse() called with: billingResult = [" + billingResult.getDebugMessage() + "], skuDetailsList = [" + skuDetailsList + "]");
                        // The cache is cleared before refilling, so a failed or empty response
                        // leaves it empty.
                        list.clear();
                        if (skuDetailsList != null && !skuDetailsList.isEmpty())
                            list.addAll(skuDetailsList);
                        if (call != null) {
                            try {
                                List<GoodsDetail> goodsDetails = new ArrayList<>();
                                for (SkuDetails details : list) {
                                    // Each product's raw JSON is parsed into GoodsDetail, and the
                                    // list is returned as a JSON string with code 1. Any exception
                                    // is reported with code 0 and its message.
                                    goodsDetails.add(GsonUtils.fromJson(details.getOriginalJson(), GoodsDetail.class));
                                }
                                call.onSuccess(1, GsonUtils.toJson(goodsDetails));
                            } catch (Exception e) {
                                call.onError(0, e.getMessage());
                            }
                        }
                    }
                });
            }
        }));
        // Starts the nodes in the order added: connect, then query.
        builder.create().start();
    }

    /**
     * The steps run in order: connect, create the server order, then launch the Google Play flow
     * on the handler thread. The purchase result comes back through purchasesUpdatedListener, not
     * through this method.
     */
    public void pay(final Activity activity, final GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayNotifier payNotifier) {
        // Only one payment may run at a time; an overlapping call is dropped without notifying
        // anyone.
        if (!lastPayCompleted) {
            Log.e(TAG, "The last payment process was not completed!!");
            return;
        }

        lastPayCompleted = false;
        this.payNotifier = payNotifier;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
        this.activity = activity;
        // The dialog needs the activity assigned above, and it replaces any dialog from an earlier
        // payment.
        createDialog();
        // Runs as its own workflow and is not awaited. The launch step reads whatever the cache
        // holds when it runs.
        getGoodsList(null);

        WorkFlow.Builder builder = new WorkFlow.Builder();
        //用流程节点，初始化连接
        builder.withNode(new WorkNode(TASK_INIT, new Worker() {
            @Override
            public void doWork(Node node) {
                if (isConnection) node.onCompleted();
                else startConnection(node);
            }
        }));
        //用流程节点，发送创建订单请求到合作商服务器上
        builder.withNode(new WorkNode(TASK_CREATE_ORDER, new Worker() {
            @Override
            public void doWork(final Node node) {
                showLoadingDialog();
                // Asks the SDK server to create an order for channel "google"; the loading dialog
                // covers the request.
                HttpController.getInstance().pay(GooglePayHelper.this.orderInfo, gameRoleInfo, "google", new HttpUtil.HttpCall<PayBean>() {
                    @Override
                    public void onSuccess(int code, PayBean data) {
                        Log.d(TAG, "pay onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                        // The server's order_id becomes sPOrderID, which the consume paths later
                        // require. Only then does the workflow advance.
                        if (data != null && !TextUtils.isEmpty(data.order_id)) {
                            GooglePayHelper.this.orderInfo.setsPOrderID(data.order_id);
                            node.onCompleted();
                        } else {
                            ToastHelper.show("订单创建失败");
                            payFailed(GooglePayHelper.this.orderInfo.getcPOrderID(), "订单创建失败", "");
                        }
                        // Also runs after a failure, so the dialog closes in both cases.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 订单服务器下单失败
                        Log.d(TAG, "pay onError() called with: code = [" + code + "], msg = [" + msg + "]");
                        ToastHelper.show(msg);
                        dismissLoadingDialog();
                        // A server error ends the payment, and the Google Play flow is never
                        // started.
                        payFailed(GooglePayHelper.this.orderInfo.getcPOrderID(), msg, "");
                    }
                });
            }
        }));
        //在主线程中触发 pay
        builder.withNode(new WorkNode(TASK_GET_PAY_DIALOG, new Worker() {
            @Override
            public void doWork(final Node node) {
                // The node completes before the launch, which is posted to run later on the
                // handler thread.
                node.onCompleted();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SkuDetails skuDetails = getSkuDetail(GooglePayHelper.this.orderInfo.getProductId());
                        if (skuDetails != null) {
                            // The server order id is placed in the account id field of the flow
                            // params so it travels with the purchase.
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .setObfuscatedAccountId(GooglePayHelper.this.orderInfo.getsPOrderID())
                                    .build();
                            // The returned result is only logged; the outcome arrives at
                            // purchasesUpdatedListener.
                            BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
                            Log.d(TAG, "launchBillingFlow.getResponseCode " + billingResult.getResponseCode());
                            Log.d(TAG, "launchBillingFlow.getDebugMessage " + billingResult.getDebugMessage());
                        } else {
                            // Fails when the product is not in the cache, for example when the
                            // details query has not finished or returned nothing.
                            payFailed(GooglePayHelper.this.orderInfo.getcPOrderID(), "SkuDetails not found", "");
                        }
                    }
                });
            }
        }));
        builder.create().start();
    }

    /**
     * Linear search of the cache by product id; returns null when the cache is empty or holds no
     * match.
     */
    private SkuDetails getSkuDetail(String productId) {
        if (goodsListIsEmpty()) return null;
        for (SkuDetails skuDetail : list) {
            if (skuDetail.getSku().equals(productId))
                return skuDetail;
        }
        return null;
    }

    private boolean goodsListIsEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * SHOULD_CALLBACK consumes and notifies the game; every other mode value consumes silently.
     */
    void handlePurchase(final Purchase purchase, int serviceCall) {
        if (serviceCall == SHOULD_CALLBACK) {
            handlePurchase(purchase);
        } else {
            handleunConsumeProduct(purchase);
        }
    }

    /**
     * 消化订单并通知游戏支付结果
     *
     * @param purchase 订单对象
     */
    void handlePurchase(final Purchase purchase) {
        // Consumes the purchase, then reports success or failure to the game. On success it also
        // sends the purchase event and, when details are cached, updates the server order state.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // 消化订单掉用订单验证
                dismissLoadingDialog();
                try {
                    // Response code 0 is BillingResponseCode.OK.
                    if (billingResult.getResponseCode() == 0) {
                        Log.d(TAG, "onConsumeResponse() called with: billingResult = [" + billingResult + "], purchaseToken = [" + purchaseToken + "]");

                        SkuDetails skuDetails = getSkuDetail(orderInfo.getProductId());
                        //sPOrderID为空，就不理会,可能是是消化先前的历史订单
                        if (TextUtils.isEmpty(orderInfo.getsPOrderID())) {
                            // A purchase with no server order id is reported as failed even though
                            // it has already been consumed.
                            payFailed(orderInfo.getcPOrderID(), "orderInfo.sPOrderID is null!", "");
                            return;
                        }

                        if (skuDetails != null) {
                            sendPurchaseEvent(purchase, skuDetails.getPriceCurrencyCode());
                        }
                        // Success is reported even when the product details are missing. Only the
                        // purchase event and the server update depend on them.
                        paySuccess(orderInfo.getcPOrderID(), orderInfo.getExtrasParams(), orderInfo.getsPOrderID());
                        if (skuDetails != null) {
                            HttpController.getInstance().updateGoogleOrderState(orderInfo, gameRoleInfo, skuDetails, purchase, new HttpRespondListener<List<PaidGoodsBean>>() {
                                @Override
                                public void onSuccess(List<PaidGoodsBean> result) {

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }
                            });
                        }
                    } else {
                        // A failed consume is reported with Google Play's debug message.
                        payFailed(orderInfo.getcPOrderID(), billingResult.getDebugMessage(),"");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "handlePurchase: " + e.getMessage());
                    // Any exception after consuming also ends the payment as failed, which
                    // releases lastPayCompleted.
                    payFailed(orderInfo.getcPOrderID(), billingResult.getDebugMessage(),"");
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);

    }

    /**
     * 发送支付事件（Tenjin支付事件）
     *
     * @param purchase   购买项
     * @param currencyCode  商品币种
     */
    private void sendPurchaseEvent(Purchase purchase, String currencyCode) {
        // Amount and product id come from the current orderInfo, and the currency from the cached
        // details.
        Log.d(TAG, "sendPurchaseEvent() called with: purchase = [" + purchase + "], priceCurrencyCode = [" + currencyCode + "]");

        // 发送Tenjin 支付事件
        if (ModuleUtil.isSupportTenjin()) {
            // The purchase's original JSON is passed as the transaction id and its signature as
            // the receipt.
            String transactionId = purchase.getOriginalJson();
            String receiptData = purchase.getSignature();
            Logger.d(TAG, "orderInfo " + orderInfo.toString());
            onTenjinPurchaseEvent(orderInfo.getAmount(), currencyCode, orderInfo.getProductId(), transactionId, receiptData);
        } else {
            Log.e(TAG, "isn't Support tenjin, no send PurchaseEvent!");
        }
    }

    /**
     * 处理订单列表
     *
     * @param purchaseList 订单列表
     */
    private void
    handlePurchaseList(final List<Purchase> purchaseList, final int serviceCall) {
        // Both modes go through the connect node first, so purchases are consumed only with a live
        // connection.
        showLoadingDialog();
        Log.d(TAG, "handlePurchaseList() called with: purchaseList = [" + purchaseList + "]");
        WorkFlow.Builder builder = new WorkFlow.Builder();
        //用流程节点，初始化连接
        builder.withNode(new WorkNode(TASK_INIT, new Worker() {
            @Override
            public void doWork(Node node) {
                if (isConnection) node.onCompleted();
                else startConnection(node);
            }
        }));
        //处理订单列表中的每一个订单
        builder.withNode(new WorkNode(TASK_HANDLE_PAY, new Worker() {
            @Override
            public void doWork(Node node) {
                // The node completes before the loop. Each purchase starts an asynchronous consume
                // whose callback closes the dialog again, so this dismissal runs before those
                // callbacks.
                node.onCompleted();
                for (Purchase purchase : purchaseList) {
                    handlePurchase(purchase, serviceCall);
                }
                dismissLoadingDialog();
            }
        }));
        builder.create().start();
    }

    /**
     * 显示Loading框
     */
    public void showLoadingDialog() {
        // Shown only when pay() has created a dialog and the activity is still active. Dialogs
        // must be touched on the UI thread.
        if (loadingDialog != null && AppUtil.isActive(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }
    }

    /**
     * 关闭Loading框
     */
    public void dismissLoadingDialog() {
        // Same conditions as showing, so without a pay() call or an active activity nothing
        // happens.
        if (loadingDialog != null && AppUtil.isActive(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Dismisses and drops the previous payment's dialog before building one for the current
     * activity.
     */
    private void createDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtils.createLoadingDialog(activity);
    }

    /**
     * The notifier runs later on the handler thread, but the flag is released at once, so a new
     * pay() can begin before the game sees this result.
     */
    private void paySuccess(final String cpOrderID, final String extrasParams, final String spOrderID) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (payNotifier != null) {
                    payNotifier.onSuccess(cpOrderID, extrasParams, spOrderID);
                }
            }
        });
        lastPayCompleted = true;
    }

    /**
     * Same posting and flag order as paySuccess, and reached from every failure path of a payment.
     */
    private void payFailed(final String cpOrderID, final String errMsg, final String errTrace) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (payNotifier != null) {
                    payNotifier.onFailed(cpOrderID, errMsg, errTrace);
                }
            }
        });
        lastPayCompleted = true;
    }
}
