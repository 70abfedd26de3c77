/*
 * Runs in-app purchases through the Amazon Appstore. pay asks the SDK server for an order and then
 * starts the Amazon purchase. The listener reports the receipt to the server and, once the server
 * accepts it, calls notifyFulfillment and tells the game. One process-wide instance holds the
 * current order, role, notifier and loading dialog, and lastPayCompleted allows one payment at a
 * time. onCreate must register the listener before other calls, since every Amazon result arrives
 * through it. Unfulfilled receipts come back through getPurchaseUpdates on each onResume.
 */
package com.lanrenia.welfaresdk.pay.amazonpay;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.LoginNotifier;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.LoginBean;
import com.lanrenia.minigame.data.bean.LoginResult;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.welfaresdk.SDK7477Exception;
import com.lanrenia.welfaresdk.data.bean.CheckOrderBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.googlepay.data.GoodsDetail;
import com.lanrenia.welfaresdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 亚马逊内购助手
 * 下单：服务器创建订单 -> 亚马逊购买 -> 上报订单 -> 确认发货(notifyFulfillment) -> 通知游戏
 */
public class AmazonPayHelper {
    private static final String TAG = "AmazonPayHelper";
    /**
     * Extra server reports after the first failure, so one receipt is sent at most four times in a
     * row. retryTime counts them and is reset to 0 on success or when giving up.
     */
    private static final int MAX_RETRY_TIME = 3;

    private static volatile AmazonPayHelper instance;
    private Activity mActivity;
    private Dialog loadingDialog;
    /**
     * False from the start of pay until paySuccess or payFailed. While false, pay refuses a new
     * order and purchase updates are ignored.
     */
    private boolean lastPayCompleted = true;
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;
    /**
     * Amazon user id from the latest successful user data, purchase or updates response; it is
     * sent with every receipt report.
     */
    private String amazonUserId = "";
    private LoginNotifier loginNotifier;
    /**
     * The pending goods-list callback, taken and cleared by the next product data response
     * whatever its status.
     */
    private HttpUtil.HttpCall<String> goodsCall;
    /**
     * Maps SKU to Product, filled from every successful product data response. It supplies the
     * price sent with a receipt report.
     */
    private final Map<String, Product> productMap = new HashMap<>();
    private int retryTime = 0;

    private PayNotifier payNotifier;

    private final PurchasingListener purchasingListener = new PurchasingListener() {
        @Override
        public void onUserDataResponse(UserDataResponse response) {
            Log.d(TAG, "onUserDataResponse() called with: status = [" + response.getRequestStatus() + "]");
            // The notifier is taken and cleared before branching. A user data response triggered
            // by onResume, with no login pending, therefore only refreshes amazonUserId.
            LoginNotifier notifier = loginNotifier;
            loginNotifier = null;
            if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
                amazonUserId = response.getUserData().getUserId();
                if (notifier != null) loginSuccess(notifier);
            } else if (notifier != null) {
                notifier.onFailed(new SDK7477Exception(response.getRequestStatus().name(), "亚马逊账号获取失败"));
            }
        }

