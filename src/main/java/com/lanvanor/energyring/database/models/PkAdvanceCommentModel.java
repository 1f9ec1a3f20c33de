/*
 * Keeps comments on advance posts in a local table and answers two queries over them: the
 * top-level comments of a post and the replies to a given comment. Each load method wraps its
 * query in a command sent to the inherited executor, passes the listener to that command, and
 * converts the cursor with parseResult, which closes it. toContentValues writes the same eight
 * columns that parseResult reads by name. A pId of 0 marks a top-level comment; otherwise pId
 * holds the parent's commId.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.PkAdvanceCommentDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class PkAdvanceCommentModel extends PkAdvanceCommentDatabaseAPI {

    @Override
    public void loadCurrentArticlesParentComment(final int postId, final DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>> mDataListener) {
        mDbExecutor.execute(new Command.PkAdvanceCommentCommand(mDataListener) {
            @Override
            protected List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> doInBackground(SQLiteDatabase database) {
                // With postId 7 the query returns rows for post 7 whose pId is 0, that is,
                // comments that reply to no other comment.
                String[] selectArgs = {postId + "", 0 + ""};

                Cursor cursor = database.query(tableName, null, "postId = ? AND pId = ?",
                        selectArgs, null, null, null);
                return parseResult(cursor);
            }
        });
    }

    @Override
    public void loadCurrentArticlesChildComment(final int pId, final DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>> mDataListener) {
        mDbExecutor.execute(new Command.PkAdvanceCommentCommand(mDataListener) {
            @Override
            protected List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> doInBackground(SQLiteDatabase database) {
                // Only pId is filtered, so replies are matched by parent comment id across all
                // posts; pId 0 here would return every top-level comment of every post.
                String[] selectArgs = {pId + ""};

                Cursor cursor = database.query(tableName, null, "pId = ?",
                        selectArgs, null, null, null);
                return parseResult(cursor);
            }
        });
    }

    @Override
    protected ContentValues toContentValues(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment item) {
        // Column names here must stay in step with the ones parseResult reads.
        ContentValues contentValues = new ContentValues();
        contentValues.put("commId", item.getCommId());
        contentValues.put("postId", item.getPostId());
        contentValues.put("pId", item.getpId());
        contentValues.put("commContent", item.getCommContent());
        contentValues.put("commTime", item.getCommTime());
        contentValues.put("commUserId", item.getCommUserId());
        contentValues.put("commNickName", item.getCommNickName());
        contentValues.put("commPhotoUrl", item.getCommPhotoUrl());
        return contentValues;
    }

    @Override
    protected List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> parseResult(Cursor cursor) {
        List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> commentList = new ArrayList<>();

        while (cursor.moveToNext()) {
            PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment comment = new PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment();
            // The entity is added before its fields are set; the list keeps the reference, so the
            // values set below still appear in the returned list.
            commentList.add(comment);
            comment.setCommId(cursor.getInt(cursor.getColumnIndex("commId")));
            comment.setPostId(cursor.getInt(cursor.getColumnIndex("postId")));
            comment.setpId(cursor.getInt(cursor.getColumnIndex("pId")));
            comment.setCommContent(cursor.getString(cursor.getColumnIndex("commContent")));
            comment.setCommTime(cursor.getString(cursor.getColumnIndex("commTime")));
            comment.setCommUserId(cursor.getInt(cursor.getColumnIndex("commUserId")));
            comment.setCommNickName(cursor.getString(cursor.getColumnIndex("commNickName")));
            comment.setCommPhotoUrl(cursor.getString(cursor.getColumnIndex("commPhotoUrl")));
        }
        // Closing here means parseResult owns and releases the cursor, not the query methods that
        // open it.
        cursor.close();
        return commentList;
    }
}
