/*
 * Holds two lazily created process-wide pools: sdk-net with four threads and sdk-cps with two,
 * both ending idle threads after 30 seconds. The synchronized getters create each pool exactly
 * once.
 */
package com.lanrenia.welfaresdk.net.thread;

/**
 * The SDK's background pools: one for network requests, one for report (CPS) work.
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy netThreadPoolProxy;
    private static ThreadPoolProxy cpsThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNetThreadPoolProxy() {
        if (netThreadPoolProxy == null) {
            netThreadPoolProxy = new ThreadPoolProxy("sdk-net", 4, 30);
        }
        return netThreadPoolProxy;
    }

    public static synchronized ThreadPoolProxy getCPSThreadPoolProxy() {
        if (cpsThreadPoolProxy == null) {
            cpsThreadPoolProxy = new ThreadPoolProxy("sdk-cps", 2, 30);
        }
        return cpsThreadPoolProxy;
    }
}
