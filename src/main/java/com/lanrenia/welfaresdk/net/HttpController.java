/*
 * Builds the request data for the SDK's login, payment, order-check, reporting and config calls,
 * and hands each request to a new HttpUtil with an endpoint from APIs and a Gson TypeToken that
 * decides how the reply is parsed. One instance is created lazily and shared through getInstance.
 * Its constructor checks by reflection whether the YiDunApp class is on the classpath. Most order
 * calls read the logged-in user from CacheHelper, and the payment ones also read SDKConfig's
 * appId, so login and SDK setup are expected to have happened first. Callers pass either an
 * HttpUtil.HttpCall or, for history and order checks, a PaidGoodsCallback or HttpRespondListener
 * that the method wraps.
 */
package com.lanrenia.welfaresdk.net;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.callback.HttpRespondListener;
import com.lanrenia.minigame.api.callback.PaidGoodsCallback;
import com.lanrenia.minigame.data.bean.AppEventBean;
import com.lanrenia.minigame.data.bean.GameRoleInfo;
import com.lanrenia.minigame.data.bean.InterstitialConfig;
import com.lanrenia.minigame.data.bean.LoginBean;
import com.lanrenia.minigame.data.bean.OrderInfo;
import com.lanrenia.minigame.data.bean.PaidGoodsBean;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.DeviceUtil;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.minigame.yidun.YiDunUserToken;
import com.lanrenia.welfaresdk.data.bean.BaseSuccessBean;
import com.lanrenia.welfaresdk.data.bean.CheckOrderBean;
import com.lanrenia.welfaresdk.data.bean.LoginResultBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpController {
    /**
     * Set once by detectYiDunSdk when the singleton is built; it is true only when the YiDunApp
     * class can be loaded.
     */
    private boolean hasYiDunSdk = false;

    /**
     * Private, so instances come only from getInstance, and the YiDun check runs once per
     * instance.
     */
    private HttpController() {
        detectYiDunSdk();
    }

    /**
     * The single shared instance; it stays null until the first call to getInstance.
     */
    private static HttpController mHttpController = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpController getInstance() {
        if (mHttpController == null) {
            mHttpController = new HttpController();
        }
        return mHttpController;
    }

    /**
     * Sends the stored TOKEN and UID as auth and uid, with true as the leading flag of doGet, and
     * parses the reply as InterstitialConfig.
     */
    public final void initInterstitialConfig(HttpUtil.HttpCall<InterstitialConfig> call) {
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("uid", SPUtil.get("UID"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        // This is the same four-argument doGet that pay calls with false, and the flag is the only
        // difference between the two calls.
        new HttpUtil<InterstitialConfig>()
                .doGet(true, APIs.INTERSTITIAL_CONFIG, json, call, new TypeToken<InterstitialConfig>() {
                }.getType());
    }

    /**
     * Builds no body: doGet receives only the URL, the callback and the list type, so the reply is
     * parsed as an ArrayList of AppEventBean.
     */
    public final void initAppEvent(HttpUtil.HttpCall<ArrayList<AppEventBean>> call) {
        new HttpUtil<ArrayList<AppEventBean>>()
                .doGet(APIs.APP_EVENT, call, new TypeToken<ArrayList<AppEventBean>>() {
                }.getType());
    }

    /**
     * Creates a server order from the game's order and role data; payWay is passed through
     * unchanged, and pay_type is always "1".
     */
    public final void pay(OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String payWay, HttpUtil.HttpCall<PayBean> call) {
        JSONObject json = new JSONObject();
        try {
            // appId is read from SDKConfig.getInternal(), so SDK configuration must be in place
            // before pay is called.
            json.put("gid", SDKConfig.getInternal().appId);
            json.put("sid", gameRoleInfo.getServerID());
            json.put("server_name", gameRoleInfo.getServerName());
            json.put("role_name", gameRoleInfo.getGameRoleName());
            json.put("role_id", gameRoleInfo.getGameRoleID());
            // The amount goes out as its toString text rather than as a JSON number.
            json.put("pay_money", orderInfo.getAmount().toString());
            json.put("goods_name", orderInfo.getProductName());
            json.put("product_id", orderInfo.getProductId());
            json.put("out_order_no", orderInfo.getcPOrderID());
            json.put("pay_type", "1");
            json.put("pay_way", payWay);
            json.put("cp_params", orderInfo.getExtrasParams());

            // Expects a cached login, because uid, username and is_tourist are read straight from
            // the returned bean.
            LoginBean loginBean = CacheHelper.getInstance().getUserInfo();
            json.put("uid", loginBean.uid);
            json.put("username", loginBean.username);
            json.put("is_tourist", loginBean.is_tourist);

            // The request is sent inside the try, so a JSONException from any earlier put skips
            // the request and reports code -1 instead.
            new HttpUtil<PayBean>().doGet(false, APIs.PAY, json, call, new TypeToken<PayBean>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
    }

    /**
     * trailLogin and autoLogin differ only in endpoint: neither builds a body, and both parse the
     * reply as LoginResultBean.
     */
    public void trailLogin(HttpUtil.HttpCall<LoginResultBean> call) {
        new HttpUtil<LoginResultBean>().doGet(APIs.LOGIN_TRAIL, call, new TypeToken<LoginResultBean>() {
        }.getType());
    }

    public void autoLogin(HttpUtil.HttpCall<LoginResultBean> call) {
        new HttpUtil<LoginResultBean>().doGet(APIs.LOGIN_AUTO, call, new TypeToken<LoginResultBean>() {
        }.getType());
    }



    /**
     * Builds the body with HttpRequestBody, whose chained put needs no try block, and sets
     * login_type to "google".
     */
    public void googleLogin(String token, String user_id, String email, String nickname, HttpUtil.HttpCall<LoginResultBean> call) {
        JSONObject jsonObject = new HttpRequestBody()
                .put("login_type", "google")
                .put("token", token)
                .put("user_id", user_id)
                .put("email", email)
                .put("nickname", nickname)
                .build();
        // The JSON goes to the doGet overload that has no leading boolean flag, unlike the calls
        // in initInterstitialConfig and pay.
        new HttpUtil<LoginResultBean>().doGet(APIs.LOGIN_GOOGLE, jsonObject, call, new TypeToken<LoginResultBean>() {
        }.getType());

    }

    /**
     * Same shape as googleLogin, but login_type is "facebook" and there is no nickname field.
     */
    public void faceBookLogin(String token, String user_id, String email, HttpUtil.HttpCall<LoginResultBean> call) {
        JSONObject jsonObject = new HttpRequestBody()
                .put("login_type", "facebook")
                .put("token", token)
                .put("user_id", user_id)
                .put("email", email)
                .build();
        new HttpUtil<LoginResultBean>().doGet(APIs.LOGIN_FACEBOOK, jsonObject, call, new TypeToken<LoginResultBean>() {
        }.getType());
    }

    /**
     * Goes to the CPS_URL host rather than BASE_API_URL, so setDebug and setRelease in APIs move
     * it only if CPS_URL shares that prefix.
     */
    public void install(HttpUtil.HttpCall<PublicBean> call) {
        new HttpUtil<PublicBean>().doGet(APIs.INSTALL, call, new TypeToken<PublicBean>() {
        }.getType());
    }

    public void adReport(String ad_json, HttpUtil.HttpCall<PublicBean> call) {
        // The key depends on the ad module that is present: when ModuleUtil.isSupportMaxAd() is
        // true the JSON goes under ad_json, otherwise under topon_json, and the value itself is
        // passed unchanged.
        String adJsonKey = ModuleUtil.isSupportMaxAd() ? "ad_json" : "topon_json";
        JSONObject jsonObject = new HttpRequestBody().put(adJsonKey, ad_json).put("uid", SPUtil.get("UID")).build();
        new HttpUtil<PublicBean>().doGet(APIs.AD_REPORT, jsonObject, call, new TypeToken<PublicBean>() {
        }.getType());
    }

    public void check(String oaid, HttpUtil.HttpCall<BaseSuccessBean> call) {
        // The oaid argument is sent under the key token, and account holds the device's Android
        // unique ID, read with the cached application context.
        JSONObject jsonObject = new HttpRequestBody().put("token", oaid).put("account", DeviceUtil.getAndroidUniqueID(CacheHelper.getInstance().getApplicationContext())).build();
        new HttpUtil<BaseSuccessBean>().doGet(APIs.CHECK, jsonObject, call, new TypeToken<BaseSuccessBean>() {
        }.getType());
    }

    /**
     * Looks up YiDunApp by name at run time, so this class compiles and loads without that module;
     * any reflection failure, including an exception thrown inside getToken, is printed and
     * swallowed.
     */
    private void getYiDunToken(YiDunUserToken yiDunUserToken) {
        try {
            Class<?> yiDunAppClass = Class.forName("com.lanrenia.minigame.yidun.YiDunApp");
            Method getInstance = yiDunAppClass.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver, and the object it
            // returns becomes the receiver for getToken.
            Object yiDunApp = getInstance.invoke(null);
            Method getToken = yiDunAppClass.getDeclaredMethod("getToken", YiDunUserToken.class);
            // getToken is looked up with YiDunUserToken as its parameter type, so the signature
            // must match exactly or the NoSuchMethodException is caught below.
            getToken.invoke(yiDunApp, yiDunUserToken);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the class loads, not that getInstance or getToken exist on it.
     */
    private void detectYiDunSdk() {
        try {
            Class.forName("com.lanrenia.minigame.yidun.YiDunApp");
            hasYiDunSdk = true;
        } catch (ClassNotFoundException ignored) {
            this.hasYiDunSdk = false;
        }
    }

    //获取历史订单列表
    public void getHistoryList(PaidGoodsCallback paidGoodsCallback) {
        // Sends the cached user's uid, username and is_tourist, and expects a list of
        // PaidGoodsBean in reply.
        LoginBean loginBean = CacheHelper.getInstance().getUserInfo();
        HttpRequestBody body = new HttpRequestBody();
        body.put("uid", loginBean.uid)
                .put("username", loginBean.username)
                .put("is_tourist", loginBean.is_tourist);
        // The TypeToken keeps the generic List<PaidGoodsBean> type, which a plain class literal
        // would lose to erasure.
        new HttpUtil<List<PaidGoodsBean>>()
                .doGet(APIs.HISTORY_LIST, body.build(), new HttpUtil.HttpCall<List<PaidGoodsBean>>() {
                    @Override
                    public void onSuccess(int code, List<PaidGoodsBean> data) {
                        // When paidGoodsCallback is set it receives a list in every case: null
                        // data becomes an empty list, and an error also gives an empty list, so a
                        // failed request and an empty history look the same to the caller.
                        if (paidGoodsCallback != null) {
                            if (data == null) {
                                paidGoodsCallback.onResult(new ArrayList<>());
                            } else {
                                paidGoodsCallback.onResult(data);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (paidGoodsCallback != null) {
                            paidGoodsCallback.onResult(new ArrayList<>());
                        }
                    }
                }, new TypeToken<List<PaidGoodsBean>>() {
                }.getType());
    }

    /**
     * 交付商品
     */
    public void delivery(String orderId, HttpRespondListener listener) {


    }

    /**
     * 批量交付商品
     */
    public void batchDelivery(Object orderList, HttpRespondListener<List<PaidGoodsBean>> listener) {
        // Sends orderList under order_list, together with the cached user's uid, username and
        // is_tourist.
        LoginBean loginBean = CacheHelper.getInstance().getUserInfo();
        HttpRequestBody body = new HttpRequestBody();
        body
                .put("order_list", orderList)
                .put("uid", loginBean.uid)
                .put("username", loginBean.username)
                .put("is_tourist", loginBean.is_tourist);
        new HttpUtil<List<PaidGoodsBean>>()
                .doGet(APIs.BATCH_DELIVERY,
                        body.build(),
                        new HttpUtil.HttpCall<List<PaidGoodsBean>>() {
                            @Override
                            public void onSuccess(int code, List<PaidGoodsBean> data) {
                                // Unlike getHistoryList, this passes errors to the listener with
                                // their code and message; only a null success list is replaced by
                                // an empty one.
                                if (listener != null) {
                                    if (data == null) {
                                        listener.onSuccess(new ArrayList<>());
                                    } else {
                                        listener.onSuccess(data);
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                if (listener != null) {
                                    listener.onError(code, msg);
                                }
                            }
                        }, new TypeToken<List<PaidGoodsBean>>() {
                        }.getType());

    }

    /**
     * 通知服务器google内购情况
     * update google order state
     */
    public void updateGoogleOrderState(OrderInfo orderInfo, GameRoleInfo gameRoleInfo, SkuDetails skuDetails, Purchase purchase, HttpRespondListener<List<PaidGoodsBean>> listener) {
        // Builds the check body from the game order, the role and the billing objects: pay_money
        // is the SkuDetails price string, order_info and client_json are the raw JSON of the
        // SkuDetails and the Purchase, and signature comes from the Purchase.
        LoginBean loginBean = CacheHelper.getInstance().getUserInfo();
        HttpRequestBody body = new HttpRequestBody();
        // order_id comes from getsPOrderID and out_order_no from getcPOrderID, so the body carries
        // both order ids.
        body
                .put("gid", SDKConfig.getInternal().appId)
                .put("sid", gameRoleInfo.getServerID())
                .put("server_name", gameRoleInfo.getServerName())
                .put("role_name", gameRoleInfo.getGameRoleName())
                .put("role_id", gameRoleInfo.getGameRoleID())
                .put("pay_money", skuDetails.getPrice())
                .put("goods_name", orderInfo.getProductName())
                .put("out_order_no", orderInfo.getcPOrderID())
                .put("pay_type", "1")
                .put("pay_way", "google")
                .put("cp_params", orderInfo.getExtrasParams())
                .put("uid", loginBean.uid)
                .put("username", loginBean.username)
                .put("is_tourist", loginBean.is_tourist)
                .put("order_info", skuDetails.getOriginalJson())
                .put("client_json", purchase.getOriginalJson())
                .put("order_id", orderInfo.getsPOrderID())
                .put("signature", purchase.getSignature());

        new HttpUtil<CheckOrderBean>()
                .doGet(APIs.CHECK_GOOGLE_ORDER, body.build(), new HttpUtil.HttpCall<CheckOrderBean>() {
                    @Override
                    public void onSuccess(int code, CheckOrderBean data) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                }, new TypeToken<CheckOrderBean>() {
                }.getType());
    }

    /**
     * 通知服务器huawei内购情况
     * update huawei order state
     */
    public void updateHuaweiOrderState(OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String purchaseToken, String signature, String payMoney, String hwOrderId, HttpRespondListener<CheckOrderBean> checkOrderListener) {
        LoginBean loginBean = CacheHelper.getInstance().getUserInfo();
        HttpRequestBody body = new HttpRequestBody();
        // The token fields go into a HashMap first and are then copied into a JSONObject that is
        // nested in the body as token_info; HashMap keeps no key order, so the key order inside
        // token_info is not fixed.
        Map<String, Object> token = new HashMap<>();
        token.put("productId", orderInfo.getProductName());
        token.put("purchaseToken", purchaseToken);
        token.put("hw_orderid", hwOrderId);

        JSONObject jsonObject = new JSONObject();
        try {
            Set<Map.Entry<String, Object>> entries = token.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pay_money, signature and the token fields come from the caller's arguments rather than
        // from a billing object, and pay_way is always "huawei".
        body
                .put("gid", SDKConfig.getInternal().appId)
                .put("sid", gameRoleInfo.getServerID())
                .put("server_name", gameRoleInfo.getServerName())
                .put("role_name", gameRoleInfo.getGameRoleName())
                .put("role_id", gameRoleInfo.getGameRoleID())
                .put("pay_money", payMoney)
                .put("goods_name", orderInfo.getProductName())
                .put("out_order_no", orderInfo.getcPOrderID())
                .put("pay_type", "1")
                .put("pay_way", "huawei")
                .put("cp_params", orderInfo.getExtrasParams())
                .put("uid", loginBean.uid)
                .put("username", loginBean.username)
                .put("is_tourist", loginBean.is_tourist)
                .put("order_id", orderInfo.getsPOrderID())
                .put("signature", signature)
                .put("token_info", jsonObject);


        new HttpUtil<CheckOrderBean>()
                .doGet(APIs.CHECK_HUAWEI_ORDER, body.build(), new HttpUtil.HttpCall<CheckOrderBean>() {
                    // Passes both outcomes unchanged to checkOrderListener when it is non-null;
                    // null data is not replaced here.
                    @Override
                    public void onSuccess(int code, CheckOrderBean data) {
                        if (checkOrderListener != null) {
                            checkOrderListener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (checkOrderListener != null) {
                            checkOrderListener.onError(code, msg);
                        }
                    }
                }, new TypeToken<CheckOrderBean>() {
                }.getType());
    }

    /**
     * 通知服务器amazon内购情况
     * update amazon order state
     */
    public void updateAmazonOrderState(OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String amazon_user_id, String signature, String payMoney, String receiptId, HttpRespondListener<CheckOrderBean> checkOrderListener) {
        // Same layout as updateHuaweiOrderState with pay_way "amazon"; here token_info holds
        // productId from getProductId, amazon_user_id and receipt_id, again in HashMap order.
        LoginBean loginBean = CacheHelper.getInstance().getUserInfo();
        HttpRequestBody body = new HttpRequestBody();
        Map<String, Object> token = new HashMap<>();
        token.put("productId", orderInfo.getProductId());
        token.put("amazon_user_id", amazon_user_id);
        token.put("receipt_id", receiptId);
        JSONObject jsonObject = new JSONObject();
        try {
            Set<Map.Entry<String, Object>> entries = token.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body
                .put("gid", SDKConfig.getInternal().appId)
                .put("sid", gameRoleInfo.getServerID())
                .put("server_name", gameRoleInfo.getServerName())
                .put("role_name", gameRoleInfo.getGameRoleName())
                .put("role_id", gameRoleInfo.getGameRoleID())
                .put("pay_money", payMoney)
                .put("goods_name", orderInfo.getProductName())
                .put("out_order_no", orderInfo.getcPOrderID())
                .put("pay_type", "1")
                .put("pay_way", "amazon")
                .put("cp_params", orderInfo.getExtrasParams())
                .put("uid", loginBean.uid)
                .put("username", loginBean.username)
                .put("is_tourist", loginBean.is_tourist)
                .put("order_id", orderInfo.getsPOrderID())
                .put("signature", signature)
                .put("token_info", jsonObject);


        new HttpUtil<CheckOrderBean>()
                .doGet(APIs.CHECK_AMAZON_ORDER, body.build(), new HttpUtil.HttpCall<CheckOrderBean>() {
                    // Passes success and error to checkOrderListener when it is non-null, the same
                    // way the huawei method does.
                    @Override
                    public void onSuccess(int code, CheckOrderBean data) {
                        if (checkOrderListener != null) {
                            checkOrderListener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (checkOrderListener != null) {
                            checkOrderListener.onError(code, msg);
                        }
                    }
                }, new TypeToken<CheckOrderBean>() {
                }.getType());
    }



}
