/*
 * Adapts java.util.Date for Gson in both directions: deserialize reads the JSON primitive's text
 * as epoch milliseconds, and serialize writes the date as text in the pattern yyyy-MM-dd HH:mm:ss,
 * so the two directions use different formats.
 */
package com.bramevia.zsan.plugin.bluetooth.common.json;

import com.bramevia.zsan.plugin.bluetooth.util.DateUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * json日期类型适配 序列化、反序列化
 */
public class DateDeserializer implements JsonDeserializer<Date>,JsonSerializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A value such as "1500000000000" becomes that many milliseconds; text that is not a whole
        // number makes the Long constructor throw NumberFormatException rather than
        // JsonParseException.
        return new Date(new Long(json.getAsJsonPrimitive().getAsString()).longValue());
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // DateUtils does the formatting, with the same fixed pattern for every date.
        String src_nam= DateUtils.getDateFromate(src,"yyyy-MM-dd HH:mm:ss");
        JsonPrimitive date = new JsonPrimitive(src_nam);
        return date;
    }
}
