/*
 * Base for tasks against the main database, in the same shape as the city variant: execute() gets
 * the database from DatabaseManager, hands it to doInBackground, releases it and returns the
 * result. Each nested abstract class only fixes the result type, mostly a list of one entity kind,
 * so a concrete task supplies just doInBackground and a matching listener. The listener is held
 * for an executor, which passes the result to it; nothing here invokes it.
 */
package com.lanvanor.energyring.database.cmd;

import android.database.sqlite.SQLiteDatabase;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.entities.PkAdvBaseEntity;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;

import java.util.List;

public abstract class Command<T> {


    /**
     * For tasks with no result: with Void as the type, doInBackground can only return null, so any
     * listener receives null.
     */
    public abstract static class NoReturnCmd extends Command<Void> {
    }

    public DataListener<T> getDataListener() {
        return listener;
    }

    public void setDataListener(DataListener<T> listener) {
        this.listener = listener;
    }

    public Command() {
    }

    public Command(DataListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Null unless given through a constructor or setDataListener; an executor skips the callback
     * while it is null.
     */
    private DataListener<T> listener;

    /**
     * Runs synchronously on whichever thread calls it; the executor calls it from its background
     * thread. The database is released as soon as doInBackground returns.
     */
    final public T execute() {
        T t = null;
        SQLiteDatabase db = DatabaseManager.getDatabase();
        t = doInBackground(db);
        DatabaseManager.releaseDatabase();
        return t;
    }

    /**
     * Receives the database opened by execute, which releases it right after this returns, so all
     * work with it happens inside this call.
     */
    protected abstract T doInBackground(SQLiteDatabase db);

    public abstract static class PkAdvCommand extends Command<List<PkAdvBaseEntity>> {

        /**
         * Sets the listener after the implicit no-argument super() has run, which has the same
         * effect as the super(listener) used by the later subclasses.
         */
        public PkAdvCommand(DataListener<List<PkAdvBaseEntity>> listener) {
            setDataListener(listener);
        }
    }

    public abstract static class StudyListCommand extends Command<List<StudyListBaseEntity.StudyListEntity>> {

        public StudyListCommand(DataListener<List<StudyListBaseEntity.StudyListEntity>> listener) {
            setDataListener(listener);
        }

    }

    /**
     * Unlike its siblings this keeps the result type open, so each concrete subclass picks what it
     * returns.
     */
    public abstract static class EnergyRingArticleListCommand<T> extends Command<T> {
        public EnergyRingArticleListCommand(DataListener<T> listener) {
            super(listener);
        }
    }

    public abstract static class StudySearchListCommand extends Command<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> {
        public StudySearchListCommand(DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener) {
            super(listener);
        }
    }

    public abstract static class EnergyRingArticleCommentCommand extends Command<List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity>> {
        public EnergyRingArticleCommentCommand(DataListener<List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity>> listener) {
            super(listener);
        }
    }

    public abstract static class StudyArticleCommentCommand extends Command<List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>> {
        public StudyArticleCommentCommand(DataListener<List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>> listener) {
            super(listener);
        }
    }


    public abstract static class PkDailyRankCommand extends Command<List<DailyPKRankListBaseEntity.DailyPKRankEntity>> {
        public PkDailyRankCommand(DataListener<List<DailyPKRankListBaseEntity.DailyPKRankEntity>> listener) {
            super(listener);
        }
    }

    public abstract static class PkAdvanceDetailCommand extends Command<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity>> {
        public PkAdvanceDetailCommand(DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity>> listener) {
            super(listener);
        }
    }

    public abstract static class PkAdvanceCommentCommand extends Command<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>> {
        public PkAdvanceCommentCommand(DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>> listener) {
            super(listener);
        }
    }

}
