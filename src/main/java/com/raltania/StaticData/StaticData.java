package com.raltania.StaticData;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvanor.energyring.R;

/**
 * Sizes given in pixels of the 750 px wide design, scaled to the screen, and small checks.
 */
public class StaticData {

    private static float scale() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 750f;
    }

    /**
     * A size of 0 keeps the view's own width or height.
     */
    public static void ViewScale(View v, int w, int h) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        layoutParamsScale(params, w, h);
        v.setLayoutParams(params);
    }

    public static void layoutParamsScale(ViewGroup.LayoutParams params, int w, int h) {
        float scale = scale();
        if (w != 0) {
            params.width = (int) (w * scale);
        }
        if (h != 0) {
            params.height = (int) (h * scale);
        }
    }

    /**
     * Medal by number of PK reports: none, then bronze, silver and gold.
     */
    public static void setBadge(int reportNum, ImageView badge) {
        if (reportNum >= 100) {
            badge.setImageResource(R.drawable.badge_level_3);
        } else if (reportNum >= 30) {
            badge.setImageResource(R.drawable.badge_level_2);
        } else if (reportNum >= 1) {
            badge.setImageResource(R.drawable.badge_level_1);
        } else {
            badge.setImageDrawable(null);
        }
    }

    public static boolean isSpace(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