        @Override
        public void onProductDataResponse(ProductDataResponse response) {
            Log.d(TAG, "onProductDataResponse() called with: status = [" + response.getRequestStatus() + "]");
            HttpUtil.HttpCall<String> call = goodsCall;
            goodsCall = null;
            if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL) {
                if (call != null) call.onError(0, response.getRequestStatus().name());
                return;
            }
            // Products are cached even when no call is waiting, as when pay requested them with a
            // null call.
            productMap.putAll(response.getProductData());
            if (call != null) {
                try {
                    List<GoodsDetail> goodsDetails = new ArrayList<>();
                    for (Product product : response.getProductData().values()) {
                        GoodsDetail goodsDetail = new GoodsDetail();
                        goodsDetail.setProductId(product.getSku());
                        goodsDetail.setPrice(product.getPrice());
                        goodsDetail.setName(product.getTitle());
                        goodsDetail.setDescription(product.getDescription());
                        // The price goes in as Amazon's price string; the micros field is simply
                        // set to 0.
                        goodsDetail.setPrice_amount_micros(0L);
                        goodsDetails.add(goodsDetail);
                    }
                    // The list is handed over as JSON text with code 1, the same code a successful
                    // server answer uses.
                    call.onSuccess(1, GsonUtils.toJson(goodsDetails));
                } catch (Exception e) {
                    call.onError(0, e.getMessage());
                }
            }
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse response) {
            Log.d(TAG, "onPurchaseResponse() called with: status = [" + response.getRequestStatus() + "]");
            dismissLoadingDialog();
            if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
                amazonUserId = response.getUserData().getUserId();
                // true: this receipt belongs to the payment in progress, so the game is told its
                // outcome.
                checkAmazonOrder(response.getReceipt(), true);
            } else {
                // ALREADY_PURCHASED：有未确认发货的收据，交给getPurchaseUpdates处理
                if (response.getRequestStatus() == PurchaseResponse.RequestStatus.ALREADY_PURCHASED) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                // Every non-success status, ALREADY_PURCHASED included, ends the current payment
                // here so a new pay can start.
                payFailed(orderInfo.getcPOrderID(), "purchase " + response.getRequestStatus().name(), "");
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
            Log.d(TAG, "onPurchaseUpdatesResponse() called with: status = [" + response.getRequestStatus() + "]");
            //支付进行中时，本次收据由onPurchaseResponse处理，其余收据下次onResume再取
            if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL || !lastPayCompleted) return;
            amazonUserId = response.getUserData().getUserId();
            for (Receipt receipt : response.getReceipts()) {
                // Canceled receipts are skipped. Every other one is reported with shouldCallback
                // false, so the game is not notified.
                if (!receipt.isCanceled()) checkAmazonOrder(receipt, false);
            }
            // Further pages are requested until hasMore is false.
            if (response.hasMore()) PurchasingService.getPurchaseUpdates(false);
        }
    };

    private AmazonPayHelper() {
    }

    public static AmazonPayHelper getInstance() {
        if (instance == null) {
            synchronized (AmazonPayHelper.class) {
                if (instance == null) {
                    instance = new AmazonPayHelper();
                }
            }
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
        // Registered with the application context; every PurchasingService result below arrives
        // through purchasingListener.
        PurchasingService.registerListener(activity.getApplicationContext(), purchasingListener);
    }

    /**
     * 刷新亚马逊用户，并取回未确认发货的收据
     */
    public void onResume() {
        PurchasingService.getUserData();
        PurchasingService.getPurchaseUpdates(false);
    }

    /**
     * 服务器登录成功后，取得亚马逊用户再通知游戏
     */
    public void Login(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        PurchasingService.getUserData();
    }

    private void loginSuccess(LoginNotifier notifier) {
        // The result is built from the user cached by the server login, plus the saved login
        // method, which defaults to VISITOR.
        LoginBean login = CacheHelper.getInstance().getUserInfo();
        LoginResult loginResult = new LoginResult();
        loginResult.setUid(login.uid);
        loginResult.setAuth(login.auth);
        loginResult.setUsername(login.username);
        loginResult.setLoginMethod(SPUtil.get("login_method", "VISITOR"));
        // Set before notifying, so the game's onSuccess already sees the SDK as logged in.
        SDKConfig.getInternal().isLogin = true;
        notifier.onSuccess(loginResult);
    }

    /**
     * 获取游戏的所有商品，call不为空时以JSON形式回调商品列表
     */
    public void getGoodsList(HttpUtil.HttpCall<String> call) {
        // Goods SKUs come from the init params cached under SMG_PARAMS. With no goods, the method
        // returns without ever invoking call.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        if (params.goods == null || params.goods.isEmpty()) {
            Log.d(TAG, "getGoodsList() goods is empty!");
            return;
        }
        // A null call keeps any callback already waiting, so the background refresh in pay does
        // not drop a pending game request.
        if (call != null) goodsCall = call;
        PurchasingService.getProductData(new HashSet<>(params.goods));
    }

    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayNotifier payNotifier) {
        if (!lastPayCompleted) {
            Log.e(TAG, "The last payment process was not completed!!");
            return;
        }
        // Set before any asynchronous work, so a second pay during this one is refused at once.
        // Only paySuccess or payFailed set it back.
        lastPayCompleted = false;
        this.mActivity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
        this.payNotifier = payNotifier;
        createDialog();
        showLoadingDialog();
        // Products load in the background so the receipt report can carry a real price. If they
        // have not arrived yet, the report sends "0".
        if (productMap.isEmpty()) getGoodsList(null);

        // The server order comes first; the Amazon purchase starts only after the server returns
        // an order_id.
        HttpController.getInstance().pay(orderInfo, gameRoleInfo, "amazon", new HttpUtil.HttpCall<PayBean>() {
            @Override
            public void onSuccess(int code, PayBean data) {
                Log.d(TAG, "pay onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                if (data == null || TextUtils.isEmpty(data.order_id)) {
                    ToastHelper.show("订单创建失败");
                    dismissLoadingDialog();
                    payFailed(AmazonPayHelper.this.orderInfo.getcPOrderID(), "订单创建失败", "");
                    return;
                }
                // Storing the server order id lets checkAmazonOrder tell this purchase's receipt
                // apart from older ones.
                AmazonPayHelper.this.orderInfo.setsPOrderID(data.order_id);
                // The result of this purchase arrives in onPurchaseResponse.
                PurchasingService.purchase(AmazonPayHelper.this.orderInfo.getProductId());
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "pay onError() called with: code = [" + code + "], msg = [" + msg + "]");
                ToastHelper.show(msg);
                dismissLoadingDialog();
                payFailed(AmazonPayHelper.this.orderInfo.getcPOrderID(), msg, "");
            }
        });
    }

    /**
     * 上报亚马逊收据，成功后确认发货
     *
     * @param shouldCallback 本次支付的收据需要通知游戏；历史收据只上报和确认发货
     */
    private void checkAmazonOrder(final Receipt receipt, final boolean shouldCallback) {
        Log.d(TAG, "checkAmazonOrder() called with: receiptId = [" + receipt.getReceiptId() + "], sku = [" + receipt.getSku() + "]");
        //sPOrderID为空或商品不符，是先前的历史收据，没有对应的服务器订单，只确认发货
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getsPOrderID()) || !receipt.getSku().equals(orderInfo.getProductId())) {
            if (shouldCallback) payFailed(orderInfo == null ? "" : orderInfo.getcPOrderID(), "orderInfo.sPOrderID is null!", "");
            // The receipt is fulfilled without a server report, so it is not handled again through
            // purchase updates.
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            return;
        }
        Product product = productMap.get(receipt.getSku());
        // The cached product's price string, or "0" when products have not loaded yet.
        String price = product == null ? "0" : product.getPrice();
        HttpController.getInstance().updateAmazonOrderState(orderInfo, gameRoleInfo, amazonUserId, receipt.toJSON().toString(), price, receipt.getReceiptId(), new HttpRespondListener<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean result) {
                Log.d(TAG, "checkAmazonOrder onSuccess()");
                retryTime = 0;
                // Fulfillment is confirmed only after the server has accepted the receipt.
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                if (shouldCallback) paySuccess(orderInfo.getcPOrderID(), orderInfo.getExtrasParams(), orderInfo.getsPOrderID());
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "checkAmazonOrder onError() called with: code = [" + code + "], msg = [" + msg + "]");
                if (retryTime < MAX_RETRY_TIME) {
                    retryTime++;
                    // Retries with the same receipt and shouldCallback. If every try fails,
                    // retryTime goes 0, 1, 2, 3 and the fourth failure gives up.
                    checkAmazonOrder(receipt, shouldCallback);
                } else {
                    //收据未确认发货，下次onResume时通过getPurchaseUpdates重新上报
                    retryTime = 0;
                    if (shouldCallback) payFailed(orderInfo.getcPOrderID(), msg, "");
                }
            }
        });
    }

    public void showLoadingDialog() {
        // Acts only when a dialog exists and the activity is still active. The work is posted to
        // the UI thread, so this may be called from any thread.
        if (loadingDialog != null && AppUtil.isActive(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && AppUtil.isActive(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    private void createDialog() {
        // Any dialog left from an earlier payment is dismissed before a new one is made for the
        // current activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtils.createLoadingDialog(mActivity);
    }

    private void paySuccess(String cpOrderID, String extrasParams, String spOrderID) {
        if (payNotifier != null) {
            payNotifier.onSuccess(cpOrderID, extrasParams, spOrderID);
        }
        // Reset only after notifying, so a pay call made from inside the game's onSuccess is still
        // refused.
        lastPayCompleted = true;
    }

    private void payFailed(String cpOrderID, String errMsg, String errTrace) {
        if (payNotifier != null) {
            payNotifier.onFailed(cpOrderID, errMsg, errTrace);
        }
        lastPayCompleted = true;
    }
}
