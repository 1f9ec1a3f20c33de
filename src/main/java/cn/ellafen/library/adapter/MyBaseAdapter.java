/*
 * Adapter over a list of items whose row views are built reflectively from a holder class: the
 * class's ListAdapterLayoutId gives the row layout, each field marked with ListAdapterViewId
 * receives the child view with that id, and the filled holder becomes the row's tag. setData swaps
 * the list and refreshes, and getView builds a row only when there is no view to reuse.
 */
package cn.ellafen.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows come from an annotated view holder class; the holder is the row's tag.
 */
public class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * Base of the holders: annotate the class with @ListAdapterLayoutId and its view fields with @ListAdapterViewId.
     */
    public static class BaseViewHolder {
    }

    private final Context context;
    private final Class<? extends BaseViewHolder> holderClass;
    private List<T> data = new ArrayList<>();

    public MyBaseAdapter(Context context, Class<? extends BaseViewHolder> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
    }

    /**
     * Keeps the caller's list object itself; null becomes an empty list so getCount and getItem
     * never see null.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is returned as it is, with the holder it got on creation still as its
        // tag.
        if (convertView != null) {
            return convertView;
        }
        // The holder class must carry ListAdapterLayoutId; without it getAnnotation gives null and
        // this line throws.
        int layout = holderClass.getAnnotation(ListAdapterLayoutId.class).value();
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        try {
            // Needs a no-argument constructor; setAccessible lets a private one be used. Only
            // fields declared on holderClass itself are scanned, not inherited ones.
            Constructor<? extends BaseViewHolder> ctor = holderClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            BaseViewHolder holder = ctor.newInstance();
            for (Field field : holderClass.getDeclaredFields()) {
                ListAdapterViewId id = field.getAnnotation(ListAdapterViewId.class);
                if (id != null) {
                    field.setAccessible(true);
                    field.set(holder, view.findViewById(id.value()));
                }
            }
            view.setTag(holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view;
    }
}
