/*
 * Runs city-database commands off the main thread and hands their results back to it. A single
 * background HandlerThread, started when the class loads, queues every command, so they run one at
 * a time in the order posted; each result then goes to the command's listener on the main looper.
 */
package com.lanvanor.energyring.database.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.cmd.CityBaseCommand;

public class CityDatabaseExecutor {

    private static final HandlerThread HT = new HandlerThread(
            CityDatabaseExecutor.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
    private static final Handler mAsyncHandler;
    private static final Handler mUIHandler;

    static CityDatabaseExecutor mDispatcher;
    static {
        HT.start();
        mAsyncHandler = new Handler(HT.getLooper());
        mUIHandler = new Handler(Looper.getMainLooper());

        mDispatcher = new CityDatabaseExecutor();
    }

    private CityDatabaseExecutor() {
    }

    public static CityDatabaseExecutor getExecutor() {
        return mDispatcher;
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public void submitAsync(Runnable r) {
        mAsyncHandler.post(r);
    }

    /**
     * Returns at once. The listener is read only after the command finishes, so one set before
     * then still receives the result, and with none the result is dropped.
     */
    public <T> void execute(final CityBaseCommand<T> command) {
        mAsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                T r = command.execute();
                if (command.getDataListener() != null) {
                    postResult(r, command.getDataListener());
                }
            }
        });
    }

    private <T> void postResult(final T r, final DataListener<T> listener) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(r);
            }
        });
    }
}
