package com.syroren.im.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.syroren.im.model.completion.RichCompletion;

import java.sql.SQLException;

/**
 * The user's database: actions run one after the other on the database thread.
 */
public interface DBService {

    interface Action {
        void process(OrmLiteSqliteOpenHelper helper, DaoSet daos) throws SQLException;
    }

    /** The DAOs of the open database, one per table, kept until the table is dropped. */
    interface DaoSet {
        <T, ID> Dao<T, ID> create(DatabaseTableConfig<T> config, Class classz) throws SQLException;

        <T> void remove(DatabaseTableConfig<T> config, Class<T> classz);
    }

    /** Thrown by a guard to end a batch; err null ends it as a success. */
    class BreakByGuard extends SQLException {
        public final com.syroren.im.Error err;

        public BreakByGuard(com.syroren.im.Error err) {
            super(String.valueOf(err));
            this.err = err;
        }
    }

    <Act extends Action> void execute(@NonNull Act act);

    <Act extends Action> void execute(@NonNull Act act, @Nullable RichCompletion completion);

    int getOldVersion();

    int getNewVersion();
}
