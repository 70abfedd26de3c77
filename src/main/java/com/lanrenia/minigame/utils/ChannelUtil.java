package com.lanrenia.minigame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.minigame.constant.Constants;

/**
 * The channel is the attribution campaign when one is known (saved under MNG_CHANNL), else the
 * default channel the app configures.
 */
public class ChannelUtil {

    private static String defaultChannel = "default";

    public static void setDefaultChannel(Context context, String channel) {
        if (!TextUtils.isEmpty(channel)) {
            defaultChannel = channel;
        }
    }

    public static void setAdjustChannel(Context context, String campaign) {
        if (!TextUtils.isEmpty(campaign)) {
            SPUtil.save(context, Constants.MNG_CHANNL, campaign);
        }
    }

    /**
     * With no campaign saved yet, the default channel is saved as the current one.
     */
    public static String getChannel(Context context) {
        String channel = SPUtil.get(context, Constants.MNG_CHANNL, "");
        if (TextUtils.isEmpty(channel)) {
            channel = defaultChannel;
            SPUtil.save(context, Constants.MNG_CHANNL, channel);
        }
        return channel;
    }

    public static boolean isTtChannel(String channel) {
        return channel != null && channel.toLowerCase().startsWith("tt");
    }

    public static boolean isGdtChannel(String channel) {
        return channel != null && channel.toLowerCase().startsWith("gdt");
    }
}
