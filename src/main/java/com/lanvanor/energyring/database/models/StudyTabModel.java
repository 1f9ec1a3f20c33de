/*
 * Converts study tabs between StudyTabEntity objects and rows with the columns T_ID, T_NAME and
 * T_ORDERID, and names T_ORDERID as the sort column.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvanor.energyring.database.StudyTabDatabaseAPI;
import com.lanvanor.energyring.entities.StudyTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyTabModel extends StudyTabDatabaseAPI {

	@Override
	protected ContentValues toContentValues(StudyTabBaseEntity.StudyTabEntity item) {
		ContentValues values = new ContentValues();
		values.put("T_ID",item.getT_ID());
		values.put("T_NAME",item.getT_NAME());
		values.put("T_ORDERID",item.getT_ORDERID());
		return values;
	}

	/**
	 * Builds one entity per row, and an empty cursor gives an empty list. The cursor is closed
	 * before the list is returned.
	 */
	@Override
	protected List<StudyTabBaseEntity.StudyTabEntity> parseResult(Cursor cursor) {
		List<StudyTabBaseEntity.StudyTabEntity> tabEntities = new ArrayList<StudyTabBaseEntity.StudyTabEntity>();
		while (cursor.moveToNext()) {
			StudyTabBaseEntity.StudyTabEntity tabEntity = new StudyTabBaseEntity.StudyTabEntity();
			tabEntity.setT_ID(cursor.getInt(cursor.getColumnIndex("T_ID")));
			tabEntity.setT_NAME(cursor.getString(cursor.getColumnIndex("T_NAME")));
			tabEntity.setT_ORDERID(cursor.getInt(cursor.getColumnIndex("T_ORDERID")));
			tabEntities.add(tabEntity);
		}
		cursor.close();
		return tabEntities;
	}

	/**
	 * As a bare ORDER BY term this sorts by T_ORDERID ascending, which is SQL's default direction.
	 */
	@Override
	protected String loadDataListOrderBy() {
		return "T_ORDERID";
	}
}
