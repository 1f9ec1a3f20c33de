/*
 * Row holder for entries whose video string is empty. It inflates the data2_detail layout once,
 * while BaseHolder's constructor runs.
 */
package com.lanvanor.energyring.adapters;

import android.view.View;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseHolder;
import com.lanvanor.energyring.util.UIUtil;

public class voidTextHodler extends BaseHolder{

    @Override
    protected View inflate() {
       View view = UIUtil.inflate(R.layout.data2_detail);
        return view;
    }

    @Override
    public void setData() {
        getData();
    }
}
