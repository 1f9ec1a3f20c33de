/*
 * Stores article comments in a local table and reads them back as a two-level thread.
 * toContentValues and parseResult convert between CommentEntity and rows by column name. Each load
 * method queues a command on the inherited executor, whose background query ends in parseResult,
 * and passes the listener to that command. A pId of 0 marks a top-level comment on an article; any
 * other pId is the commId of the comment being replied to.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.EnergyRingArticleCommentDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class EnergyRingArticleCommentModel extends EnergyRingArticleCommentDatabaseAPI {
    @Override
    protected ContentValues toContentValues(CommentEntity item) {
        // All eight fields are written under the same names parseResult reads, so renaming a
        // column means changing both methods.
        ContentValues contentValues = new ContentValues();
        contentValues.put("commId", item.getCommId());
        contentValues.put("artId", item.getArtId());
        contentValues.put("pId", item.getpId());
        contentValues.put("commContent", item.getCommContent());
        contentValues.put("commTime", item.getCommTime());
        contentValues.put("commUserId", item.getCommUserId());
        contentValues.put("commNickName", item.getCommNickName());
        contentValues.put("commPhotoUrl", item.getCommPhotoUrl());
        return contentValues;
    }

    @Override
    protected List<CommentEntity> parseResult(Cursor cursor) {
        List<CommentEntity> commentArray = new ArrayList<>();
        // Columns are looked up by name, so column order does not matter, but each name must be in
        // the result; a missing column gives index -1 and the read fails. The queries below select
        // all columns.
        while (cursor.moveToNext()) {
            CommentEntity comment = new CommentEntity();
            comment.setCommId(cursor.getInt(cursor.getColumnIndex("commId")));
            comment.setArtId(cursor.getInt(cursor.getColumnIndex("artId")));
            comment.setpId(cursor.getInt(cursor.getColumnIndex("pId")));
            comment.setCommContent(cursor.getString(cursor.getColumnIndex("commContent")));
            comment.setCommTime(cursor.getString(cursor.getColumnIndex("commTime")));
            comment.setCommUserId(cursor.getInt(cursor.getColumnIndex("commUserId")));
            comment.setCommNickName(cursor.getString(cursor.getColumnIndex("commNickName")));
            comment.setCommPhotoUrl(cursor.getString(cursor.getColumnIndex("commPhotoUrl")));
            commentArray.add(comment);
        }
        // parseResult owns the cursor and closes it once every row is read.
        cursor.close();
        return commentArray;
    }

    @Override
    public void loadCurrentArticlesParentComment(final int artId, final DataListener<List<CommentEntity>> mDataListener) {
        mDbExecutor.execute(new Command.EnergyRingArticleCommentCommand(mDataListener) {
            @Override
            protected List<CommentEntity> doInBackground(SQLiteDatabase database) {
                // Top-level comments only: with artId 12 the query matches rows whose artId is 12
                // and pId is 0, so replies are left out.
                String[] selectArgs = {artId + "", 0 + ""};

                Cursor cursor = database.query(tableName, null, "artId = ? AND pId = ?",
                        selectArgs, null, null, null);
                return parseResult(cursor);
            }
        });
    }

    @Override
    public void loadCurrentArticlesChildComment(final int pId, final DataListener<List<CommentEntity>> mDataListener) {
        mDbExecutor.execute(new Command.EnergyRingArticleCommentCommand(mDataListener) {
            @Override
            protected List<CommentEntity> doInBackground(SQLiteDatabase database) {
                // Replies are found by parent comment alone, with no artId in the filter, so the
                // argument must be a commId; pId 40 returns every reply to comment 40.
                String[] selectArgs = {pId + ""};

                Cursor cursor = database.query(tableName, null, "pId = ?",
                        selectArgs, null, null, null);
                return parseResult(cursor);
            }
        });
    }
}
