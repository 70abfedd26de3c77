/*
 * Caches the in-app purchase API from its first getInstance call in a static field and returns
 * that same object afterwards.
 */
package com.lanrenia.welfaresdk.helper;

import com.lanrenia.minigame.channel.huaweiiap.HuaweiIAPApi;

public class HuaweiIAPHelper {

    private static HuaweiIAPApi huaweiIAPApi;

    public static HuaweiIAPApi getHelper(){
        if (huaweiIAPApi == null) {
            huaweiIAPApi = HuaweiIAPApi.getInstance();
        }
        return huaweiIAPApi;
    }

}
