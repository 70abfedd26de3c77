package com.lanrenia.welfaresdk.net;

import android.text.TextUtils;

public class APIs {
    /**
     * Copied from Constants once, when this class loads; reassigning Constants.BASE_API_URL
     * afterwards does not reach it.
     */
    public static String BASE_API_URL = Constants.BASE_API_URL;

    /**
     * Every endpoint below is concatenated at class load, so setDebug and setRelease change
     * BASE_API_URL and isRelease but not these strings.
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
     * These three use CPS_URL, so switching between debug and release never moves them.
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
     * Only the two known hosts are accepted; null, empty or any other value leaves BASE_API_URL as
     * it was.
     */
    private static void setBaseApiUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.equals(Constants.RELEASE_BASE_API_URL) || url.equals(Constants.DEBUG_BASE_API_URL)) {
            BASE_API_URL = url;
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
