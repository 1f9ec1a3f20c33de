/*
 * Builds one set of universal-image-loader display options once and hands that same instance to
 * every caller.
 */
package cn.ellafen.library.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Default universal-image-loader display options.
 */
public class ImageLoaderUtil {

    /**
     * Cached in memory and on disk, rotated by the EXIF orientation, decoded as RGB_565, which
     * takes 2 bytes per pixel and has no alpha.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static DisplayImageOptions initImageLoaderOptions() {
        return OPTIONS;
    }
}
