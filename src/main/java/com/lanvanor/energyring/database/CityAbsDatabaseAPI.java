/*
 * Mirrors AbsDatabaseAPI for city data, but runs every command through CityDatabaseExecutor with
 * CityBaseCommand instead of the general executor. Entity mapping and row order are again left to
 * subclasses. Loaded rows reach callers only through the listener passed to the command.
 */
package com.lanvanor.energyring.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.cmd.CityBaseCommand;
import com.lanvanor.energyring.database.engine.CityDatabaseExecutor;

import java.util.List;

public abstract class CityAbsDatabaseAPI<T> {

    /**
     * A static field of this class, separate from the one in AbsDatabaseAPI, so all city helpers
     * share it.
     */
    protected static CityDatabaseExecutor mDbExecutor = CityDatabaseExecutor.getExecutor();
    protected String tableName;

    public CityAbsDatabaseAPI(String tableName) {
        this.tableName = tableName;
    }

    public void saveItem(final T item) {
        mDbExecutor.execute(new CityBaseCommand.NoReturnCmd() {
            @Override
            protected Void doInBackground(SQLiteDatabase database) {
                database.insertWithOnConflict(tableName, null, toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        });
    }

    public void saveItems(List<T> dataList) {
        // Queues one insert command per item; an empty list queues nothing, and no transaction
        // groups the items.
        for (T item : dataList) {
            saveItem(item);
        }
    }

    public void loadDataListFromDatabase(DataListener<List<T>> listener) {
        CityBaseCommand<List<T>> command = new CityBaseCommand<List<T>>(listener) {
            @Override
            protected List<T> doInBackground(SQLiteDatabase database) {
                Cursor cursor = database.query(tableName, null, null, null, null, null, loadDataListOrderBy());
                List<T> result = parseResult(cursor);
                cursor.close();
                return result;
            }
        };
        mDbExecutor.execute(command);
    }

    /**
     * An empty value means no ORDER BY clause is added, so override this to get a stable row
     * order.
     */
    protected String loadDataListOrderBy() {
        return "";
    }

    protected abstract List<T> parseResult(Cursor cursor);

    protected abstract ContentValues toContentValues(T item);


    public void deleteWithWhereArgs(final String whereArgs) {
        mDbExecutor.execute(new CityBaseCommand<Void>() {
            @Override
            protected Void doInBackground(SQLiteDatabase database) {
                // A null or empty condition deletes every row of the table.
                database.execSQL("delete from " + tableName + (TextUtils.isEmpty(whereArgs) ? "" : " where " + whereArgs));
                return null;
            }
        });
    }
}
