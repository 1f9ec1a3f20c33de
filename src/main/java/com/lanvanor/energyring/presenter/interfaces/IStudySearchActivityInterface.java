/*
 * Only reports that a search history item was saved, with no network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

public interface IStudySearchActivityInterface extends MyBaseInterface {

    void onSaveSearchHistoryItemSuccess();
}
