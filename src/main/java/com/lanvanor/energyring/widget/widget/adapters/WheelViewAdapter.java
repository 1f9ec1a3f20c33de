package com.lanvanor.energyring.widget.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file.
     *
     * @param index       该条目视图中所显示的数据项的位置
     * @param convertView 被重用的视图，如果它是非空
     * @param parent      项目视图所附着的父视图
     * @return 在指定的position视图中显示的数据
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a view for an empty item
     * @return the empty item view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册观察在适配器的底层数据更改
     * @param observer 新观察到注册底层数据数据变化的数据。
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 从适配器的底层数据中注销一个观察者当前注册数据更改
     * @param observer 观察对象，前注册不再获取通知底层数据更改
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
