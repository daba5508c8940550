/*
 * Converts between JSON text, string maps and plain objects on top of JSONObject. The static
 * helpers go between a Map and JSON text. The instance methods use reflection on the declared
 * fields of a class: one copies field values into this object, the other fills a new instance from
 * it. Entries that fail to convert are dropped silently.
 */
package com.dorrofen.arya.widget.cachewebviewlib.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json包装类
 */

public class JsonWrapper extends JSONObject {
    public JsonWrapper() {
        super();
    }

    public JsonWrapper(String jsonTxt) throws JSONException {
        super(jsonTxt);
    }

    public static String map2Str(Map map) {
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    /**
     * Malformed input is logged and gives an empty map; it never throws.
     */
    public static HashMap<String, String> str2Map(String str) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    // An entry whose value getString refuses is skipped, and the other keys are
                    // still copied.
                    String value = (String) jsonObject.getString(key);
                    map.put(key, value);
                } catch (Exception e) {
                    //ignore
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Writes into this object itself, so keys from earlier calls stay in the returned text. Only
     * String fields survive the cast; others are skipped, and a null field puts no key.
     */
    public String obj2JosnStr(Object bean, Class cl) throws Exception {
        Field[] fields = cl.getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
            try {
                String keyName = fields[j].getName();
                fields[j].setAccessible(true);
                String value = (String) fields[j].get(bean);
                put(keyName, value);
            } catch (Exception e) {
                //ignore
            }
        }
        return this.toString();
    }

    /**
     * The class needs a no-argument constructor. A missing key or a value whose type does not fit
     * the field leaves that field at its default.
     */
    public <T> T getBean(Class<T> cl) throws Exception {
        T result = cl.newInstance();
        Field[] fields = cl.getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
            String keyName = fields[j].getName();
            fields[j].setAccessible(true);
            try {
                Object value = this.get(keyName);
                if (value != null) {
                    fields[j].set(result, value);
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return result;
    }
}
