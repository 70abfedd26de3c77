/*
 * Builds a read-only information dialog that lists the SDK configuration. The values come from the
 * InitParams cached in memory under "SMG_PARAMS", from shared preferences, from device and channel
 * utilities, from the Facebook hash key and from manifest meta-data. The layout and views are
 * found by name through the YxkjBaseDialog hooks bindLayout and bindViewId. All text is filled
 * once in initView, and the back button, which only dismisses, is the one view with a click
 * handler.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.DeviceUtil;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.PMUtil;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.welfaresdk.base.YxkjBaseDialog;

/**
 * The dialog registers itself as the click listener, so every click from the back button is routed
 * to the onClick here.
 */
public class SettingView extends YxkjBaseDialog implements View.OnClickListener {
    private ImageView ivBack;

    private TextView tvGid;
    private TextView tvCpsKey;
    private TextView tvCpsSubTag;
    private TextView tvChannel;
    private TextView tvDeviceId;
    private TextView tvUId;
    private TextView tvSdkVersion;
    private TextView tvTtAppId;
    private TextView tvToponAppId;
    private TextView tvToponAppKey;
    private TextView tvToponFlowPlacementId;
    private TextView tvToponRewardPlacementId;
    private TextView tvToponBannerPlacementId;
    private TextView tvToponInterstitialPlacementId;
    private TextView tvToponInterstitialVideoAdCodeId;
    private TextView tvToponSplashAdCodeId;
    private TextView tvWechatAppId;
    private TextView tvReportWay;
    private TextView tvBehavior;

