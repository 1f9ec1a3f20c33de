/*
 * Handles the local table of study-article comments: it converts comments to rows and back, and
 * queries top-level and reply comments. Replies point to their parent through pid, and top-level
 * comments have pid 0. The two loaders queue their queries on the inherited mDbExecutor with the
 * caller's listener and return the parsed list from doInBackground.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.StudyArticleCommentDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity.StudyArticleCommentEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyArticleCommentModel extends StudyArticleCommentDatabaseAPI {
    @Override
    protected ContentValues toContentValues(StudyArticleCommentEntity item) {
        ContentValues values = new ContentValues();
        // Each field goes under its own named column; addTime, userId and photoUrl come from
        // getters named getAddtime, getUserid and getPhotourl.
        values.put("id", item.getId());
        values.put("studyId", item.getStudyId());
        values.put("pid", item.getPid());
        values.put("comment  ", item.getComment());
        values.put("back1", item.getBack1());
        values.put("addTime", item.getAddtime());
        values.put("userId", item.getUserid());
        values.put("nickname", item.getNickname());
        values.put("photoUrl", item.getPhotourl());
        return values;
    }

    @Override
    protected List<StudyArticleCommentEntity> parseResult(Cursor cursor) {
        // Rows are read by column name into new entities, and the cursor is closed after the loop;
        // a query that matches no rows yields an empty list.
        List<StudyArticleCommentEntity> list = new ArrayList<>();
        while (cursor.moveToNext()){
            StudyArticleCommentEntity item = new StudyArticleCommentEntity();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setStudyId(cursor.getInt(cursor.getColumnIndex("studyId")));
            item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
            // The comment text is read from the column named comment.
            item.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            item.setBack1(cursor.getString(cursor.getColumnIndex("back1")));
            item.setAddtime(cursor.getString(cursor.getColumnIndex("addTime")));
            item.setUserid(cursor.getInt(cursor.getColumnIndex("userId")));
            item.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            item.setPhotourl(cursor.getString(cursor.getColumnIndex("photoUrl")));
            list.add(item);
        }
        cursor.close();
        return list;
    }


    @Override
    public void loadCurrentArticlesParentComment(final int artId, final DataListener<List<StudyArticleCommentEntity>> dataListener) {
        final StudyArticleCommentModel model = this;
        mDbExecutor.execute(new Command.StudyArticleCommentCommand(dataListener) {
            @Override
            protected List<StudyArticleCommentEntity> doInBackground(SQLiteDatabase db) {
                final String selection = "studyId = ? AND pid = ?";
                // pid is fixed at "0", so only comments with no parent for the given article are
                // returned.
                final String[] args = { "" + artId, "0" };
                Cursor cursor = db.query(model.tableName, null, selection, args,
                        null, null, null);
                return parseResult(cursor);
            }
        });
    }

    @Override
    public void loadCurrentArticlesChildComment(final int pId, final DataListener<List<StudyArticleCommentEntity>> dataListener) {
        final StudyArticleCommentModel model = this;
        mDbExecutor.execute(new Command.StudyArticleCommentCommand(dataListener) {
            @Override
            protected List<StudyArticleCommentEntity> doInBackground(SQLiteDatabase db) {
                // SQLite matches column names without regard to case, so pId here refers to the
                // pid column; the filter is only by parent id, with no check on article id.
                final String selection = "pId = ?";
                // Passing a top-level comment's id returns its direct replies; replies to those
                // replies are not included unless they also store this id.
                final String[] args = { "" + pId };
                Cursor cursor = db.query(model.tableName, null, selection, args,
                        null, null, null);
                return parseResult(cursor);
            }
        });
    }
}
