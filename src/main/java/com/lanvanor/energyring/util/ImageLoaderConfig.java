/*
 * Builds Universal Image Loader display options by copying the shared defaults from
 * ImageLoaderUtil and overriding a few settings per use.
 */
package com.lanvanor.energyring.util;

import com.lanvanor.energyring.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.ellafen.library.util.ImageLoaderUtil;

/**
 * Image loader options for user heads and video first frames.
 */
public class ImageLoaderConfig {

    public static DisplayImageOptions userHeadImageLoaderOptions() {
        // Uses the default head image while loading, on failure and for an empty URI, so a user
        // without a photo still shows a picture.
        return new DisplayImageOptions.Builder()
                .cloneFrom(ImageLoaderUtil.initImageLoaderOptions())
                .showImageOnLoading(R.drawable.user_default_head)
                .showImageOnFail(R.drawable.user_default_head)
                .showImageForEmptyUri(R.drawable.user_default_head)
                .build();
    }

    public static DisplayImageOptions videoPlayImageLoaderOptions() {
        // Clears the view before each load, so a recycled view does not keep showing the previous
        // frame.
        return new DisplayImageOptions.Builder()
                .cloneFrom(ImageLoaderUtil.initImageLoaderOptions())
                .resetViewBeforeLoading(true)
                .build();
    }
}
