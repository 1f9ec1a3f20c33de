/*
 * Caches article list entries in a local table and reads them back either by feed type or by
 * article id. toContentValues flattens an entity into a row, turning the picture list into text
 * and writing the four feed flags as booleans. parseResult reverses this: it splits the picture
 * text and treats only a stored 1 as true. Both load methods queue a command on the inherited
 * executor, run the query in its doInBackground, and rely on parseResult to close the cursor.
 * loadDataListOrderBy supplies the newest-first order used by the feed query.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.EnergyRingArticleListDatabaseAPI;
import com.lanvanor.energyring.database.cmd.Command;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnergyRingArticleListModel extends EnergyRingArticleListDatabaseAPI {


    @Override
    protected ContentValues toContentValues(EnergyRingArticleListEntity item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("artId", item.getArtId());
        contentValues.put("artTitle", item.getArtTitle());
        contentValues.put("artContent", item.getArtContent());
        // getArtPic() is dereferenced here, so an entity must carry a picture list, possibly
        // empty, before it is written.
        contentValues.put("artPic", item.getArtPic().toString());
        contentValues.put("videoUrl", item.getVideoUrl());
        contentValues.put("createTime", item.getCreateTime());
        contentValues.put("likeNum", item.getLikeNum());
        contentValues.put("noLikeNum", item.getNoLikeNum());
        contentValues.put("commentNum", item.getCommentNum());
        contentValues.put("userId", item.getUserId());
        contentValues.put("nickName", item.getNickName());
        contentValues.put("photoUrl", item.getPhotoUrl());
        contentValues.put("isHasLike", item.getIsHasLike());
        contentValues.put("isHasNoLike", item.getIsHasNoLike());
        // The four feed flags are put as Booleans, which SQLite stores as 1 or 0. One row can have
        // several flags set, so the same article can appear in more than one feed.
        contentValues.put("isNewest", item.isNewest());
        contentValues.put("isHottest", item.isHottest());
        contentValues.put("isChoice", item.isChoice());
        contentValues.put("isAttention", item.isAttention());
        contentValues.put("oldOrderNumber", item.getOldOrderNumber());
        contentValues.put("videoFirstImg", item.getVideoFirstImg());
        contentValues.put("videoTitle", item.getVideoTitle());

        return contentValues;
    }


    @Override
    protected List<EnergyRingArticleListEntity> parseResult(Cursor cursor) {
        List<EnergyRingArticleListEntity> entityList = new ArrayList<>();
        while (cursor.moveToNext()) {

            EnergyRingArticleListEntity entity=new EnergyRingArticleListEntity();

            entity.setArtId(cursor.getInt(cursor.getColumnIndex("artId")));
            entity.setArtTitle(cursor.getString(cursor.getColumnIndex("artTitle")));
            entity.setArtContent(cursor.getString(cursor.getColumnIndex("artContent")));
            // pictures are stored as the list's toString() form, e.g. "[a, b]"
            String pics =cursor.getString(cursor.getColumnIndex("artPic"));
            // A null or empty column skips this block and leaves the entity's picture list as the
            // entity itself sets it.
            if (!TextUtils.isEmpty(pics)){
                List<String> picList=new ArrayList<>();
                // Example: "[a, b]" gives "a" and "b".
                // "[]" gives an empty list.
                pics=pics.replace("[","").replace("]","");
                // The empty check matters because splitting an empty string yields one empty
                // element, which would add a blank picture entry.
                String[] picArr=pics.isEmpty()?new String[0]:pics.split(", ");
                Collections.addAll(picList,picArr);
                entity.setArtPic(picList);
            }
            entity.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
            entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            entity.setLikeNum(cursor.getInt(cursor.getColumnIndex("likeNum")));
            entity.setNoLikeNum(cursor.getInt(cursor.getColumnIndex("noLikeNum")));
            entity.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
            entity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            entity.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            entity.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
            entity.setIsHasLike(cursor.getInt(cursor.getColumnIndex("isHasLike")));
            entity.setIsHasNoLike(cursor.getInt(cursor.getColumnIndex("isHasNoLike")));
            // Any stored value other than 1 gives false.
            entity.setNewest(cursor.getInt(cursor.getColumnIndex("isNewest"))==1?true:false);
            entity.setHottest(cursor.getInt(cursor.getColumnIndex("isHottest"))==1?true:false);
            entity.setChoice(cursor.getInt(cursor.getColumnIndex("isChoice"))==1?true:false);
            entity.setAttention(cursor.getInt(cursor.getColumnIndex("isAttention"))==1?true:false);
            entity.setOldOrderNumber(cursor.getInt(cursor.getColumnIndex("oldOrderNumber")));
            entity.setVideoFirstImg(cursor.getString(cursor.getColumnIndex("videoFirstImg")));
            entity.setVideoTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
            entityList.add(entity);
        }
        cursor.close();
        return entityList;
    }

    @Override
    protected String loadDataListOrderBy() {
        return "artId DESC";
    }

    @Override
    public void loadArticleListFromDatabaseByType(final int type, final DataListener<List<EnergyRingArticleListEntity>> dataListener) {

        mDbExecutor.execute(new Command.EnergyRingArticleListCommand<List<EnergyRingArticleListEntity>>(dataListener) {
            @Override
            protected List<EnergyRingArticleListEntity> doInBackground(SQLiteDatabase database) {

                // Every feed query asks for its flag column to equal 1.
                String[] selectArgs = {"1"};
                String selectionColumn="isNewest";

                // Types 1 to 4 pick the newest, hottest, choice or attention flag. Any other type
                // keeps the isNewest default, so type 0 returns the same list as type 1.
                switch (type){
                    case 1:
                        selectionColumn="isNewest";
                        break;
                    case 2:
                        selectionColumn="isHottest";
                        break;
                    case 3:
                        selectionColumn="isChoice";
                        break;
                    case 4:
                        selectionColumn="isAttention";
                        break;
                }

                // The column name is placed into the selection text and is always one of the four
                // names set above; the value 1 is bound through selectArgs.
                Cursor cursor = database.query(tableName, null, selectionColumn+"=?",
                        selectArgs, null, null, loadDataListOrderBy());
                return parseResult(cursor);
            }
        });

    }

    @Override
    public void loadArticleListByPrimaryKey(final int artId, final DataListener<EnergyRingArticleListEntity> dataListener) {

        mDbExecutor.execute(new Command.EnergyRingArticleListCommand<EnergyRingArticleListEntity>(dataListener) {
            @Override
            protected EnergyRingArticleListEntity doInBackground(SQLiteDatabase database) {

                String[] selectArgs = {artId + ""};

                Cursor cursor = database.query(tableName, null, "artId = ?",
                        selectArgs, null, null, null);
                List<EnergyRingArticleListEntity> list =  parseResult(cursor);
                // When several rows share an artId, the first row the query returns is used; no
                // match returns null instead of an entity.
                return list.isEmpty()?null:list.get(0);
            }
        });
    }
}
