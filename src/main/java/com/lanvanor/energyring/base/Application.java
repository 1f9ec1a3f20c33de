/*
 * Application subclass that keeps itself in static fields so other code can reach the application
 * context. onCreate sets up logging, the uncaught-exception handler, two database managers, the
 * login session, JPush, xUtils and Fresco, in that order. The SQLHelper is built lazily on the
 * first getSQLHelper call and closed in onTerminate if it was built.
 */
package com.lanvanor.energyring.base;

import android.content.Context;

import cn.ellafen.library.base.MyBaseApplication;
import cn.ellafen.library.exception.UncaughtException;
import cn.ellafen.library.util.LogUtil;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanvanor.energyring.database.helper.CityDatabaseManager;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.util.LoginSession;
import com.velvabex.db.SQLHelper;

import org.xutils.x;

public class Application extends MyBaseApplication {

    private static Application application;

    public static Application getInstance() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate and before the init calls, so code run during those
        // calls can already use getInstance. It is null before onCreate.
        application = this;
        LogUtil.setDebugMode(true);

        UncaughtException uncaughtException = UncaughtException.getInstance();
        uncaughtException.init(getApplicationContext());

        DatabaseManager.init(this);
        CityDatabaseManager.init(this);

        LoginSession.init(this);

        initJpush();
        mycontext=this;
        x.Ext.init(this);
        //初始化图片加载框架
        Fresco.initialize(this);
    }

    private void initJpush() {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
    }

    private SQLHelper sqlHelper;

    public SQLHelper getSQLHelper() {
        // Built on the first call and reused on later calls.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(Application.this);
        }
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        // Closes the helper only if getSQLHelper has built one.
        if (sqlHelper != null) {
            sqlHelper.close();
        }
        super.onTerminate();
    }

    /**
     * Set in onCreate to this same instance, as a second static route to the context.
     */
    public static Context mycontext ;


}
