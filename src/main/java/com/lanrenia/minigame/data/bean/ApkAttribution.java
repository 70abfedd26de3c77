package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * Install attribution as the attribution module saves it (JSON under "apk_attribution").
 */
public class ApkAttribution implements Serializable {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;

    public String getCampaign() {
        return campaign;
    }
}
