/*
 * Maps the google_login object of the config JSON to its server_client_id string.
 */
package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * assets/googleConf.json.
 */
public class GoogleConf implements Serializable {
    public GoogleLogin google_login;

    public static class GoogleLogin implements Serializable {
        public String server_client_id;
    }
}
