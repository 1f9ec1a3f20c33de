/*
 * Gives view code the application-wide context and inflates layout resources against it, with no
 * parent view.
 */
package com.lanvanor.energyring.util;

import android.content.Context;
import android.view.View;

import com.lanvanor.energyring.base.Application;

public class UIUtil {
    public static Context getContext() {
        return Application.getContext();
    }

    //依据layoutId加载布局文件为view
    public static View inflate(int layoutid) {
        return View.inflate(getContext(), layoutid,null);
    }
}
