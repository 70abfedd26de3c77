/*
 * Runs a consumable in-app purchase through the Huawei IAP client for a game SDK, using a lazily
 * created singleton that holds the state of one payment at a time. pay stores the role, order and
 * notifier, shows a loading dialog and checks that the IAP environment is ready. On success it
 * refreshes product details and asks the backend to create a server order, whose id becomes the
 * developer payload of the purchase intent. The host activity must forward results to
 * onActivityResult, which parses the purchase, reports its token and signature to the backend
 * through checkHuaweiOrder and consumes it. onCreate runs a DRM check and consumes the purchases
 * the client reports as owned.
 */
package com.lanrenia.welfaresdk.pay.huaweipay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.huawei.android.sdk.drm.Drm;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.lanrenia.minigame.api.callback.DrmCheckNotifier;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.PayNotifier;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.welfaresdk.api.listener.MyDrmCheckCallback;
import com.lanrenia.welfaresdk.data.bean.CheckOrderBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.googlepay.data.GoodsDetail;
import com.lanrenia.welfaresdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description: 封装华为IAP相关调用
 * 请求商品：getGoodsList, onPurchase
 */

public class HuaweiPayHelper {

    /**
     * Request codes for startResolutionForResult. onActivityResult branches on them to tell the
     * sign-in flow from the checkout screen, so they must differ from any other request codes the
     * host activity handles.
     */
    private static final int REQUEST_CODE_NOT_LOGIN = 1001;
    private static final int REQUEST_CODE_GOTO_PAY = 1002;

    private static final String TAG = "HuaweiPayHelper";
    /**
     * Static, but overwritten by the constructor from InitParams, so the params must be cached
     * under "SMG_PARAMS" before the first getInstance call.
     */
    private static String DRM_ID = "";
    private static String DRM_PUBLIC_KEY = "";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HuaweiPayHelper instance;
    /**
     * Set only by onCreate and used only by obtainOwnedPurchases.
     */
    private Activity currentActivity;
    /**
     * Activity of the current pay call; the loading dialog is created on it and shown or dismissed
     * only while AppUtil.isActive reports it active.
     */
    private Activity mActivity;
    /**
     * Set to true at the start of pay and after every outcome reported through paySuccess,
     * payCancelled or payFailed.
     */
    private boolean lastPayCompleted = true;

    private Dialog loadingDialog;
    /**
     * Null until the first successful obtainProductInfo; replaced on each success and read by
     * getProductDetail to find the price to report.
     */
    private List<ProductInfo> productList;
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;
    /**
     * purchaseToken, inAppPurchaseData and hwOrderId are shared by onActivityResult and
     * obtainOwnedPurchases, so each holds the value from whichever of them parsed a purchase last.
     */
    private String purchaseToken = "";
    private String inAppPurchaseData = "";
    private String hwOrderId = "";
    /**
     * Counts backend report retries in checkHuaweiOrder; it is reset to 0 only after reaching 3,
     * not after a success.
     */
    private int retryTime = 0;

