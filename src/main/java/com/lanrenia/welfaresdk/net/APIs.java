package com.lanrenia.welfaresdk.net;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class APIs {
    /**
     * Copied from Constants once, when this class loads; reassigning Constants.BASE_API_URL
     * afterwards does not reach it.
     */
    public static String BASE_API_URL = Constants.BASE_API_URL;

    /**
     * Every endpoint below is concatenated at class load; setDebug and setRelease move those on
     * BASE_API_URL to the new host.
     */
    public static String INTERSTITIAL_CONFIG = BASE_API_URL + "app/appInterstitial";
    public static String APP_EVENT = BASE_API_URL + "app/appEvent";

    //注册账号
    public static String REGISTER_ACCOUNT = BASE_API_URL + "member/register/account";

    //登录
    public static String LOGIN_ACCOUNT = BASE_API_URL + "member/login/account";
    public static String LOGIN_PHONE = BASE_API_URL + "member/login/phone";
    public static String LOGIN_AUTO = BASE_API_URL + "member/login/auto";
    public static String LOGIN_TRAIL = BASE_API_URL + "member/login/trail";

    public static String LOGIN_GOOGLE = BASE_API_URL + "member/login/google";
    public static String LOGIN_FACEBOOK = BASE_API_URL + "member/login/facebook";


    //支付
    public static String PAY = BASE_API_URL + "order/create";

    /**
     * These three use CPS_URL, so switching between debug and release moves them only where
     * CPS_URL is on the BASE_API_URL host.
     */
    public static String INSTALL = Constants.CPS_URL + "sdkReport/install";
    public static String AD_REPORT = Constants.CPS_URL + "SdkReport/adReport";
    public static String CHECK = Constants.CPS_URL + "SdkReport/check";

    public static String HISTORY_LIST = BASE_API_URL + "order/history-list";//支付历史记录

    public static String DELIVERY = BASE_API_URL + "order/delivery";//交付商品
    public static String BATCH_DELIVERY = BASE_API_URL + "order/batch-delivery";//批量交付商品

    //google play内购结果
    public static String CHECK_GOOGLE_ORDER = BASE_API_URL + "order/callback/google";
    //huawei内购结果
    public static String CHECK_HUAWEI_ORDER = BASE_API_URL + "order/callback/huawei";
    //Amazon内购结果
    public static String CHECK_AMAZON_ORDER = BASE_API_URL + "order/callback/amazon";


    /**
     * Moves BASE_API_URL and every endpoint that begins with it to url. Only the two known hosts
     * are accepted; null, empty or any other value leaves them as they were.
     */
    private static void setBaseApiUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.equals(Constants.RELEASE_BASE_API_URL) || url.equals(Constants.DEBUG_BASE_API_URL)) {
            String old = BASE_API_URL;
            try {
                for (Field field : APIs.class.getFields()) {
                    String endpoint = (String) field.get(null);
                    if (endpoint.startsWith(old)) field.set(null, url + endpoint.substring(old.length()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void setDebug(){
        setBaseApiUrl(Constants.DEBUG_BASE_API_URL);
    }

    public static void setRelease(){
        setBaseApiUrl(Constants.RELEASE_BASE_API_URL);
    }

    public static boolean isRelease(){
        return BASE_API_URL.equals(Constants.RELEASE_BASE_API_URL);
    }

}
