package com.zenrelix.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies between objects through JSON with fastjson 1.x: properties match by name (ignoring case
 * and underscores), unknown ones are skipped, dates travel as epoch milliseconds and Jackson
 * annotations are not read.
 */
public class JsonUtil {

    /**
     * Copies the object into a new instance of cls; null gives null.
     */
    public static <T> T getJsonToBean(Object src, Class<T> cls) {
        if (src == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(src), cls);
    }

    /**
     * Copies a list into a new mutable list of cls; null gives an empty list.
     */
    public static <T> List<T> getJsonToList(Object src, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (src != null) {
            List<T> parsed = JSON.parseArray(JSON.toJSONString(src), cls);
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    /**
     * Parses a JSON array into a list of maps.
     */
    public static List<Map<String, Object>> getJsonToListMap(String json) {
        return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
        });
    }

    /**
     * Writes the object as JSON, every date formatted with the pattern.
     */
    public static String getObjectToStringDateFormat(Object obj, String datePattern) {
        return JSON.toJSONStringWithDateFormat(obj, datePattern);
    }
}
