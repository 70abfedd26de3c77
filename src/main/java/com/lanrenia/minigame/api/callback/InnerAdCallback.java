/*
 * Ad callback that adds revenue reporting and holds string keys naming ad formats and ad networks.
 */
package com.lanrenia.minigame.api.callback;

public interface InnerAdCallback extends AdCallback {

  /**
   * Format keys; MaxBannerAd.getAdType returns BANNER.
   */
  String SPLASH = "splash";
  String REWARDAD = "rewardAd";
  String INTERSTITIAL = "Interstitial";
  String FULLVIDEO = "fullVideo";
  String BANNER = "banner";
  String FLOWAD = "flowAd";

  /**
   * Network keys, stored as lowercase names or plain identifiers.
   */
  String KDXF = "kedaxunfei";
  String M4399 = "4399";
  String TOPON = "topon";
  String ADMOB = "admob";
  String CSJ = "csj";
  String GDT = "gdt";
  String KS = "kuaishou";
  String HUAWEIAD = "huaweiad";
  String FN = "fn";
  String MAX = "max";
  String MSDK = "msdk";
  String UNKNOWN = "unknown";

  void onAdRevenuePaid(String rewardInfo);
}