    /**
     * Runs before onCreate or pay can use the DRM fields; the payNotifier field initializer has
     * already run by the time this body executes.
     */
    public HuaweiPayHelper() {
        InitParams params = (InitParams) CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        DRM_ID = params.huaweiDRMId;
        DRM_PUBLIC_KEY = params.huaweiDRMPublicKey;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static HuaweiPayHelper getInstance() {
        if (instance == null) {
            synchronized (HuaweiPayHelper.class) {
                if (instance == null) {
                    instance = new HuaweiPayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Must receive a non-null activity: getPackageName is called on it whether or not
     * currentActivity was set.
     */
    public void onCreate(Activity activity) {
        //检查订阅状态
        if (activity != null) {
            this.currentActivity = activity;
        }
        // Uses the no-argument MyDrmCheckCallback, so the result goes to that callback alone,
        // unlike getVipState which hands it a notifier.
        Drm.check(activity, activity.getPackageName(), DRM_ID, DRM_PUBLIC_KEY, false, new MyDrmCheckCallback());
        obtainOwnedPurchases();
    }

    /**
     * Same DRM check as onCreate but with the application's package name, passing the caller's
     * DrmCheckNotifier to the callback.
     */
    public void getVipState(Activity activity, DrmCheckNotifier drmCheckNotifier) {
        Drm.check(activity, activity.getApplication().getPackageName(), DRM_ID, DRM_PUBLIC_KEY, false, new MyDrmCheckCallback(drmCheckNotifier));
    }

    /**
     * Public entry point; all state for the new payment is set in checkisSupportIAPPay before any
     * asynchronous work starts.
     */
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayNotifier payNotifier) {
        lastPayCompleted = true;
        checkisSupportIAPPay(activity, gameRoleInfo, orderInfo, payNotifier);
    }

    private void checkisSupportIAPPay(final Activity activity,
                                      final GameRoleInfo gameRoleInfo,
                                      final OrderInfo orderInfo,
                                      PayNotifier notifier) {
        Log.d(TAG, "checkisSupportIAPPay() called");
        mActivity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
        // Replaces the logging notifier declared at the bottom of the class; every later outcome
        // helper reads this field, so each pay call redirects results to its own notifier.
        this.payNotifier = notifier;
        // createDialog must run first because showLoadingDialog does nothing while loadingDialog
        // is null.
        createDialog();
        showLoadingDialog();

        // The IAP client is built from the init activity kept by CacheHelper, not from the
        // activity passed to pay.
        Iap.getIapClient(CacheHelper.getInstance().getInitActivity()).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.d(TAG, "checkisSupportIAPPay onSuccess() called with: result = [" + result + "]");
                // Both calls start at once and the product query is not awaited, so if
                // checkHuaweiOrder runs before productList arrives it reports price "0".
                getGoodsList();
                createOrder(orderInfo, gameRoleInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                dismissLoadingDialog();
                // Of the IAP status codes only 60050 and 60054 notify the caller; any other
                // IapApiException code just dismisses the dialog.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // 60050: 账号未登录
                    if (status.getStatusCode() == 60050) {
                        // Calls the notifier directly instead of payFailed, so lastPayCompleted is
                        // not touched on this path.
                        payNotifier.onFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), "账号未登录！", "");
                        ToastHelper.show("未登录账号");
                        // The sign-in screen's result returns to onActivityResult under
                        // REQUEST_CODE_NOT_LOGIN, where it is parsed but the payment is not
                        // restarted.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(CacheHelper.getInstance().getInitActivity(), REQUEST_CODE_NOT_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                                Log.e(TAG, exp.getMessage());
                            }
                        }
                    // 60054: 当前地区不支持华为IAP
                    } else if (status.getStatusCode() == 60054) {

                        payNotifier.onFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), "当前地区不支持华为IAP结算！", "");
                        ToastHelper.show("当前地区不支持华为IAP结算");
                    }
                } else {
                    payNotifier.onFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), "外部错误：" + e.getMessage(), "");
                }
            }
        });

    }

    /**
     * Sends this.orderInfo, which checkisSupportIAPPay set to the same object passed in here, with
     * the channel name "huawei".
     */
    private void createOrder(final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        HttpController.getInstance().pay(this.orderInfo, gameRoleInfo, "huawei", new HttpUtil.HttpCall<PayBean>() {
            @Override
            public void onSuccess(int code, PayBean data) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], data = [" + data + "]");
                // A null body or empty order_id counts as failure, because the server order id is
                // required as the purchase payload.
                if (data == null || TextUtils.isEmpty(data.order_id)) {
                    ToastHelper.show("订单创建失败");
                    dismissLoadingDialog();
                    payFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), "订单创建失败", "");
                } else {
                    // Stored on the shared OrderInfo so checkHuaweiOrder can later pass it to
                    // paySuccess as the SP order id.
                    HuaweiPayHelper.this.orderInfo.setsPOrderID(data.order_id);

                    // The loading dialog stays up until createPurchaseIntent answers.
                    onPurchase(HuaweiPayHelper.this.orderInfo.getProductId(), HuaweiPayHelper.this.orderInfo.getsPOrderID());
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d(TAG, "createOrder onError() called with: code = [" + errorCode + "], msg = [" + errorMsg + "]");
                ToastHelper.show(errorMsg);
                dismissLoadingDialog();
                payFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), errorMsg, "");

            }
        });
    }

    /**
     * Only refreshes productList; nothing is reported back to a caller.
     */
    private void getGoodsList() {
        getGoodsList(null);
    }

    /*
     * 查询商品信息，httpCall不为空时以JSON形式回调商品列表
     * */
    public void getGoodsList(final HttpUtil.HttpCall<String> httpCall) {
        Log.d(TAG, "getGoodsList() called");
        // When goods is null or empty the method returns before calling httpCall, so a caller
        // waiting on it gets no reply.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        List<String> productIdList = new ArrayList<>();
        if (params.goods == null || params.goods.isEmpty()) {
            Log.d(TAG, "getGoodsList() productIdList is null!");
            return;
        }
        // Copies the configured ids into a fresh list so the request does not hold the cached
        // params list.
        productIdList.addAll(params.goods);
        Log.d(TAG, "productIdList " + productIdList.toString());
        ProductInfoReq req = new ProductInfoReq();
        // priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        req.setPriceType(0);
        req.setProductIds(productIdList);
        Iap.getIapClient(CacheHelper.getInstance().getInitActivity())
                .obtainProductInfo(req)
                .addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        Log.d(TAG, "getGoodsList onSuccess() called with: " + "ProductInfoList = [" + result.getProductInfoList().toString() + "]");
                        // Stored before the callback conversion, so the price lookup works whether
                        // or not httpCall was given.
                        productList = result.getProductInfoList();
                        if (httpCall != null) {
                            try {
                                List<GoodsDetail> goodsDetails = new ArrayList<>();
                                for (ProductInfo productInfo : productList) {
                                    GoodsDetail goodsDetail = new GoodsDetail();
                                    goodsDetail.setProductId(productInfo.getProductId());
                                    goodsDetail.setPrice(productInfo.getPrice());
                                    goodsDetail.setName(productInfo.getProductName());
                                    goodsDetail.setDescription(productInfo.getProductDesc());
                                    // price_amount_micros is fixed at 0; only the formatted price
                                    // string from getPrice is carried over.
                                    goodsDetail.setPrice_amount_micros(0L);
                                    goodsDetails.add(goodsDetail);
                                }
                                // Code 1 marks success and 0 marks an error; for two configured
                                // products the JSON is an array of two GoodsDetail objects.
                                httpCall.onSuccess(1, GsonUtils.toJson(goodsDetails));
                            } catch (Exception e) {
                                httpCall.onError(0, e.getMessage());
                            }
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "getGoodsList onFailure() called with: e = [" + e + "]");
                        if (httpCall != null) {
                            // Failures reach httpCall with code 0 and the exception message;
                            // productList keeps its previous value.
                            httpCall.onError(0, e.getMessage());
                        }
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                        }
                    }
                });
    }

    //dialog赋值
    private void createDialog() {
        // The old dialog is dismissed before replacement, so a repeated pay does not leave one
        // shown on an earlier activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtils.createLoadingDialog(mActivity);
    }

    public void showLoadingDialog() {
        // Posted through runOnUiThread so it can be called from any thread; skipped when the
        // activity is no longer active.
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
        // Same guards as showLoadingDialog; a dialog created on an activity that has since become
        // inactive is left as is.
        if (loadingDialog != null && AppUtil.isActive(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns one of three results: null when the list is empty (after starting a refresh), the
     * matching product, or a placeholder priced "0" when no id matches; for example productId "a"
     * absent from a loaded list yields the placeholder.
     */
    private ProductInfo getProductDetail(String productId) {
        Log.d(TAG, "getProductDetail() called with: productId = [" + productId + "]");
        if (goodsListIsEmpty()) {
            Log.d(TAG, "getProductDetail() is empty");
            getGoodsList();
            //Todo 商品列表为空，应重新获取并在获取完成后调用
            return null;
        }
        for (ProductInfo skuDetail : productList) {
            if (skuDetail.getProductId().equals(productId)) {
                return skuDetail;
            }
        }
        // The placeholder carries only a price, so checkHuaweiOrder still gets a non-null value to
        // report.
        ProductInfo productInfo = new ProductInfo();
        productInfo.setPrice("0");

        return productInfo;
    }

    private boolean goodsListIsEmpty() {
        return productList == null || productList.isEmpty();
    }

    /**
     * 华为调起支付
     */
    private void onPurchase(String productId, String developerPayload) {
        Log.d(TAG, "onPurchase() called with: productId = [" + productId + "]");
        // priceType 0 matches getGoodsList and the owned-purchase queries; the developer payload
        // is the server order id set in createOrder.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        req.setPriceType(0);
        req.setDeveloperPayload(developerPayload);
        // Both the client and the checkout resolution use the init activity, so that activity must
        // forward its onActivityResult here for the REQUEST_CODE_GOTO_PAY result to be handled.
        final Activity activity = CacheHelper.getInstance().getInitActivity();
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Log.i(TAG, "createPurchaseIntent onSuccess");
                // Dismissed before the checkout screen opens so the dialog does not cover it.
                dismissLoadingDialog();
                if (result == null) {
                    Log.e(TAG, "onPurchase result is null");
                    payFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), "onPurchase result is null", "");
                    return;
                }
                Status status = result.getStatus();
                // Checkout is launched only when the status carries a resolution; otherwise no
                // outcome is reported from here.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE_GOTO_PAY);
                    } catch (IntentSender.SendIntentException exp) {
                        Log.e(TAG, exp.getMessage());
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "createPurchaseIntent onFailure");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // The message joins the status text and return code with no separator between
                    // them.
                    payFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), "status: " + status + "returnCode: " + returnCode, "");

                } else {
                    payFailed(HuaweiPayHelper.this.orderInfo.getcPOrderID(), e.getMessage(), "");

                }

            }
        });
    }

    /**
     * 消耗商品
     */
    private void consumePurchase(String purchaseToken) {
        // Consuming a consumable lets the same product be bought again; success and failure are
        // only logged and no notifier is called.
        Log.d(TAG, "consumePurchase() called with: purchaseToken = [" + purchaseToken + "]");
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(CacheHelper.getInstance().getInitActivity()).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.d(TAG, "consumeOwnedPurchase onSuccess()");
                // Consumption succeeded.
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(TAG, "consumeOwnedPurchase onFailure() status " + status + " returnCode " + returnCode);
                } else {
                    // Other external errors
                    Log.d(TAG, "consumeOwnedPurchase onFailure() called with: e = [" + e + "]");
                }
            }
        });
    }


    /**
     * resultCode is not examined; the outcome comes from the request code and the data intent
     * alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == REQUEST_CODE_NOT_LOGIN) {
            if (data != null) {
                // The sign-in result is parsed into locals only; no payment is resumed afterwards.
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                int countryCode = IapClientHelper.parseCarrierIdFromIntent(data);
            }
        }
        else if (requestCode == REQUEST_CODE_GOTO_PAY) {
            // Without a data intent the purchase result cannot be parsed, so the payment is
            // reported as failed.
            if (data == null) {
                Log.e(TAG, "onActivityResult data is null");
                payFailed(orderInfo.getcPOrderID(), "onActivityResult data is null", "");
                return;
            }

            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(CacheHelper.getInstance().getInitActivity()).parsePurchaseResultInfoFromIntent(data);
            Log.d(TAG, "onActivityResult purchaseResultInfo.getReturnCode() " + purchaseResultInfo.getReturnCode());
            // Case order does not affect matching: 0 is success, 60000 is cancel, -1, 1 and 60051
            // fail and then re-query owned purchases so any already owned item gets consumed, and
            // every other code just fails.
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    // user cancel the purchase
                    payCancelled(orderInfo.getcPOrderID());
                    break;
                case -1:
                case 1:
                case 60051:
                    // check if there exists undelivered products
                    payFailed(orderInfo.getcPOrderID(), "purchaseResultInfo.getReturnCode" + purchaseResultInfo.getReturnCode(), "");
                    obtainOwnedPurchases();
                    break;
                default:
                    payFailed(orderInfo.getcPOrderID(), "purchaseResultInfo.getReturnCode" + purchaseResultInfo.getReturnCode(), "");
                    break;
                case 0:
                    // pay success
                    inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();

                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                        hwOrderId = inAppPurchaseDataBean.getOrderID();
                    } catch (JSONException e) {
                        payFailed(orderInfo.getcPOrderID(), "OrderStatusCode.ORDER_STATE_SUCCESS " + e.getMessage(), "");

                    }

                    // Reporting and consumption need both token and signature; they start
                    // together, so consumption does not wait for the backend to confirm the order.
                    if (!TextUtils.isEmpty(purchaseToken) && !TextUtils.isEmpty(inAppDataSignature)) {
                        checkHuaweiOrder(purchaseToken, inAppDataSignature, hwOrderId);
                        consumePurchase(purchaseToken);
                    }

                    break;
            }
        }
    }

    /**
     * Queries the purchase record of consumable products (priceType 0) with the init activity's
     * client.
     */
    public void obtainPurchaseRecord() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(CacheHelper.getInstance().getInitActivity()).obtainOwnedPurchaseRecord(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Process error.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Called from onCreate and after the -1, 1 and 60051 result codes in onActivityResult.
     */
    private void obtainOwnedPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        // This uses currentActivity, not the init activity, so onCreate must have set it before
        // this runs.
        Task<OwnedPurchasesResult> task = Iap.getIapClient(currentActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d(TAG, "obtainOwnedPurchases onSuccess() called with: result = [" + result + "]");
                // Obtain the order information.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The signature list is read at the same index i, pairing each purchase data
                    // string with its signature.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);

                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                            hwOrderId = inAppPurchaseDataBean.getOrderID();
                        } catch (JSONException e) {

                        }

                        // Initiate consumption.
                        consumePurchase(purchaseToken);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(TAG, "obtainOwnedPurchases onFailure() status " + status + " returnCode " + returnCode);
                } else {
                    Log.d(TAG, "obtainOwnedPurchases onFailure()");
                }
            }
        });
    }


    /**
     * Reports the purchase to the backend together with the current order, role and looked-up
     * price; only a backend success leads to paySuccess.
     */
    private void checkHuaweiOrder(String purchaseToken, String inAppPurchaseDataSignature, String hwOrderId) {
        Log.d(TAG, "checkHuaweiOrder() called with: purchaseToken = [" + purchaseToken + "], inAppPurchaseDataSignature = [" + inAppPurchaseDataSignature + "]");
        // 商品列表尚未获取时按价格"0"上报
        ProductInfo productDetail = getProductDetail(orderInfo.getProductId());
        // Null here means the product list was still empty, so "0" is sent as the price.
        String price = productDetail == null ? "0" : productDetail.getPrice();
        HttpController.getInstance().updateHuaweiOrderState(orderInfo, gameRoleInfo, purchaseToken, inAppPurchaseDataSignature, price, hwOrderId, new HttpRespondListener<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean checkOrderBean) {
                Log.d(TAG, "checkHuaweiOrder onSuccess()");
                // Passes the CP order id and the server order id stored in createOrder;
                // extrasParams is always empty.
                paySuccess(orderInfo.getcPOrderID(), "", orderInfo.getsPOrderID());
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "checkHuaweiOrder onError() called with: code = [" + code + "], msg = [" + msg + "]");
                // On each error it retries while retryTime is below 3: counts 0, 1, 2 become 1, 2,
                // 3, giving four attempts; the fourth error resets the count to 0 and reports
                // nothing to the notifier.
                if (retryTime < 3) {
                    retryTime++;
                    checkHuaweiOrder(purchaseToken, inAppPurchaseDataSignature, hwOrderId);
                } else if (retryTime == 3) {
                    retryTime = 0;
                }
            }
        });
    }

    /**
     * Default notifier that only logs; pay replaces it, so the null checks in the outcome helpers
     * matter only when pay was given null.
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

    /**
     * paySuccess, payCancelled and payFailed are the shared outcome paths; each forwards to the
     * current notifier and marks the payment completed.
     */
    private void paySuccess(String cpOrderID, String extrasParams, String spOrderID) {
        if (payNotifier != null) {
            payNotifier.onSuccess(cpOrderID, extrasParams, spOrderID);
        }
        lastPayCompleted = true;
    }

    /**
     * Reached only from the 60000 result code in onActivityResult.
     */
    private void payCancelled(String cpOrderID) {
        if (payNotifier != null) {
            payNotifier.onCancel(cpOrderID);
        }
        lastPayCompleted = true;
    }

    /**
     * Used by order creation, purchase intent and activity result failures; the environment check
     * in checkisSupportIAPPay calls the notifier directly instead.
     */
    private void payFailed(String cpOrderID, String errMsg, String errTrace) {
        if (payNotifier != null) {
            payNotifier.onFailed(cpOrderID, errMsg, errTrace);
        }
        lastPayCompleted = true;
    }
}
