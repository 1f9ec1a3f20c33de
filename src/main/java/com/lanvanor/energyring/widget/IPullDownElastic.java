/*
 * Contract for the stretchable header of a pull-down refresh view, covering its height, texts,
 * indicator visibility, animation and state.
 */
package com.lanvanor.energyring.widget;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic {

    int getElasticHeight();

    void setTips(String string);

    View getElasticLayout();

    void setLastUpdateText(String string);

    void showLastUpdate(int visibility);

    void showProgressBar(int visibility);

    void showArrow(int visibility);

    void changeElasticState(int state, boolean isChanged);

    void clearAnimation();

    void startAnimation(Animation animation);

    /**
     * State codes passed to changeElasticState, running from 0 (release to refresh) to 3 (done).
     */
    public final static int RELEASE_To_REFRESH = 0;

    public final static int PULL_To_REFRESH = 1;

    public final static int REFRESHING = 2;

    public final static int DONE = 3;
}
