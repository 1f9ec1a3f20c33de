/*
 * Maps daily PK project entities to rows of id, name, unit, orderId and picUrl, and maps them back
 * from a cursor. It overrides the inherited ordering hook so that lists of these rows are sorted
 * by orderId.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvanor.energyring.database.PkProjectDatabaseAPI;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity.DailyPKProjectEntity;

import java.util.ArrayList;
import java.util.List;

public class PkDailyProjectModel extends PkProjectDatabaseAPI {
    @Override
    protected ContentValues toContentValues(DailyPKProjectEntity item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("unit", item.getUnit());
        values.put("orderId", item.getOrderId());
        values.put("picUrl", item.getPicUrl());
        return values;
    }

    @Override
    protected String loadDataListOrderBy() {
        // Projects are ordered by orderId, not id, so the sequence that is shown can differ from
        // insertion or id order.
        return "orderId";
    }

    @Override
    protected List<DailyPKProjectEntity> parseResult(Cursor cursor) {
        // Each row of the cursor becomes one entity, and the cursor is closed at the end; columns
        // are read by name, so the order of the setters does not matter.
        List<DailyPKProjectEntity> list = new ArrayList<>();
        while (cursor.moveToNext()){
            DailyPKProjectEntity item = new DailyPKProjectEntity();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
            item.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
            item.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
