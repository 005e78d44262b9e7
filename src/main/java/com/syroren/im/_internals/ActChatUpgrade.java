/*
 * Migrates the conversation index table when the database version has changed. Equal versions
 * finish at once. Only an upgrade from version 1 adds the latest_msg, unread_num and timestamp
 * columns, then queues a query of all rows and one ActUpdateChatLatestMsg action per row before
 * reporting success. Any other pair of versions reports success without changes.
 */
package com.syroren.im._internals;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBActions;
import com.syroren.im.db.DBService;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/** Upgrade conversations */
public class ActChatUpgrade implements DBService.Action {

    private static String TAG = "ActChatUpgrade";

    private RichCompletion completion;

    ActChatUpgrade(RichCompletion completion) {
        this.completion = completion;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        Log.i(TAG, Trace.once("Upgrade conversation table"));
        int oldVersion     = HMR.getService(DBService.class).getOldVersion();
        final int newVersion = HMR.getService(DBService.class).getNewVersion();

        if ((oldVersion == newVersion)) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }
        Dao<BeanConversation, String> dao = daos.create(null, BeanConversation.class);
        // Example: versions 1 to 2 migrate, while 2 to 3 or 2 to 1 take the else branch and change
        // nothing.
        if (oldVersion < newVersion && oldVersion == 1) {
            dao.executeRaw("ALTER TABLE `" + dao.getTableName() + "` ADD COLUMN latest_msg TEXT;");
            dao.executeRaw("ALTER TABLE `" + dao.getTableName() + "` ADD COLUMN unread_num INTEGER;");
            dao.executeRaw("ALTER TABLE `" + dao.getTableName() + "` ADD COLUMN timestamp REAL;");

            // The refill runs as further DBService actions queued after the ALTER statements;
            // success is dispatched right after every per-chat update has been passed to execute.
            HMR.getService(DBService.class).execute(new DBActions().queryAll(BeanConversation.class, new DBActions.QueryAcceptor<BeanConversation>() {
                @Override
                public void onQueryResults(List<BeanConversation> result) {
                    for (BeanConversation bean : result) {
                        HMR.getService(DBService.class).execute(new ActUpdateChatLatestMsg(BeanConversation.toConversation(bean)));
                    }
                    CompletionUtils.dispatchSuccess(completion);
                }
            }));
        } else {
            // only a version-1 table needs the new columns
            CompletionUtils.dispatchSuccess(completion);
        }
    }
}
