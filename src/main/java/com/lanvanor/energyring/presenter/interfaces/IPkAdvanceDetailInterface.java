/*
 * Callbacks for a PK advance detail screen. The detail has separate database and server callbacks.
 * Comments come only from the database, as a parent list and child lists each tied to one parent.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;

import java.util.List;

public interface IPkAdvanceDetailInterface extends INeedLoginInterface {

    void  onLoadPkAdvanceDetailFromDatabase(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity detail);

    void  onGetPkAdvanceDetailFromServer(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity detail);

    void  onLoadParentCommentListFromDatabase(List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> parentCommentList);

    void onLoadChildCommentListFromDatabase(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment pareantComment,List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> childCommentList);

    /**
     * Carries a flag, so a failed Zan also arrives here.
     */
    void onZanSuccess(boolean isSuccess);

    void  onCommentInputIsEmpty();
}
