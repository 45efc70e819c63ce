/*
 * Thin fastjson helpers for converting between beans and JSONObject.
 */
package com.evvavio.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    public static <T> T toBean(JSONObject json, Class<T> type) {
        return json.toJavaObject(type);
    }

    public static JSONObject toJSON(Object bean) {
        return (JSONObject) JSON.toJSON(bean);
    }

    /**
     * 深拷贝
     */
    public static JSONObject copy(JSONObject json) {
        // Copies by writing json to text and parsing it back, so the copy shares no nested objects
        // with the original.
        return JSON.parseObject(json.toJSONString());
    }
}
