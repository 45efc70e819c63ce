/*
 * Keeps per-thread request state: the current user and a map of named string codes. Both live in
 * ThreadLocals, so clear must run when a request ends, or a pooled thread carries them into its
 * next request.
 */
package com.evvavio.util;

import com.alibaba.fastjson.JSONObject;
import com.evvavio.model.IUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前请求的用户和代码(token、menuCode、dirCode...)
 */
public class ThreadLocalUserUtil {
    private static final ThreadLocal<IUser> USER = new ThreadLocal<>();
    /**
     * withInitial gives each thread its own empty map on first use, so getCode returns null for an
     * unset name instead of failing.
     */
    private static final ThreadLocal<Map<String, String>> CODES = ThreadLocal.withInitial(HashMap::new);

    public static void setCurrentUser(IUser user) {
        USER.set(user);
    }

    /**
     * 当前用户转为type, 未登录时为null
     */
    public static <T> T getUser(Class<T> type) {
        IUser user = USER.get();
        JSONObject json = null == user ? null : user.getJsonUser();
        return null == json ? null : json.toJavaObject(type);
    }

    public static String getCode(String name) {
        return CODES.get().get(name);
    }

    public static void setCode(String name, String value) {
        CODES.get().put(name, value);
    }

    public static void clear() {
        USER.remove();
        CODES.remove();
    }
}
