package com.raltania.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads single values out of a server answer with org.json.
 */
public class Json {

    /**
     * Top-level value as text; "" when the key is missing or the text is not JSON.
     */
    public String getReturnValue(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Adds the key's value of every element of the array to list (a new one when null).
     */
    public List<String> getList(List<String> list, String jsonArrayText, String key) {
        if (list == null) {
            list = new ArrayList<>();
        }
        try {
            JSONArray array = new JSONArray(jsonArrayText);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.has(key)) {
                    list.add(item.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
