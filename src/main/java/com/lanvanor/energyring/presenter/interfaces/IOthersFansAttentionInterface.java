/*
 * Callbacks for another user's fans and attention lists, plus whether an attention request
 * succeeded.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.OthersFansAttentionBaseEntity;

import java.util.List;

public interface IOthersFansAttentionInterface extends INeedLoginInterface {
    void onGetFansAttentionList(List<OthersFansAttentionBaseEntity.DetailEntity> datalList);

    void onAttentionSuccessOrFailed(boolean isSuccess);

}
