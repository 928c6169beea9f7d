/*
 * Thin wrappers over fastjson's JSON class that read one field as text, map text onto a class or a
 * list of it, and write an object back out; getString and parseList turn a null input or result
 * into null and an empty list, while parseObject and toJson pass fastjson's behaviour straight
 * through.
 */
package com.zenvovan.bet.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers on fastjson. Safe to call from any thread.
 */
public final class JsonUtils {

    /**
     * The value of key in the JSON object text json, as text: nested objects and arrays come back
     * as JSON text, numbers as their digits. Null when json is null or not a JSON object, or the key
     * is absent.
     */
    public static String getString(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json).getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * json mapped onto a new clazz, or null when json is null, empty or "null".
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** object as JSON text, by its getters. */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * The JSON array text json mapped onto a new ArrayList of clazz; an empty one when json is
     * null, empty or "null".
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = json == null ? null : JSON.parseArray(json, clazz);
        // A null from fastjson becomes a fresh empty list, so callers can iterate without a null
        // check.
        return list == null ? new ArrayList<T>() : list;
    }
}
