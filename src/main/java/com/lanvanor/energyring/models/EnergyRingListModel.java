/*
 * Declares a generic cache model that only passes its context and cache key through to FileCache.
 */
package com.lanvanor.energyring.models;

import android.content.Context;

import cn.ellafen.library.cache.impl.FileCache;

/**
 * 能量环数据缓存
 */
public class EnergyRingListModel<T> extends FileCache<T> {


    public EnergyRingListModel(Context context, String cacheKey) {
        super(context, cacheKey);
    }
}