    private TextView tvCustom;
    private TextView tvFBKey;
    private TextView tvFlavor;
    private TextView tvSupport;
    private TextView tvFBApplicationId;
    private TextView tvGGAppId;
    /**
     * These stay null if the package lookup throws, and the labels then show the text "null"
     * through string concatenation.
     */
    private String fbApplicationId;
    private String googleAppId;
    public SettingView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_setting";
    }

    @Override
    protected void initView() {
        // Views are looked up by id name and then cast, so each name must match a view of the cast
        // type in the layout.
        ivBack = (ImageView) bindViewId("iv_back");
        ivBack.setOnClickListener(this);

        tvGid = (TextView) bindViewId("tv_gid");
        tvCpsKey = (TextView) bindViewId("tv_cps_key");
        tvChannel = (TextView) bindViewId("tv_channel");
        tvCpsSubTag = (TextView) bindViewId("tv_cps_sub_tag");
        tvTtAppId = (TextView) bindViewId("tv_tt_app_id");
        tvToponAppId = (TextView) bindViewId("tv_topon_app_id");
        tvToponAppKey = (TextView) bindViewId("tv_topon_app_key");
        tvToponFlowPlacementId = (TextView) bindViewId("tv_topon_flow_placement_id");
        tvToponRewardPlacementId = (TextView) bindViewId("tv_topon_reward_placement_id");
        tvToponBannerPlacementId = (TextView) bindViewId("tv_topon_banner_placement_id");
        tvToponInterstitialPlacementId = (TextView) bindViewId("tv_topon_Interstitial_Placement_Id");
        tvToponInterstitialVideoAdCodeId = (TextView) bindViewId("tv_topon_interstitial_video_ad_code_id");
        tvToponSplashAdCodeId = (TextView) bindViewId("tv_topon_splash_ad_code_id");
        tvWechatAppId = (TextView) bindViewId("tv_wechat_app_id");
        tvFlavor = (TextView) bindViewId("tv_flavor");
        tvDeviceId = (TextView) bindViewId("tv_device_id");
        tvUId = (TextView) bindViewId("tv_uid");
        tvSdkVersion = (TextView) bindViewId("tv_sdk_version");

        // The InitParams must already be in the memory cache under this key before the dialog is
        // shown, because every params field below is read without a null check.
        InitParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");

        tvGid.setText("gid : " + params.gid);
        tvCpsKey.setText("cpsKey : " + params.cpsKey);
        tvChannel.setText("channel : " + ChannelUtil.getChannel(getContext()));
        tvDeviceId.setText("deviceId : " + DeviceUtil.getAndroidUniqueID(getContext()));
        // UID is the value that the login dialogs save on each successful login.
        tvUId.setText("UId : " + SPUtil.get("UID"));
        // The version shown is a fixed literal, not a value read from the build or the params.
        tvSdkVersion.setText("SDK Version : 1.2.5");

        tvCpsSubTag.setText("cpsSubTag : " + params.cpsSubTag);
        tvTtAppId.setText("ttAppId : " + params.ttAppId);
        tvToponAppId.setText("toponAppId : " + params.toponAppId);
        tvToponAppKey.setText("toponAppKey : " + params.toponAppKey);
        tvToponFlowPlacementId.setText("toponFlowPlacementId : " + params.toponFlowPlacementId);
        tvToponRewardPlacementId.setText("toponRewardPlacementId : " + params.toponRewardPlacementId);
        tvToponBannerPlacementId.setText("toponBannerPlacementId : " + params.toponBannerPlacementId);
        tvToponInterstitialPlacementId.setText("toponInterstitialPlacementId : " + params.toponInterstitialPlacementId);
        tvToponInterstitialVideoAdCodeId.setText("toponInterstitialVideoAdCodeId : " + params.toponInterstitialVideoAdCodeId);
        tvToponSplashAdCodeId.setText("toponSplashAdCodeId : " + params.toponSplashAdCodeId);
        tvWechatAppId.setText("wechatAppId : " + params.weChatAppId);

        tvReportWay = (TextView) bindViewId("tv_report_way");
        tvBehavior = (TextView) bindViewId("tv_behavior");
        // Both labels print whatever text is stored under these preference keys.
        tvReportWay.setText("媒体上报事件 : " + SPUtil.get("report_way"));
        tvBehavior.setText("行为上报事件 : " + SPUtil.get("behavior"));

        tvCustom = (TextView) bindViewId("tv_custom");
        tvFBKey = (TextView) bindViewId("tv_fb_hashkey");
        tvSupport = (TextView) bindViewId("tv_support");

        tvCustom.setText("自定义功能 : " + params.cpsAdType);
        tvFBKey.setText("FB散列密钥：" + PMUtil.facebookHashKey(CacheHelper.getInstance().getInitActivity()));
        tvFlavor.setText("变体：general");
        // Each helper returns its tag followed by "|" or an empty string, and the results are
        // joined in a fixed order. For example, if only yidun and umeng are supported, the line
        // reads "yidun|youmeng|".
        tvSupport.setText("支持功能 : " + isYiDun() + isUmeng() + isToponAd() + isMsdkAd() + isFNAd());

        tvFBApplicationId = (TextView) bindViewId("tv_fb_applicationid");
        tvGGAppId = (TextView) bindViewId("tv_google_appId");

        // GET_META_DATA is required for ApplicationInfo.metaData to be filled in.
        // NameNotFoundException is only logged, so the fields keep their previous values.
        try {
            ApplicationInfo info = CacheHelper.getInstance().getApplicationContext().getPackageManager()
                    .getApplicationInfo(CacheHelper.getInstance().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);

            // String.valueOf turns a missing key, which gives null, into the text "null", and
            // turns a non-string meta-data value into its string form.
            fbApplicationId = String.valueOf(info.metaData.get("com.facebook.sdk.ApplicationId"));
            googleAppId = String.valueOf(info.metaData.get("com.google.android.gms.games.APP_ID"));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvFBApplicationId.setText("FB ApplicationId:"+fbApplicationId);
        tvGGAppId.setText("Google appid:"+googleAppId);
    }

    private String isToponAd() {
        // Returns "topon|" when supported and "" otherwise, so that it can be concatenated
        // directly into the support line.
        return ModuleUtil.isSupportToponAd() ? "topon|":"";
    }

    private String isFNAd() {
        return ModuleUtil.isSupportFNAd() ? "fn|":"";
    }

    private String isMsdkAd() {
        return ModuleUtil.isSupportMsdkAd() ? "msdk|":"";
    }


    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; any other view is ignored.
        if (isThisView(view, ivBack)) {
            dismiss();
        }
    }

    private String isYiDun() {
        // Contributes "yidun|" to the support line, or nothing.
        return ModuleUtil.isSupportYiDun() ? "yidun|":"";
    }

    private String isUmeng() {
        // The tag printed is "youmeng|", even though the check is isSupportUmeng.
        return ModuleUtil.isSupportUmeng() ? "youmeng|":"";
    }
}
