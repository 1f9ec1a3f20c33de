/*
 * Callbacks for a PK advance list: the list and award wrapper, detail loads from the database and
 * the server, an empty comment warning, and a delete result carrying the removed entry.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.PkAdvanceBaseEntity;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;

public interface IPkAdvanceListInterface extends INeedLoginInterface {

    void onGetPkAdvanceListAndAward(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity dataList);

    void  onLoadPkAdvanceDetailFromDatabase(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity detail);

    void  onGetPkAdvanceDetailFromServer(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity detail);

    void  onCommentInputIsEmpty();

    void  onDeletePkAdvanceArticleSuccess(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity detail);
}
