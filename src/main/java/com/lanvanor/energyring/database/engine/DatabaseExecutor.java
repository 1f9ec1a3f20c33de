/*
 * Does for main-database commands what the city executor does for city commands, but on its own
 * HandlerThread, so the two queues run alongside each other while each still runs its commands
 * strictly one after another in post order.
 */
package com.lanvanor.energyring.database.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.cmd.Command;

public class DatabaseExecutor {

    private static final HandlerThread HT = new HandlerThread(
            DatabaseExecutor.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
    private static final Handler mAsyncHandler;
    private static final Handler mUIHandler;

    static DatabaseExecutor mDispatcher;
    static {
        HT.start();
        mAsyncHandler = new Handler(HT.getLooper());
        mUIHandler = new Handler(Looper.getMainLooper());

        mDispatcher = new DatabaseExecutor();
    }

    private DatabaseExecutor() {
    }

    public static DatabaseExecutor getExecutor() {
        return mDispatcher;
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * Shares the command queue, so a posted Runnable runs only after the commands already queued
     * ahead of it.
     */
    public void submitAsync(Runnable r) {
        mAsyncHandler.post(r);
    }

    public <T> void execute(final Command<T> command) {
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

    /**
     * Posting to the main looper makes onComplete run on the UI thread, after any messages already
     * queued there.
     */
    private <T> void postResult(final T r, final DataListener<T> listener) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(r);
            }
        });
    }
}
