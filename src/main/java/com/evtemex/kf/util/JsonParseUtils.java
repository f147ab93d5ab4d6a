/*
 * Wraps org.json and Gson so callers get "" or null instead of exceptions. The String overloads
 * parse the text again on every call, so reading several keys parses it several times.
 */
package com.evtemex.kf.util;

import com.evtemex.kf.bean.Constant;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads single fields out of a JSON text. A text that does not parse, or a missing or null key,
 * gives "" for strings and null for arrays and beans.
 */
public class JsonParseUtils {

    /**
     * A Gson instance can be shared across threads, so one is kept for every call.
     */
    private static final Gson GSON = new Gson();

    public static String getString(String json, String key) {
        try {
            return getString(new JSONObject(json), key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getString(JSONObject json, String key) {
        // isNull covers both a missing key and a JSON null; without it, optString would turn a
        // JSON null into the text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /** The object under key as JSON text. */
    public static String getJSONObject(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json).optJSONObject(key);
            return obj == null ? "" : obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static JSONArray getJSONArray(String json, String key) {
        try {
            return new JSONObject(json).optJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the response status is the success code "000"; every caller takes true as the
     * success branch.
     */
    public static boolean isErrorJSONResult(String json) {
        // A missing status, or a text that does not parse, gives false, just as any other status
        // does.
        return Constant.SUCCESS.equals(getString(json, "status"));
    }

    public static <T> T json2bean(String json, Class<T> clazz) {
        try {
            // Any Gson failure, such as a field of the wrong type, gives null, and a null or empty
            // text also gives null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
