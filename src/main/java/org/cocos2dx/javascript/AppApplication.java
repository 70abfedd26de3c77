/*
 * Subclass of Application that initializes the MiniGameAPI SDK once per process, before any
 * activity starts, with a fixed game id, keys, ad placement and a list of purchasable product ids;
 * the outcome of loading the ad module is only logged under SDK_TAG.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.api.callback.AdModuleLoadListener;
import com.lanrenia.minigame.api.params.InitParams;

import java.util.ArrayList;
import java.util.Arrays;

public class AppApplication extends Application {

    public static String SDK_TAG = "MiniGameSDK";

    @Override
    public void onCreate() {
        super.onCreate();

        InitParams initParams = new InitParams();
        initParams.gid = "20";
        initParams.cpsKey = "YOUR_CPS_KEY";
        initParams.toponAppKey = "max";
        initParams.toponRewardPlacementId = "YOUR_REWARD_PLACEMENT_ID";
        // Product ids the SDK is told it may sell; a purchase id not in this list is not passed to
        // the SDK here.
        initParams.goods = new ArrayList<String>(Arrays.asList("cvm_en_99","cvm_en_499","cvm_en_1499","cvm_en_4999","cvm_en_299","cvm_en_599","cvm_en_999","cvm_en_1999","cvm_en_899","cvm_en_199","cvm_en_799","cvm_en_1199","cvm_en_2999"));
        initParams.adjustToken = "YOUR_ADJUST_TOKEN";

        // Neither callback retries or notifies the game, so an ad module load failure shows up
        // only in the log.
        MiniGameAPI.getInstance().initApplication(this, initParams, new
                AdModuleLoadListener() {
                    @Override
                    public void onLoadedSuccess() {
                        Log.d(SDK_TAG, "onLoadedSuccess() called");
                    }

                    @Override
                    public void onLoadedFailure(int errCode, String errMsg) {
                        Log.d(SDK_TAG, "onLoadedFailure() called with: errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
                    }
                });
    }
}
