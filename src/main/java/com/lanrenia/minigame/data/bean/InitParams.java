/*
 * An immutable holder for the welfare SDK's four init values: the constructor sets every field
 * once, and the getters only read them.
 */
package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * The welfare SDK's init values: game id, platform, promotion key and WeChat app id.
 */
public class InitParams implements Serializable {
    private final String appID;
    private final String platform;
    private final String tgKey;
    private final String weChatAppId;

    /**
     * Takes the values in the order appID, platform, tgKey, weChatAppId and keeps nulls as given;
     * all four are Strings, so swapped arguments still compile.
     */
    public InitParams(String appID, String platform, String tgKey, String weChatAppId) {
        this.appID = appID;
        this.platform = platform;
        this.tgKey = tgKey;
        this.weChatAppId = weChatAppId;
    }

    public String getAppID() {
        return appID;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTgKey() {
        return tgKey;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    @Override
    public String toString() {
        return "InitParams{appID='" + appID + "', platform='" + platform + "', tgKey='" + tgKey
                + "', weChatAppId='" + weChatAppId + "'}";
    }
}
