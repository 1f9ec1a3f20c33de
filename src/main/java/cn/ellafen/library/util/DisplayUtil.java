/*
 * Converts sp to whole pixels, rounding to nearest: 15sp at scaledDensity 1.5 is 22.5, plus 0.5 is
 * 23.0, which truncates to 23.
 */
package cn.ellafen.library.util;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DisplayUtil {

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
