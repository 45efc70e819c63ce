/*
 * Static cache split into named regions, each a CacheMap made on first use with a 30-minute idle
 * timeout (30*60*1000 = 1,800,000 ms). Every call goes through region, so even a get or remove
 * creates an empty region.
 */
package com.evvavio.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按区域分开的缓存, 每个区域30分钟未访问的键被丢弃
 */
public class CacheUtil {
    private static final Map<String, CacheMap<String, Object>> REGIONS = new ConcurrentHashMap<>();

    public static Object get(String region, String key) {
        return region(region).get(key);
    }

    public static void put(String region, String key, Object value) {
        region(region).put(key, value);
    }

    public static void remove(String region, String key) {
        region(region).remove(key);
    }

    private static CacheMap<String, Object> region(String region) {
        return REGIONS.computeIfAbsent(region, r -> new CacheMap<>(30 * 60 * 1000, CacheMap.Type.TTI));
    }
}
