/*
 * Results of Zan, Cai and comment actions, with a repeat Zan or Cai reported separately.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IEnergyRingArticleZanCaiPingInterface extends INeedLoginInterface {
    void onZanOrCaiSuccess();

    //添加评论成功
    void commentAddSuccess();

    void haveAlreadyZan();

    void haveAlreadyCai();

    //评论为空
    void commentContentIsEmpty();
}
