/*
 * Base for list row holders. The constructor builds the row view through the subclass's inflate
 * and tags the view with the holder, and setGetData stores an entry and then calls setData to bind
 * it.
 */
package com.lanvanor.energyring.base;

import android.view.View;

import com.lanvanor.energyring.util.okhttputils.PhotoBean;

public abstract class BaseHolder {

    /**
     * 代表holder含有的子布局
     */
    private View view;
    private PhotoBean.Datas data;
    /**
     * 当初始化的时候，就要给view赋值
     */
    public BaseHolder() {
        // inflate runs inside the superclass constructor, before subclass field initializers, so
        // an implementation must not depend on its own fields.
        view = inflate();
        view.setTag(this);
    }
    public PhotoBean.Datas getData() {
        return data;
    }

    public void setGetData(PhotoBean.Datas data) {
        this.data = data;

        //赋值结束之后，主动调用setData
        setData();
    }
    public View getRootView() {

        return view;
    }

    protected abstract View inflate();

    public abstract void setData();



}
