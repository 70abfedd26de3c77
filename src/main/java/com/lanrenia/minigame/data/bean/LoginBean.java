package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * The server's member record; is_tourist is 1 for a guest account.
 */
public class LoginBean implements Serializable {
    public String uid;
    public String username;
    public String pwd;
    public String auth;
    public int is_tourist;
}
