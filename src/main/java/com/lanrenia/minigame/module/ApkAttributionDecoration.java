/*
 * Collects a Google ad id and a JSON attribution string and hands both to registered listeners.
 * The values come either from shared preferences in setContext or from the ApkAttributionListener
 * callbacks. Each non-empty attribution is parsed into ApkAttribution, and its campaign is stored
 * as the channel. Each ad id is copied into DeviceUtil.deviceId. Once the ad id has been marked as
 * returned, every update and every new registration pushes both current values to all listeners.
 */
package com.lanrenia.minigame.module;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.lanrenia.minigame.constant.Constants;
import com.lanrenia.minigame.api.callback.ApkAttributionListener;
import com.lanrenia.minigame.data.bean.ApkAttribution;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.DeviceUtil;
import com.lanrenia.minigame.utils.SPUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 装饰器
 */
public class ApkAttributionDecoration implements ApkAttributionListener {

    private static final String TAG = "MiniGameSDK";

    /**
     * 渠道信息、oaid数据监听
     */
    private final List<ApkAttributionDataListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * gid是否返回
     */
    private boolean isGoogleAdIdReturn = false;
    /**
     * 渠道是否返回
     */
    private boolean isAttributionReturn = false;

    private Context context;
    /**
     * Both values start as empty strings, and the callbacks turn null input into "", so values
     * from those paths reach listeners as "" rather than null.
     */
    private String googleAdId = "";
    private String attribution = "";

    private ApkAttribution apkAttribution;

    /**
     * Restores the last saved attribution and ad id and applies them again. A non-empty stored
     * value also marks that value as returned, so a listener added afterwards is notified at once.
     */
    public void setContext(Context context) {
        this.context = context;
        attribution = SPUtil.get(context, "apk_attribution", "");
        googleAdId = SPUtil.get(context, "google_ad_id", "");
        setChannel();
        setDeviceId();
    }

    private void setDeviceId() {
        if (!TextUtils.isEmpty(googleAdId)) {
            isGoogleAdIdReturn = true;
            try {
                saveDeviceId();
            } catch (Exception ignored) {

            }
        }
    }

    private void setChannel() {
        if (!TextUtils.isEmpty(attribution)) {
            isAttributionReturn = true;
            try {
                // A parse failure is swallowed and apkAttribution keeps its previous value, so the
                // channel is left unchanged while isAttributionReturn stays true.
                apkAttribution = GsonUtils.fromJson(attribution, ApkAttribution.class);
                saveChannel();
            } catch (Exception ignored) {
            }
        }
    }

    private void saveChannel() {
        if (apkAttribution != null) {
            // The campaign is saved to preferences first, so it is still stored if the ChannelUtil
            // call below throws.
            SPUtil.save(Constants.MNG_CHANNL, apkAttribution.getCampaign());
            try {
                ChannelUtil.setAdjustChannel(CacheHelper.getInstance().getApplicationContext(), apkAttribution.getCampaign());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGoogleAdIdRead(String googleAdId) {
        // The id counts as returned even when null arrives, so listeners are still released, with
        // an empty id.
        isGoogleAdIdReturn = true;
        this.googleAdId = googleAdId == null ? "" : googleAdId;
        saveDeviceId();
        checkAndReturnData();
    }

    private void saveDeviceId() {
        DeviceUtil.deviceId = googleAdId;
    }

    @Override
    public void onAttributionChanged(String attribution) {
        isAttributionReturn = true;
        // When the attribution is empty, setChannel does nothing and the previously parsed
        // campaign stays in place, while listeners receive "".
        this.attribution = attribution == null ? "" : attribution;
        setChannel();
        checkAndReturnData();
    }

    /**
     * Every call that finds the ad id returned delivers to all listeners again, so one listener
     * can be called several times with updated values.
     */
    private synchronized void checkAndReturnData() {
        if (isAllDataReturn()) {
            if (listeners.size() > 0) {
                for (ApkAttributionDataListener listener : listeners) {
                    listener.onDataResponse(googleAdId, attribution);
                }
            }
        }
    }

    /**
     * Duplicates are rejected by contains, which uses equals. A null or duplicate listener still
     * triggers the delivery check, which re-sends current data to everyone once the ad id is in.
     */
    public void setListener(ApkAttributionDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }

        checkAndReturnData();
    }

    public synchronized void removeListener(ApkAttributionDataListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 是否所有数据都返回了
     *
     * @return true数据都返回了，false
     */
    private boolean isAllDataReturn() {
        // Readiness depends on the ad id flag alone, and the attribution flag is not read here.
        return isGoogleAdIdReturn;
    }

    public interface ApkAttributionDataListener {
        /**
         * 渠道信息、Oaid信息返回回调
         *
         * @param googleAdId  google返回的id
         * @param attribution 渠道信息返回
         */
        void onDataResponse(String googleAdId, String attribution);
    }
}
