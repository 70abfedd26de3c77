/*
 * Stand-in for Blankj utilcode's CacheMemoryUtils: one in-memory key/value cache for the process.
 */
package com.blankj.utilcode.util;

import java.util.concurrent.ConcurrentHashMap;

public class CacheMemoryUtils {
    private static final CacheMemoryUtils INSTANCE = new CacheMemoryUtils();
    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static CacheMemoryUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) cache.get(key);
    }
}
