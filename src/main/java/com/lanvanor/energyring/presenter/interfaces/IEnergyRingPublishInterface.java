/*
 * Builds publishing on the image upload callbacks. It reports the available post types, success
 * with the new article id, or that no type was picked.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.PkAdvancePostTypeBaseEntity;

import java.util.List;

public interface IEnergyRingPublishInterface extends IPostImageInterface {
    void onLoadPkAdvancePostType(List<PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity> dataList);

    void onPublishArticleSuccess(int articleId);

    void onPostTypeNotPick();
}
