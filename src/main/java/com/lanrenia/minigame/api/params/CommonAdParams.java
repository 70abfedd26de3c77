package com.lanrenia.minigame.api.params;

import android.view.ViewGroup;

/**
 * 单次广告请求的参数，也是 assets/ad.json 的内容。广告位 id 为空时使用 InitParams 中的广告位。
 */
public class CommonAdParams {

    public String toponBannerCodeId;
    public String toponRewardCodeId;
    public String toponInterstitialCodeId;
    public String toponFullVideoCodeId;
    public String toponFlowCodeId;
    public String toponSplashAdCodeId;

    /** Banner 的容器，不参与 Gson 解析 */
    public transient ViewGroup bannerContainer;
    public int bannerWidthPx = ViewGroup.LayoutParams.MATCH_PARENT;
    public int bannerHeightPx;

    /** 信息流广告的容器，不参与 Gson 解析 */
    public transient ViewGroup flowContainer;

    @Override
    public String toString() {
        return "CommonAdParams{toponBannerCodeId='" + toponBannerCodeId + "', toponRewardCodeId='" + toponRewardCodeId
                + "', toponInterstitialCodeId='" + toponInterstitialCodeId + "', toponFullVideoCodeId='" + toponFullVideoCodeId
                + "', toponFlowCodeId='" + toponFlowCodeId + "', toponSplashAdCodeId='" + toponSplashAdCodeId
                + "', bannerWidthPx=" + bannerWidthPx + ", bannerHeightPx=" + bannerHeightPx + '}';
    }
}
