package com.lanvanor.energyring.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the city database copied from the raw resource by CityDatabaseHelper.
 */
public class CityDatabaseManager {

    private static CityDatabaseHelper helper;

    public static synchronized void init(Context context) {
        if (helper == null) {
            helper = new CityDatabaseHelper(context.getApplicationContext());
            // On first creation the file is replaced underneath the open handle, so open it again.
            helper.getWritableDatabase();
            helper.close();
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
