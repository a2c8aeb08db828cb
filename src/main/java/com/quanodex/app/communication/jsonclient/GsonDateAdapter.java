package com.quanodex.app.communication.jsonclient;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

/**
 * Reads the back-end's dates: epoch milliseconds, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd" (a blank string is null); writes "yyyy-MM-dd HH:mm:ss".
 */
public class GsonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(DateUtils.formatFuckDate(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("not a date: " + json);
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isNumber()) {
            return new Date(p.getAsLong());
        }
        String text = p.getAsString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            if (text.length() > 16) {
                return DateUtils.parse(text);
            } else if (text.length() > 10) {
                return DateUtils.convertYYMMDDHHMM(text);
            }
            return DateUtils.convertYYMMDD(text);
        } catch (ParseException e) {
            throw new JsonParseException("not a date: " + text, e);
        }
    }
}
