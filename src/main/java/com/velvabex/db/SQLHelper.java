/*
 * Opens channel.db at version 1 and, when the file is first created, makes the channel and feed
 * tables.
 */
package com.velvabex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Channel cache database: the channel table holds ChannelItem rows, the feed table cached feeds.
 */
public class SQLHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "channel.db";
    static final int DB_VERSION = 1;

    public static final String TABLE_CHANNEL = "channel";
    public static final String TABLE_FEED = "feed";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is SQLite's own row key; the channel's id is a separate plain column without a
        // unique constraint, so two rows can hold the same id.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id INTEGER, "
                + "name TEXT, "
                + "orderId INTEGER, "
                + "selected INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FEED + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelId INTEGER, "
                + "content TEXT)");
    }

    /**
     * Runs when DB_VERSION rises above the version stored in the file; it leaves the existing
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
