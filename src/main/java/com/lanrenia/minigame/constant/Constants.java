package com.lanrenia.minigame.constant;

/**
 * Keys of values the mini-game SDK stores in SPUtil.
 */
public class Constants {
    public static final String MNG_GID = "MNG_GID";
    public static final String MNG_APPKEY = "MNG_APPKEY";
    public static final String MNG_CHANNL = "MNG_CHANNL";
}
