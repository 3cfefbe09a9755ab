package com.dranoto.smartlife.codec;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class JsonUtil {
    public static final Gson GSON = new Gson();

    /** Null when the element does not fit the type. */
    public static <T> T fromJson(JsonElement element, Class<T> type) {
        try {
            return GSON.fromJson(element, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
