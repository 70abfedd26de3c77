package com.lanrenia.minigame.api.params;

/**
 * assets/sdkinit.json 的内容
 */
public class SMGParams {

    private CommonAppInitParams commonAppInitParams;

    public CommonAppInitParams getCommonAppInitParams() {
        return commonAppInitParams;
    }
}
