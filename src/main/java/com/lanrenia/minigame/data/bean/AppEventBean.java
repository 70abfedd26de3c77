package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * One entry of the app's event config (app/appEvent): the SDK event name and the attribution
 * platform's token for it.
 */
public class AppEventBean implements Serializable {
    public String event_name;
    public String event_token;

    @Override
    public String toString() {
        return "AppEventBean{event_name='" + event_name + "', event_token='" + event_token + "'}";
    }
}
