/*
 * Converts post-detail entities to and from rows of the table named by the inherited tableName,
 * and looks up detail rows by post id. toContentValues builds a row from an entity, and
 * parseResult turns the rows a cursor returns back into entities, so the two must use the same
 * column names. loadPkAdvanceDetailByPostId queues its query on the inherited mDbExecutor, and the
 * command it hands over also carries the caller's listener.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.PkAdvanceDetailDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class PkAdvanceDetailModel extends PkAdvanceDetailDatabaseAPI {

    @Override
    protected ContentValues toContentValues(PkAdvanceDetailEntity item) {
        ContentValues values = new ContentValues();
        values.put("postId", item.getPostId());
        values.put("userId", item.getUserId());
        values.put("nickName", item.getNickName());
        values.put("photoUrl", item.getPhotoUrl());
        values.put("postType", item.getPostType());
        values.put("title", item.getTitle());
        values.put("content", item.getContent());
        values.put("videoUrl", item.getVideoUrl());
        values.put("hits", item.getHits());
        values.put("daysHits", item.getDaysHits());
        values.put("commNum", item.getCommNum());
        values.put("isHasLike", item.getIsHasLike());
        values.put("videoTitle", item.getVideoTitle());
        values.put("videoFirstImg", item.getVideoFirstImg());
        return values;
    }

    @Override
    protected List<PkAdvanceDetailEntity> parseResult(Cursor cursor) {
        // A cursor with no rows makes moveToNext return false at once, so an empty list is
        // returned.
        List<PkAdvanceDetailEntity> list = new ArrayList<>();
        while (cursor.moveToNext()){
            PkAdvanceDetailEntity item = new PkAdvanceDetailEntity();
            // The item is added before it is filled, which is harmless because the list holds the
            // same reference the setters change.
            list.add(item);
            // getColumnIndex gives -1 for a column the result lacks, so every name read here must
            // exist in the table; NULL integer columns read as 0 through getInt.
            item.setPostId(cursor.getInt(cursor.getColumnIndex("postId")));
            item.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            item.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            item.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
            item.setPostType(cursor.getString(cursor.getColumnIndex("postType")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setContent(cursor.getString(cursor.getColumnIndex("content")));
            item.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
            item.setHits(cursor.getInt(cursor.getColumnIndex("hits")));
            item.setDaysHits(cursor.getInt(cursor.getColumnIndex("daysHits")));
            item.setCommNum(cursor.getInt(cursor.getColumnIndex("commNum")));
            item.setIsHasLike(cursor.getInt(cursor.getColumnIndex("isHasLike")));

            item.setVideoTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
            item.setVideoFirstImg(cursor.getString(cursor.getColumnIndex("videoFirstImg")));
        }
        // The cursor is closed here, so the query code only opens it and passes it on.
        cursor.close();
        return list;
    }

    @Override
    public void loadPkAdvanceDetailByPostId(final int postId, final DataListener<List<PkAdvanceDetailEntity>> listener) {
        // Inside the anonymous command, this means the command, so the model is captured to reach
        // its tableName.
        final PkAdvanceDetailModel model = this;
        mDbExecutor.execute(new Command.PkAdvanceDetailCommand(listener) {
            @Override
            protected List<PkAdvanceDetailEntity> doInBackground(SQLiteDatabase db) {
                final String selection = "postId = ?";
                // The int id is bound as text; SQLite's type affinity lets it still match an
                // integer column.
                final String[] args = { "" + postId };
                // A null column list selects every column, and no ordering is given, so rows come
                // back in whatever order SQLite produces.
                Cursor cursor = db.query(model.tableName, null, selection, args,
                        null, null, null);
                return parseResult(cursor);
            }
        });
    }

}
