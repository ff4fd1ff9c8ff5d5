/*
 * Converts between JSON text and Java objects through static Gson calls. Each method builds a
 * fresh Gson with default settings, so calls share no configuration or state.
 */
package com.music.yizuu.core.task;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * The Type argument supplies the element type that List erases, for example one built with
     * Gson's TypeToken, and the result is unchecked.
     */
    public static List<?> fromJsonList(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static String beanToJson(Object object) {
        return new Gson().toJson(object);
    }

    public static String listToJson(List<?> list) {
        return new Gson().toJson(list);
    }

    public static String mapToJson(Map<?, ?> map) {
        return new Gson().toJson(map);
    }
}
