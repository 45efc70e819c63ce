/*
 * Caches values with an idle timeout: each entry holds a value and an expiry time, put sets the
 * expiry to now plus ms, and each get of a live entry moves it to now plus ms again. An expired
 * entry is removed by the get that finds it and reads as null, the same as an absent key.
 */
package com.evvavio.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 过期缓存: 超过ms毫秒未访问的键被丢弃
 */
public class CacheMap<K, V> {

    /**
     * TTI: time to idle, 每次访问重新计时
     */
    public enum Type {
        TTI
    }

    private final Map<K, Object[]> map = new ConcurrentHashMap<>();
    private final long ms;

    public CacheMap(long ms, Type type) {
        this.ms = ms;
    }

    @SuppressWarnings("unchecked")
    public V get(K key) {
        Object[] entry = map.get(key);
        long now = System.currentTimeMillis();
        if (null == entry || (long) entry[1] < now) {
            map.remove(key);
            return null;
        }
        entry[1] = now + ms;
        return (V) entry[0];
    }

    public void put(K key, V value) {
        map.put(key, new Object[]{value, System.currentTimeMillis() + ms});
    }

    public void remove(K key) {
        map.remove(key);
    }
}
