/*
 * Row holder for entries that have a video string. It inflates the data_detail layout once, from
 * BaseHolder's constructor.
 */
package com.lanvanor.energyring.adapters;

import android.view.View;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseHolder;
import com.lanvanor.energyring.util.UIUtil;

public class voidViewHodler extends BaseHolder{

    @Override
    protected View inflate() {
       View view = UIUtil.inflate(R.layout.data_detail);
        return view;
    }

    @Override
    public void setData() {

    }
}
