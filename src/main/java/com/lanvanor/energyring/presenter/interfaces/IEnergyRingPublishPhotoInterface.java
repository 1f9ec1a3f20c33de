/*
 * Callbacks for a photo picker that adds photos by file path and removes them by list position.
 */
package com.lanvanor.energyring.presenter.interfaces;

import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

public interface IEnergyRingPublishPhotoInterface extends MyBaseInterface {
    void addNewPhoto(String photoPath);

    void deletePhotoByPosition(int position);
}
