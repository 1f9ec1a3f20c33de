/*
 * Caches daily PK rank rows and answers three kinds of request on the inherited mDbExecutor: the
 * signed-in user's ranks for a project, all ranks for a project, and removal of rows inserted
 * before today. The two lookups pass their listener to the command they queue and return the
 * parsed list from doInBackground. The delete queues a command that returns nothing, so callers
 * learn nothing about its outcome.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.PkDailyRankDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity.DailyPKRankEntity;
import com.lanvanor.energyring.util.LoginSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PkDailyRankModel extends PkDailyRankDatabaseAPI {
    @Override
    protected ContentValues toContentValues(DailyPKRankEntity item) {
        ContentValues values = new ContentValues();
        values.put("repId", item.getRepId());
        values.put("repItemId", item.getRepItemId());
        values.put("repItemNum", item.getRepItemNum());
        values.put("orderNum", item.getOrderNum());
        values.put("repDate", item.getRepDate());
        values.put("userId", item.getUserId());
        values.put("nickname", item.getNickname());
        // The entity's getPhotourl value goes into the photoUrl column, and parseResult reads that
        // same column back with setPhotourl.
        values.put("photoUrl", item.getPhotourl());
        values.put("pkImg", item.getPkImg());
        values.put("unit", item.getUnit());
        // hasLike is written from getHaslike and read back with getInt, so it stays an integer
        // flag.
        values.put("hasLike", item.getHaslike());
        values.put("projectId", item.getProjectId());
        return values;
    }

    @Override
    protected List<DailyPKRankEntity> parseResult(Cursor cursor) {
        List<DailyPKRankEntity> list = new ArrayList<>();
        while (cursor.moveToNext()){
            DailyPKRankEntity item = new DailyPKRankEntity();
            item.setRepId(cursor.getInt(cursor.getColumnIndex("repId")));
            item.setRepItemId(cursor.getInt(cursor.getColumnIndex("repItemId")));
            item.setRepItemNum(cursor.getInt(cursor.getColumnIndex("repItemNum")));
            item.setOrderNum(cursor.getInt(cursor.getColumnIndex("orderNum")));
            item.setRepDate(cursor.getString(cursor.getColumnIndex("repDate")));
            item.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            item.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            item.setPhotourl(cursor.getString(cursor.getColumnIndex("photoUrl")));
            item.setPkImg(cursor.getString(cursor.getColumnIndex("pkImg")));
            item.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
            item.setProjectId(cursor.getInt(cursor.getColumnIndex("projectId")));
            item.setHaslike(cursor.getInt(cursor.getColumnIndex("hasLike")));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    @Override
    public void findMyRankInfoByProjectId(final int repItemId, final DataListener<List<DailyPKRankEntity>> dataListener) {
        final PkDailyRankModel model = this;
        mDbExecutor.execute(new Command.PkDailyRankCommand(dataListener) {
            @Override
            protected List<DailyPKRankEntity> doInBackground(SQLiteDatabase db) {
                final String selection = "userId = ? AND projectId = ?";
                // The user id comes from the current LoginSession when the command runs, not when
                // it is queued, so a session must be present on the executor thread.
                final String[] args = { "" + LoginSession.getSession().getUserInfo().getUse_id(), "" + repItemId };
                Cursor cursor = db.query(model.tableName, null, selection, args,
                        null, null, null);
                return parseResult(cursor);
            }
        });
    }

    @Override
    public void findAllRankInfoByProjectId(final int repItemId, final DataListener<List<DailyPKRankEntity>> dataListener) {
        final PkDailyRankModel model = this;
        mDbExecutor.execute(new Command.PkDailyRankCommand(dataListener) {
            @Override
            protected List<DailyPKRankEntity> doInBackground(SQLiteDatabase db) {
                final String selection = "/*userId <> ? AND*/ projectId = ?";
                final String[] args = { "" + repItemId };
                Cursor cursor = db.query(model.tableName, null, selection, args,
                        null, null, null);
                return parseResult(cursor);
            }
        });
    }

    @Override
    public void deleteBeforeTodayRankInfo() {
        final PkDailyRankModel model = this;
        mDbExecutor.execute(new Command.NoReturnCmd() {
            @Override
            protected Void doInBackground(SQLiteDatabase db) {
                // The date format has no time part, so datetime(?) turns it into midnight at the
                // start of the current day in the device's default time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//设置日期格式
                Calendar c = Calendar.getInstance();
                final String formatTime = df.format(c.getTime());
                // Rows whose insertTime is earlier than that midnight are deleted, so rows from
                // today remain. insertTime is not written by toContentValues, and a NULL
                // insertTime compares as NULL, so such rows are kept.
                final String selection = "datetime(insertTime) < datetime(?)";
                final String[] args = new String[]{ formatTime };
                db.delete(model.tableName, selection, args);
                return null;
            }
        });
    }
}
