package com.lanvanor.energyring.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the one main database for the whole process. It stays open until closeDatabase, since
 * commands and presenters share it from several threads.
 */
public class DatabaseManager {

    private static DatabaseHelper helper;

    public static synchronized void init(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Keeps the shared database open: callers release without having opened, and some never
     * release.
     */
    public static void releaseDatabase() {
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccess() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static synchronized void closeDatabase() {
        if (helper != null) {
            helper.close();
        }
    }
}
