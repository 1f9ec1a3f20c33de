/*
 * Adapts PhotoBean.Datas entries to two kinds of row: an entry whose video string is empty gets a
 * voidTextHodler, any other entry gets a voidViewHodler. Each holder inflates its own layout when
 * it is constructed and is stored in its root view's tag. A recycled view reuses its holder, and
 * getView only hands it the new entry through setGetData.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvanor.energyring.base.BaseHolder;
import com.lanvanor.energyring.util.okhttputils.PhotoBean;

import java.util.List;

public class studentAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied. The caller's later changes show up once the list is told to
     * redraw.
     */
    private List<PhotoBean.Datas> datase;
    private Context mContext;
    public studentAdapter(Context activity, List<PhotoBean.Datas> datas) {
        mContext = activity;
        this.datase = datas;
    }

    @Override
    public int getCount() {
        return datase.size();
    }

    @Override
    public Object getItem(int i) {
        return datase.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle a view only into rows of the same kind, so the
        // holder fetched from the tag always matches the entry's kind.
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Uses the same empty-video test as getView, so the type number and the holder class
        // agree.
        return datase.get(i).getVideo().equals("") ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseHolder baseViewHolder ;
        PhotoBean.Datas data = datase.get(i);
        if (view == null) {
            if (data.getVideo().equals("")){
                baseViewHolder =new voidTextHodler();

            }else {
                baseViewHolder = new voidViewHodler();
            }
            baseViewHolder.getRootView().setTag(baseViewHolder );
        } else {
            baseViewHolder = (BaseHolder) view.getTag();
        }
        // Stores the entry and triggers the holder's setData.
        baseViewHolder.setGetData(data);
        return baseViewHolder.getRootView();
    }
}
