/*
 * Base for helpers that keep one entity type T in one SQLite table. Subclasses map rows both ways,
 * and each save, load or delete is wrapped in a command and handed to a shared DatabaseExecutor.
 * Loaded lists reach callers through a DataListener rather than a return value.
 */
package com.lanvanor.energyring.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.database.engine.DatabaseExecutor;

import java.util.List;

public abstract class AbsDatabaseAPI<T> {

    /**
     * Static, so all subclasses share one executor.
     */
    protected static DatabaseExecutor mDbExecutor = DatabaseExecutor.getExecutor();
    protected String tableName;

    public AbsDatabaseAPI(String tableName) {
        this.tableName = tableName;
    }

    public void saveItem(final T item) {
        mDbExecutor.execute(new Command.NoReturnCmd() {
            @Override
            protected Void doInBackground(SQLiteDatabase database) {
                // CONFLICT_REPLACE turns a save into an upsert: a row that clashes on a unique key
                // is replaced, so saving one item twice leaves one row.
                database.insertWithOnConflict(tableName, null, toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        });
    }

    public void saveItems(List<T> dataList) {
        for (T item : dataList) {
            saveItem(item);
        }
    }

    public void loadDataListFromDatabase(DataListener<List<T>> listener) {
        Command<List<T>> command = new Command<List<T>>(listener) {
            @Override
            protected List<T> doInBackground(SQLiteDatabase database) {
                Cursor cursor = database.query(tableName, null, null, null, null, null, loadDataListOrderBy());
                List<T> result = parseResult(cursor);
                // Closed right after parseResult, so parseResult must copy the data out and not
                // keep the cursor.
                cursor.close();
                return result;
            }
        };
        mDbExecutor.execute(command);
    }


    protected String loadDataListOrderBy() {
        return "";
    }

    protected abstract List<T> parseResult(Cursor cursor);

    protected abstract ContentValues toContentValues(T item);


    public void deleteWithWhereArgs(final String whereArgs) {
        mDbExecutor.execute(new Command<Void>() {
            @Override
            protected Void doInBackground(SQLiteDatabase database) {
                // whereArgs is raw SQL appended verbatim: with table study_tab and "id = 3" this
                // runs delete from study_tab where id = 3, and a null or empty value clears the
                // whole table.
                database.execSQL("delete from " + tableName + (TextUtils.isEmpty(whereArgs) ? "" : " where " + whereArgs));
                return null;
            }
        });
    }
}
