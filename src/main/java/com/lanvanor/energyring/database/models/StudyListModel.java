/*
 * Maps study-list articles between StudyListEntity objects and database rows. Reads and the
 * read-count update run as Command objects on mDbExecutor, which the class inherits from
 * StudyListDatabaseAPI along with tableName. Each query runs inside a command's doInBackground
 * with the SQLiteDatabase it is given. The two list queries pass their cursor to parseResult,
 * which builds the entities and closes the cursor, and the list is returned to the command created
 * with the caller's listener. toContentValues is the write-side counterpart and uses the same
 * column names that parseResult reads.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.StudyListDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyListModel extends StudyListDatabaseAPI {

	/**
	 * Writes all fourteen columns, including id, so the row carries the entity's own id value.
	 */
	@Override
	protected ContentValues toContentValues(StudyListBaseEntity.StudyListEntity item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("title", item.getTitle());
		values.put("summary", item.getSummary());
		values.put("contents", item.getContents());
		values.put("img", item.getImg());
		values.put("readCount", item.getReadCount());
		values.put("goodCount", item.getGoodCount());
		values.put("badCount", item.getBadCount());
		values.put("commentCount", item.getCommentCount());
		values.put("addTime", item.getAddTime());
		values.put("studyType", item.getStudyType());
		values.put("tabName", item.getTabName());
		values.put("isGood", item.getIsGood());
		values.put("isBad", item.getIsBad());
		return values;
	}

	/**
	 * Reads every remaining row from the cursor's current position, and an empty cursor gives an
	 * empty list. The cursor is closed before returning, so callers must not use it afterwards.
	 */
	@Override
	protected List<StudyListBaseEntity.StudyListEntity> parseResult(Cursor cursor) {
		List<StudyListBaseEntity.StudyListEntity> tabEntities = new ArrayList<StudyListBaseEntity.StudyListEntity>();
		while (cursor.moveToNext()) {
			StudyListBaseEntity.StudyListEntity studyEntity = new StudyListBaseEntity.StudyListEntity();
			// Adding the entity before its setters run is harmless, since the list holds the same
			// object that the setters fill.
			tabEntities.add(studyEntity);
			studyEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
			studyEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			studyEntity.setSummary(cursor
					.getString(cursor.getColumnIndex("summary")));
			studyEntity.setContents(cursor
					.getString(cursor.getColumnIndex("contents")));
			studyEntity.setImg(cursor.getString(cursor.getColumnIndex("img")));
			studyEntity.setReadCount(cursor
					.getInt(cursor.getColumnIndex("readCount")));
			studyEntity.setGoodCount(cursor
					.getInt(cursor.getColumnIndex("goodCount")));
			studyEntity.setBadCount(cursor
					.getInt(cursor.getColumnIndex("badCount")));
			studyEntity.setCommentCount(cursor.getInt(cursor
					.getColumnIndex("commentCount")));
			studyEntity.setAddTime(cursor.getString(cursor
					.getColumnIndex("addTime")));
			studyEntity.setStudyType(cursor.getString(cursor
					.getColumnIndex("studyType")));
			studyEntity.setTabName(cursor.getString(cursor
					.getColumnIndex("tabName")));
			studyEntity.setIsGood(cursor.getInt(cursor
					.getColumnIndex("isGood")));
			studyEntity.setIsBad(cursor.getInt(cursor.getColumnIndex("isBad")));
		}
		cursor.close();
		return tabEntities;
	}

	@Override
	public void loadStudyListByTabName(final String tabName,
			DataListener<List<StudyListBaseEntity.StudyListEntity>> listener) {
		mDbExecutor.execute(new Command.StudyListCommand(listener) {
			@Override
			protected List<StudyListBaseEntity.StudyListEntity> doInBackground(
					SQLiteDatabase database) {
				String[] selectArgs = new String[] { tabName };
				// Matches tabName exactly and sorts by addTime descending. The table name is
				// written into this query instead of being taken from tableName.
				Cursor cursor = database
						.rawQuery(
								"select * from study_list where tabName = ? order by addTime desc",
								selectArgs);
				List<StudyListBaseEntity.StudyListEntity> tabEntities = parseResult(cursor);
				return tabEntities;
			}
		});
	}

	@Override
	public void loadStudyDetailById(final int articleId,
			DataListener<List<StudyListBaseEntity.StudyListEntity>> listener) {
		// Returns a list rather than one entity: it is empty when no row has this id, and holds
		// every matching row otherwise.
		mDbExecutor.execute(new Command.StudyListCommand(listener) {
			@Override
			protected List<StudyListBaseEntity.StudyListEntity> doInBackground(
					SQLiteDatabase database) {
				// The int is bound as text, so articleId 42 becomes "42".
				String[] selectArgs = new String[] { ""+articleId };
				Cursor cursor = database.query(tableName, null,
						"id = ?", selectArgs, null, null, null);
				List<StudyListBaseEntity.StudyListEntity> tabEntities = parseResult(cursor);
				return tabEntities;
			}
		});
	}

	@Override
	public void updateReadCount(final int articleId,final int readCount) {
		// Sets the count to the given value instead of adding to it. It runs with no listener, so
		// the caller gets no result or completion signal.
		mDbExecutor.execute(new Command.NoReturnCmd() {
			@Override
			protected Void doInBackground(
					SQLiteDatabase database) {
				ContentValues values = new ContentValues();
				// SQLite matches column names without regard to case, so this key updates the
				// readCount column.
				values.put("ReadCount", readCount);
				database.update(tableName, values, "id = ?", new String[] { ""
						+ articleId });
				return null;
			}
		});

	}
}
