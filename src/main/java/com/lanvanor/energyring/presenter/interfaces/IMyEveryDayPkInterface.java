/*
 * Adds, on top of the image upload callbacks, one that reports the new PK image URL after a
 * change.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IMyEveryDayPkInterface extends IPostImageInterface {
    void onChangePkImageSuccess(String photoPathUrl);

}
