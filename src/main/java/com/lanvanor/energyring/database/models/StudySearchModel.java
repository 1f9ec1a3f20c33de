/*
 * Stores and queries search words in tableName, converting rows to StudySearchWordEntity and back.
 * Each query is built as an anonymous StudySearchListCommand that carries the caller's listener,
 * and that command is then given to mDbExecutor. Its doInBackground runs the query and passes the
 * cursor to parseResult. The three queries differ only in their selection: one filters by
 * searchCategory, and two require an exact match of the text against hotSearchWord or
 * courseTypeName.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.StudySearchDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudySearchModel extends StudySearchDatabaseAPI {

	/**
	 * _id is not written here; parseResult reads it back from the stored row.
	 */
	@Override
	protected ContentValues toContentValues(
			StudySearchWordsBaseEntity.StudySearchWordEntity item) {
		ContentValues values = new ContentValues();
		values.put("hotSearchId", item.getHotSearchId());
		values.put("hotSearchWord", item.getHotSearchWord());
		values.put("courseTypeId", item.getCourseTypeId());
		values.put("courseTypeName", item.getCourseTypeName());
		values.put("searchCategory", item.getSearchCategory());
		return values;
	}

	/**
	 * Builds one entity per row, or an empty list when nothing matched. It closes the cursor, so
	 * it must be the last user of that cursor.
	 */
	@Override
	protected List<StudySearchWordsBaseEntity.StudySearchWordEntity> parseResult(Cursor cursor) {
		List<StudySearchWordsBaseEntity.StudySearchWordEntity> studySearchWordEntities = new ArrayList<StudySearchWordsBaseEntity.StudySearchWordEntity>();
		while (cursor.moveToNext()) {
			StudySearchWordsBaseEntity.StudySearchWordEntity studySearchEntity = new StudySearchWordsBaseEntity.StudySearchWordEntity();
			studySearchEntity.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			studySearchEntity.setHotSearchId(cursor.getInt(cursor
					.getColumnIndex("hotSearchId")));
			studySearchEntity.setHotSearchWord(cursor.getString(cursor
					.getColumnIndex("hotSearchWord")));
			studySearchEntity.setCourseTypeId(cursor.getInt(cursor
					.getColumnIndex("courseTypeId")));
			studySearchEntity.setCourseTypeName(cursor.getString(cursor
					.getColumnIndex("courseTypeName")));
			studySearchEntity.setSearchCategory(cursor.getInt(cursor.getColumnIndex("searchCategory")));
			studySearchWordEntities.add(studySearchEntity);
		}
		cursor.close();
		return studySearchWordEntities;
	}

	@Override
	public void loadStudySearchFromDatabaseBySearchCategory(
			final int searchCategory,
			DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener) {
		Command.StudySearchListCommand command = new Command.StudySearchListCommand(
				listener) {
			@Override
			protected List<StudySearchWordsBaseEntity.StudySearchWordEntity> doInBackground(
					SQLiteDatabase database) {
				String[] selectArgs = new String[]{"" + searchCategory};
				// Only category 2 gets an order: searchCategory 2 sorts by _id descending, while 1
				// or 3 passes null and leaves the order to SQLite.
				Cursor cursor = database.query(tableName, null, "searchCategory = ?",
						selectArgs, null, null, searchCategory == 2 ? "_id DESC" : null);
				List<StudySearchWordsBaseEntity.StudySearchWordEntity> list = parseResult(cursor);
				return list;
			}
		};
		mDbExecutor.execute(command);
	}

	@Override
	public void querySearchTextIsHotOrCategory(
			final String historyText,
			DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener) {
		Command.StudySearchListCommand command = new Command.StudySearchListCommand(
				listener) {
			@Override
			protected List<StudySearchWordsBaseEntity.StudySearchWordEntity> doInBackground(
					SQLiteDatabase database) {
				// The same text is bound twice, once for each placeholder.
				String[] selectArgs = new String[]{historyText, historyText};
				// The parentheses are needed because AND binds tighter than OR; without them the
				// category filter would apply only to the courseTypeName test. Only categories 1
				// and 3 are searched.
				Cursor cursor = database.query(tableName, null, "(hotSearchWord = ? OR courseTypeName = ?)AND (searchCategory = 3 OR searchCategory = 1)",
						selectArgs, null, null, null);
				List<StudySearchWordsBaseEntity.StudySearchWordEntity> list = parseResult(cursor);
				return list;
			}
		};
		mDbExecutor.execute(command);
		
	}

	@Override
	public void querySearchTextsCategory(final String searchContent,
			DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener) {
		Command.StudySearchListCommand command = new Command.StudySearchListCommand(
				listener) {
			@Override
			protected List<StudySearchWordsBaseEntity.StudySearchWordEntity> doInBackground(
					SQLiteDatabase database) {
				String[] selectArgs = new String[]{searchContent, searchContent};
				// Uses exact equality, not a pattern match, so "jav" does not match "java". No
				// category filter is applied, so every category can appear in the result.
				Cursor cursor = database.query(tableName, null, "hotSearchWord = ? OR courseTypeName = ?",
						selectArgs, null, null, null);
				List<StudySearchWordsBaseEntity.StudySearchWordEntity> list = parseResult(cursor);
				return list;
			}
		};
		mDbExecutor.execute(command);
	}
}
