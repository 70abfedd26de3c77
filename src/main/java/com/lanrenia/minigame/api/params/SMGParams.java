package com.lanrenia.minigame.api.params;

import java.util.Map;

/**
 * assets/sdkinit.json 的内容
 */
public class SMGParams {

    private CommonAppInitParams commonAppInitParams;
    private Map<String, String> commonActivityInitParams;

    public CommonAppInitParams getCommonAppInitParams() {
        return commonAppInitParams;
    }

    public Map<String, String> getCommonActivityInitParams() {
        return commonActivityInitParams;
    }
}
