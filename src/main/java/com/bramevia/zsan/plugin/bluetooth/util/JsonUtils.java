/*
 * Wraps one shared Gson instance that registers DateDeserializer for Date. jsonToObj turns null
 * input and parse, state or number errors into null, so a caller cannot tell missing text from
 * malformed text.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import com.bramevia.zsan.plugin.bluetooth.common.json.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonUtils {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer()).create();

    /** null for null or unparsable text. */
    public static <T> T jsonToObj(Type type, String json) {
        // Returns before Gson is reached, so null text gives null instead of an exception.
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
