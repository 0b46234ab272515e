package com.solrevo.chat.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /** Throws fastjson's (unchecked) JSONException for text that isn't the type's JSON. */
    public static <T> T parse(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
