package com.lanrenia.minigame.bean;

/**
 * Online-time statistics settings: seconds counted between two uploads, and whether an activity of
 * the game has started.
 */
public class TimeStatisticsBean {
    private static int upLoadTime = 60;
    private static volatile boolean activityStart = false;

    public static int getUpLoadTime() {
        return upLoadTime;
    }

    public static void setActivityStart(boolean start) {
        activityStart = start;
    }
}
