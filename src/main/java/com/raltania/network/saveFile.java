/*
 * Holds the server root and the request paths that callers append to it, and keeps strings and
 * string lists in the app-private SharedPreferences file save_file. A list is stored as one JSON
 * array string under its key. Adding or removing one entry reads the whole list, changes it and
 * writes it all back.
 */
package com.raltania.network;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Server root and paths of the requests made inline, plus small SharedPreferences helpers.
 */
public class saveFile {

    /**
     * Server root without a trailing slash; set with the system property energyring.base_url.
     */
    public static final String BaseUrl = System.getProperty("energyring.base_url", "http://localhost:8888");

    /**
     * Each path starts with a slash and is appended to BaseUrl, e.g. BaseUrl + energyData.
     */
    public static final String energyData = "/Article/Article_List";
    public static final String ZanData = "/Article/AddLikeOrNoLike";
    public static final String AddCommData = "/Article/AddCommentOfArticle";
    public static final String FollowData = "/pk/AddOrCancelFriend";
    public static final String SearData = "/Member/GetLikeUser";
    public static final String recommeData = "/Member/GetRecommendUser";
    public static final String PkData = "/pk/GetPkData";
    public static final String Banner_List = "/Study/GetBannerList";
    public static final String RadiorData = "/Study/GetRadioList";
    public static final String FristData = "/Other/FristLogin";
    public static final String AddPowerData = "/user/AddPowerSource";

    private static final String PREFS_NAME = "save_file";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never saved reads as "false".
     */
    public static String getShareData(String key, Context ctx) {
        return prefs(ctx).getString(key, "false");
    }

    public static void saveShareData(String key, String value, Context ctx) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    /**
     * Never null; empty when nothing is saved under the key.
     */
    public static List<String> getUserList(Context ctx, String key) {
        // Errors while reading are caught after any earlier items were added, so the list may be
        // partial but is still returned.
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(ctx).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveUserList(Context ctx, List<String> list, String key) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getUserList that follows already sees the new list.
        prefs(ctx).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static void addUserone(Context ctx, String key, String item) {
        List<String> list = getUserList(ctx, key);
        // Duplicates are not checked: adding an item that is already present stores it twice.
        list.add(item);
        saveUserList(ctx, list, key);
    }

    public static void removeUserOne(Context ctx, String key, String item) {
        List<String> list = getUserList(ctx, key);
        // List.remove(Object) drops only the first equal entry, so one of two duplicates stays.
        list.remove(item);
        saveUserList(ctx, list, key);
    }
}
