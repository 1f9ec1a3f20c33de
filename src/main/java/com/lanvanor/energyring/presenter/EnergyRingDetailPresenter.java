/*
 * Loads one article's detail from the server, then its comments from the local database in two
 * levels, and pushes each result to the attached view. A successful detail response starts the
 * parent-comment load, and each parent comment starts its own child-comment load, which also
 * stores the children on that parent entity. saveImage downloads a picture through ImageLoader,
 * writes it as PNG into a folder in external storage and broadcasts a media scan. The fields api
 * and commentDatabaseAPI and the method parseArticleDetail come from
 * EnergyRingZanCaiPingPresenter.
 */
package com.lanvanor.energyring.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.Application;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingArticleDetailInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EnergyRingDetailPresenter extends
        EnergyRingZanCaiPingPresenter<IEnergyRingArticleDetailInterface> {
    /**
     * Sends the session's user id and token, or -1 and an empty token when nobody is logged in;
     * without an attached view the callbacks are skipped, but a successful response still starts
     * the comment load.
     */
    public void getEnergyRingArticleDetail(final int articleId) {
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        api.getArticleDetailById(articleId, userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            // A 200 body is read as BaseEntity only for its success flag; the
                            // detail entity is then parsed from the same JSON.
                            BaseEntity msg = ParseJson.fromJson(json, BaseEntity.class);
                            if (msg.isSuccess()) {
                                EnergyRingArticleListEntity entity = parseArticleDetail(json);
                                // The comment load starts before the detail is handed over, so
                                // nothing here makes the view receive the detail first.
                                loadEnergyRingArticlesComment(articleId);
                                if (isViewAttached()) {
                                    getView().onGetArticleDetail(entity);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().msgError(msg);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().httpError();
                            }
                        }
                    }
                });

    }

    /**
     * Every parent comment gets a child load started before the parent list reaches the view; an
     * empty list starts no child loads and is still delivered.
     */
    public void loadEnergyRingArticlesComment(int artId) {
        commentDatabaseAPI
                .loadCurrentArticlesParentComment(
                        artId,
                        new DataListener<List<CommentEntity>>() {
                            @Override
                            public void onComplete(
                                    final List<CommentEntity> result) {
                                // 继续加载子评论
                                for (final CommentEntity entity : result) {
                                    loadEnergyRingArticlesChildComment(entity);
                                }

                                if (isViewAttached()) {
                                    getView().onLoadArticlesParentCommentList(
                                            result);
                                }
                            }
                        });
    }

    private void loadEnergyRingArticlesChildComment(final CommentEntity entity) {
        commentDatabaseAPI
                .loadCurrentArticlesChildComment(
                        entity.getCommId(),
                        new DataListener<List<CommentEntity>>() {
                            @Override
                            public void onComplete(List<CommentEntity> result) {
                                // The replies are stored on the parent entity itself, so the same
                                // objects in the list given to the view carry their children.
                                entity.setChildComment(result);

                                if (isViewAttached()) {
                                    getView().onLoadArticlesChildCommentList(
                                            entity, result);
                                }
                            }
                        });
    }

    public String getArticleHtmlDetailUrl(int artId) {
        return api.getArticleHtmlDetailUrl(artId);
    }

    public void saveImage(final String url) {
        // File work runs only in the load-complete callback; a failed or cancelled download saves
        // nothing and shows no message.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The name is the last path segment with its extension swapped for .png, because
                // the bitmap is always re-encoded as PNG: a URI ending /img/pic.jpg slices to
                // /pic.jpg, the dot cut gives /pic, and the result is /pic.png; a segment with no
                // dot keeps its whole name.
                String createImageFilename = imageUri.substring(imageUri.lastIndexOf("/"),
                        imageUri.length());
                if (createImageFilename.contains(".")) {
                    createImageFilename =
                            createImageFilename.substring(0, createImageFilename.lastIndexOf("."));
                }
                createImageFilename = createImageFilename + ".png";
                File dir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "能量圈");
                if (!dir.exists()) {
                    // When the folder cannot be created, the user is told, the bitmap is released
                    // and nothing is written.
                    if (!dir.mkdirs()) {
                        MessageUtil.toastPrintShort(Application.getInstance(), "创建文件夹失败，无法保存图片!");
                        loadedImage.recycle();
                        return;
                    }
                }
                // The leading slash kept from the slice stays inside dir, since File(dir, child)
                // joins both as one path under the folder.
                File file = new File(dir, createImageFilename);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The success toast and gallery scan happen only after write, flush and close
                    // all returned without an IOException.
                    MessageUtil.toastPrintShort(Application.getInstance(),
                            Application.getInstance().getString(R.string.energy_ring_detail_image_save_success,
                                    file.toString()));
                    notifyGallery(file);
                } catch (IOException e) {
                    // A write error is only logged; no message tells the user the save failed.
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached on every path past the folder check, so the bitmap is released
                    // whether the write succeeded or failed.
                    loadedImage.recycle();
                }
            }
        });
    }

    /**
     * Asks the media scanner to index the saved file so gallery apps can list it.
     */
    private void notifyGallery(File file){
        Uri localUri = Uri.fromFile(file);
        Intent fileScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , localUri);
        Application.getInstance().sendBroadcast(fileScan);
    }
}
