/*
 * Sends an HTTP GET on the network pool from ThreadPoolProxyFactory and posts the outcome back
 * through a Handler on the main looper. Both get overloads go through execute. It builds the full
 * url with buildUrl, runs the blocking request on the pool, then posts the body to onResponse or
 * the IOException to onFailure.
 */
package com.lanrenia.minigame.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrenia.welfaresdk.net.thread.ThreadPoolProxyFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The SDK's one wire format: a GET whose query carries the parameters, sent on a background pool;
 * the answer (the response body) or the failure comes back on the main thread.
 */
public class AsyncHttpHelper {
    private static final String TAG = "AsyncHttpHelper";
    /**
     * In milliseconds, used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Adapts a Callback to a StringCallback and passes back the url without its parameters, so one
     * Callback can tell several requests apart.
     */
    public static void get(final String url, final Map<String, ?> params, final Callback callback) {
        execute(url, params, new StringCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) callback.onResponse(url, result);
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) callback.onFailure(url, e);
            }
        });
    }

    public static void get(String url, Map<String, ?> params, StringCallback callback) {
        execute(url, params, callback);
    }

    private static void execute(String url, Map<String, ?> params, final StringCallback callback) {
        // Built on the calling thread before the pool task starts, so a null url throws here
        // rather than in the background.
        final String requestUrl = buildUrl(url, params);
        // A Handler on the main looper makes both callbacks run on the main thread, whichever
        // thread called get.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadPoolProxyFactory.getNetThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(requestUrl);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed: the request still runs, and its result
                            // is dropped.
                            if (callback != null) callback.onResponse(result);
                        }
                    });
                } catch (final IOException e) {
                    Log.e(TAG, "request failed: " + requestUrl + " " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Null values are left out; every other value goes as its string form, URL-encoded in UTF-8.
     */
    public static String buildUrl(String url, Map<String, ?> params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null) {
            char separator = url.contains("?") ? '&' : '?';
            // Pairs follow the map's iteration order, so a HashMap may not keep the order the
            // entries were put in.
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key are skipped as well.
                if (entry.getKey() == null || entry.getValue() == null) continue;
                builder.append(separator).append(encode(entry.getKey()))
                        .append('=').append(encode(String.valueOf(entry.getValue())));
                separator = '&';
            }
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Blocking GET; any answer but HTTP 200 counts as a failure.
     */
    public static String request(String requestUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request and waits for the status line, within the two
            // timeouts.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs both after a successful read and after any IOException thrown above.
            connection.disconnect();
        }
    }
}
