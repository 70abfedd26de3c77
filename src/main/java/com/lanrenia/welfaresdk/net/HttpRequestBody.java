package com.lanrenia.welfaresdk.net;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds a request body field by field. A null value leaves the field out; lists, maps, arrays and
 * beans go in as their JSON.
 */
public class HttpRequestBody {
    private static final String TAG = "HttpRequestBody";
    private static final Gson GSON = new Gson();
    private final JSONObject json = new JSONObject();

    public HttpRequestBody put(String key, Object value) {
        if (key == null || value == null) return this;
        try {
            json.put(key, toJsonValue(value));
        } catch (JSONException e) {
            Log.e(TAG, "put " + key + ": " + e.getMessage());
        }
        return this;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return new JSONTokener(GSON.toJson(value)).nextValue();
    }

    public JSONObject build() {
        return json;
    }
}
