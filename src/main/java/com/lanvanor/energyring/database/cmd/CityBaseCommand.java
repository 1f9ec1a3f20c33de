/*
 * Runs one task against the city database: execute() gets the database from CityDatabaseManager,
 * passes it to the subclass's doInBackground, releases it and returns whatever the task produced.
 * The listener is only stored here for an executor to read; execute itself never calls it.
 */
package com.lanvanor.energyring.database.cmd;

import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.helper.CityDatabaseManager;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.entities.CityDatabaseEntity;

import java.util.List;

public abstract class CityBaseCommand<T> {


    public abstract static class NoReturnCmd extends CityBaseCommand<Void> {
    }


    public DataListener<T> getDataListener() {
        return listener;
    }

    public void setDataListener(DataListener<T> listener) {
        this.listener = listener;
    }

    public CityBaseCommand() {
    }

    public CityBaseCommand(DataListener<T> listener) {
        this.listener = listener;
    }

    private DataListener<T> listener;

    /**
     * Final, so subclasses change only the work done in doInBackground and never the
     * get-run-release order around it.
     */
    final public T execute() {
        T t = null;
        SQLiteDatabase db = CityDatabaseManager.getDatabase();
        t = doInBackground(db);
        DatabaseManager.releaseDatabase();
        return t;
    }

    protected abstract T doInBackground(SQLiteDatabase db);

    public abstract static class CityCommand extends CityBaseCommand<List<CityDatabaseEntity>> {

        public CityCommand(DataListener<List<CityDatabaseEntity>> listener) {
            setDataListener(listener);
        }

    }

}
