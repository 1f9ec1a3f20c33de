/*
 * Stores post-type rows with id, name and orderNum, and reads them back as entities. The inherited
 * list loading asks this class for its ordering column and its cursor parser.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvanor.energyring.database.PkAdvancePostTypeDatabaseAPI;
import com.lanvanor.energyring.entities.PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class PkAdvancePostTypeModel extends PkAdvancePostTypeDatabaseAPI {
    @Override
    protected ContentValues toContentValues(PkAdvancePostTypeEntity item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("orderNum", item.getOrderNum());
        return values;
    }

    @Override
    protected String loadDataListOrderBy() {
        // Only the bare column name is returned, so any ordering built from it runs ascending by
        // orderNum.
        return "orderNum";
    }

    @Override
    protected List<PkAdvancePostTypeEntity> parseResult(Cursor cursor) {
        // Each row's columns are read by name, and the cursor is closed once every row has been
        // read; a cursor with no rows gives an empty list.
        List<PkAdvancePostTypeEntity> list = new ArrayList<>();
        while (cursor.moveToNext()){
            PkAdvancePostTypeEntity item = new PkAdvancePostTypeEntity();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setOrderNum(cursor.getInt(cursor.getColumnIndex("orderNum")));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
