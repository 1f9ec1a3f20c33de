/*
 * Maps advertisement rows to PkAdvEntity objects and back, with only a picture URL and a title per
 * row; the queries come from PkAdvDatabaseAPI.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvanor.energyring.database.PkAdvDatabaseAPI;
import com.lanvanor.energyring.entities.PkAdvBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class PkAdvModel extends PkAdvDatabaseAPI {

    @Override
    protected ContentValues toContentValues(PkAdvBaseEntity.PkAdvEntity item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("picUrl", item.getPicUrl());
        contentValues.put("title", item.getTitle());
        return contentValues;
    }

    @Override
    protected List<PkAdvBaseEntity.PkAdvEntity> parseResult(Cursor cursor) {
        List<PkAdvBaseEntity.PkAdvEntity> mPkProjects = new ArrayList<PkAdvBaseEntity.PkAdvEntity>();
        while (cursor.moveToNext()) {

            PkAdvBaseEntity.PkAdvEntity  pkEntity = new PkAdvBaseEntity.PkAdvEntity();
            // Columns are read by position, so the query result must list picUrl first and title
            // second; any other order swaps the two fields.
            pkEntity.setPicUrl(cursor.getString(0));
            pkEntity.setTitle(cursor.getString(1));
            mPkProjects.add(pkEntity);
        }
        cursor.close();
        return mPkProjects;
    }
}
