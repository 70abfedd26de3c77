package com.lanrenia.minigame.api.params;

import java.util.List;

/**
 * SDK 初始化参数。initApplication 会用 sdkinit.json / ad.json 中的非空值覆盖这里的值，
 * 再以 "SMG_PARAMS" 放入内存缓存。
 */
public class InitParams {

    public String gid;
    public String cpsKey;
    public String cpsDefaultChannel;
    public String cpsSubTag;
    /** 由 toponAppKey 得出的广告平台：topon、msdk、fn、admob、max、huaweiad 或 unknown */
    public String cpsAdType;

    public String statisticsGid = "";
    public String statisticsCpsKey = "";

    public String toponAppId;
    public String toponAppKey;
    public String toponFlowPlacementId;
    public String toponRewardPlacementId;
    public String toponBannerPlacementId;
    public String toponInterstitialPlacementId;
    public String toponInterstitialVideoAdCodeId;
    public String toponSplashAdCodeId;

    public String weChatAppId;
    public String ttAppId;
    public String umengAppKey;
    public String adjustToken;

    public String huaweiDRMId;
    public String huaweiDRMPublicKey;

    /** Google Play / 华为 商品 id 列表 */
    public List<String> goods;

    public boolean isShowSMLog;

    @Override
    public String toString() {
        return "InitParams{gid='" + gid + "', cpsKey='" + cpsKey + "', cpsDefaultChannel='" + cpsDefaultChannel
                + "', cpsSubTag='" + cpsSubTag + "', cpsAdType='" + cpsAdType + "', toponAppKey='" + toponAppKey
                + "', toponRewardPlacementId='" + toponRewardPlacementId + "', toponBannerPlacementId='" + toponBannerPlacementId
                + "', toponInterstitialPlacementId='" + toponInterstitialPlacementId + "', toponInterstitialVideoAdCodeId='"
                + toponInterstitialVideoAdCodeId + "', toponFlowPlacementId='" + toponFlowPlacementId
                + "', toponSplashAdCodeId='" + toponSplashAdCodeId + "', goods=" + goods + ", isShowSMLog=" + isShowSMLog + '}';
    }
}
