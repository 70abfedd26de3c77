package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * Application-level init values handed to the analysis modules.
 */
public class AppInitParams implements Serializable {
    public String appId;
    public String appKey;
    public String channel;
}
