package com.dorrofen.base.utils.json;

import com.google.gson.Gson;

/**
 * Gson conversions. GsonToBean throws Gson's JsonSyntaxException on malformed JSON and returns
 * null for empty input; callers handle both.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
