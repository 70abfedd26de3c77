package com.lanrenia.welfaresdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.net.AsyncHttpHelper;
import com.lanrenia.minigame.net.StringCallback;
import com.lanrenia.minigame.utils.DeviceUtil;
import com.lanrenia.minigame.utils.SPUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the SDK servers: a GET (AsyncHttpHelper) whose query carries the body's fields
 * plus the common fields device_id, uid, token and gid that the body does not set itself. The
 * answer is {"code":1,"msg":...,"data":...}; code 1 gives onSuccess with data parsed to the given
 * type, any other code onError(code, msg), a network failure onError(-1, msg). Callbacks run on
 * the main thread.
 */
public class HttpUtil<T> {
    private static final String TAG = "HttpUtil";
    private static final Gson GSON = new Gson();

    public interface HttpCall<T> {
        void onSuccess(int code, T data);

        void onError(int code, String msg);
    }

    public void doGet(String url, HttpCall<T> call, Type type) {
        doGet(false, url, null, call, type);
    }

    public void doGet(String url, JSONObject body, HttpCall<T> call, Type type) {
        doGet(false, url, body, call, type);
    }

    /**
     * @param retry send the request once more when it fails on the network; only for requests
     *              that change nothing on the server (not for creating an order).
     */
    public void doGet(boolean retry, String url, JSONObject body, HttpCall<T> call, Type type) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (body != null) {
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, body.opt(key));
            }
        }
        putCommonParams(params);
        send(retry, url, params, call, type);
    }

    private void send(final boolean retry, final String url, final Map<String, Object> params,
                      final HttpCall<T> call, final Type type) {
        AsyncHttpHelper.get(url, params, new StringCallback() {
            @Override
            public void onResponse(String result) {
                handleResponse(url, result, call, type);
            }

            @Override
            public void onFailure(Throwable e) {
                if (retry) {
                    Log.d(TAG, "retry " + url);
                    send(false, url, params, call, type);
                } else if (call != null) {
                    call.onError(-1, "网络错误: " + e.getMessage());
                }
            }
        });
    }

    private void handleResponse(String url, String result, HttpCall<T> call, Type type) {
        Log.d(TAG, url + " -> " + result);
        int code;
        String msg;
        T data;
        try {
            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
            code = json.has("code") ? json.get("code").getAsInt() : -1;
            JsonElement msgElement = json.get("msg");
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            JsonElement dataElement = json.get("data");
            data = code != 1 || dataElement == null || dataElement.isJsonNull() ? null : GSON.<T>fromJson(dataElement, type);
        } catch (RuntimeException e) {
            Log.e(TAG, "bad response from " + url + ": " + e.getMessage());
            if (call != null) call.onError(-1, "数据解析错误: " + e.getMessage());
            return;
        }
        if (call == null) return;
        if (code == 1) {
            call.onSuccess(code, data);
        } else {
            call.onError(code, msg);
        }
    }

    private static void putCommonParams(Map<String, Object> params) {
        Context context = CacheHelper.getInstance().getApplicationContext();
        if (context != null) {
            putIfAbsent(params, "device_id", DeviceUtil.getAndroidUniqueID(context));
            putIfAbsent(params, "uid", SPUtil.get(context, "UID"));
            putIfAbsent(params, "token", SPUtil.get(context, "TOKEN"));
        }
        putIfAbsent(params, "gid", SDKConfig.getInternal().appId);
    }

    private static void putIfAbsent(Map<String, Object> params, String key, String value) {
        if (!params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
