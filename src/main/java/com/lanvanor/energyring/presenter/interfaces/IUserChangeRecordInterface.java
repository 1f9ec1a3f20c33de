/*
 * Callback contract through which a presenter hands a view the loaded change-record list and,
 * separately, the detail-record list, on top of the inherited login-required callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.IntergalChangeRecordBaseEntity;
import com.lanvanor.energyring.entities.IntergalChangeRecordDetialBaseEntity;

import java.util.List;

public interface IUserChangeRecordInterface extends INeedLoginInterface {

    public void dealUerlist(List<IntergalChangeRecordBaseEntity.ChangeRecordEntity> list);

    public void dealUerDetailList(List<IntergalChangeRecordDetialBaseEntity.ChangeRecordDetailEntity> list);
}
