package com.yy.mobile.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yy.mobile.util.log.Logger2;

/** JSON text to and from objects, through one shared Gson. */
public class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null or malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger2.error("JsonParser", "bad json for " + type.getSimpleName(), e);
            return null;
        }
    }
}
