/*
 * Maps city rows between the table and CityDatabaseEntity objects and answers lookups by parent
 * id. toContentValues builds the row written for an entity, and parseResult turns a query cursor
 * back into a list. Both select methods run their query inside a command handed to the inherited
 * executor, and the caller's listener is passed to that command. A city's Pid holds its parent's
 * Id, so asking for a Pid lists that entry's children.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.CitySelectListDatabaseAPI;
import com.lanvanor.energyring.database.cmd.CityBaseCommand;
import com.lanvanor.energyring.entities.CityDatabaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CitySelectListModel extends CitySelectListDatabaseAPI {

    @Override
    protected ContentValues toContentValues(CityDatabaseEntity item) {

        // Id, name and Pid are the only fields written, under the column names the table uses.
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id", item.getId());
        contentValues.put("name", item.getName());
        contentValues.put("Pid",item.getPid());
        return contentValues;
    }

    @Override
    protected List<CityDatabaseEntity> parseResult(Cursor cursor) {
        List<CityDatabaseEntity> mCityDatabaseEntities = new ArrayList<CityDatabaseEntity>();
         while (cursor.moveToNext()) {

            CityDatabaseEntity mCityDatabaseEntity = new CityDatabaseEntity();
            mCityDatabaseEntities.add(mCityDatabaseEntity);
            // Columns are read by position, not by name, so the query result must list Id, name
            // and Pid in that order; a different column order would put names into ids.
            mCityDatabaseEntity.setId(cursor.getInt(0));
            mCityDatabaseEntity.setName(cursor.getString(1));
            mCityDatabaseEntity.setPid(cursor.getInt(2));
        }
            // parseResult closes the cursor, so callers must not touch it after this returns.
            cursor.close();
        return mCityDatabaseEntities;
    }

    @Override
    public void selectSecondAndThird(final int Pid, final DataListener<List<CityDatabaseEntity>> mDataListener) {

        mDbExecutor.execute(new CityBaseCommand.CityCommand(mDataListener) {
            @Override
            protected  List<CityDatabaseEntity> doInBackground(SQLiteDatabase database){

                // The parent id is bound as a string argument: with Pid 5 the query matches every
                // row whose parent is 5, and gives an empty list when none match.
                String[] selectArgs = {Pid+""};

                Cursor cursor = database.query(tableName, null, "Pid = ?",
                        selectArgs, null, null, null);

                return parseResult(cursor);
            }

        });
    }

    @Override
    public void selectFirst(DataListener<List<CityDatabaseEntity>> mDataListener) {
        // top-level entries have Pid 0
        selectSecondAndThird(0, mDataListener);
    }
}
