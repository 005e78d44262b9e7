/*
 * Opens one SQLite database per app, region and logged-in user on the "hmr_db" worker queue, hands
 * out ORMLite DAOs cached by table name or bean class, and runs submitted actions on that same
 * queue. The outcome of each action is reported through a RichCompletion. openService must
 * complete before create, execute or the version getters are used, because they all read dbHelper,
 * which only openService sets. The open completion is not fired by openService itself:
 * XDBHelper.onOpen dispatches it while getWritableDatabase runs. closeService and every running
 * action hold the cachedDao lock, so a close waits for an action in progress.
 */
package com.syroren.im.db._internals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import junit.framework.Assert;

public final class DBServiceImpl implements
        ServiceProvider.Service, DBService, DBService.DaoSet {
    private static final String TAG = "DBService";
    /**
     * Passed to the helper as the schema version; when an existing file has a lower version,
     * SQLiteOpenHelper calls onUpgrade, which records both numbers.
     */
    private static int DB_VERSION = 2;

    /**
     * openService and every executed action are posted to this one queue rather than run on the
     * caller's thread.
     */
    private static final DispatchQueue dbQueue
            = new DispatchQueue(new DispatchQueue.WorkerHandler("hmr_db"));

    /**
     * Static, so it is shared by all instances; the keys come from daoName. The map also serves as
     * the lock between execute and closeService.
     */
    private static final Map<String, Dao> cachedDao = new HashMap<>();

    /**
     * Builds the cache key; for example, no config and class com.x.Foo gives "model|com.x.Foo",
     * and a config with table "msg" gives "table|msg". The prefixes keep a table name apart from a
     * class name. With no table name and a null class, the assert throws.
     */
    private <T> String daoName(DatabaseTableConfig<T> config, Class<T> classz) {
        if (config == null || config.getTableName() == null) {
            Assert.assertNotNull("如果没有明确的表名，则应提供可以确定表名的Bean类型", classz);
            return "model|" + classz.getName();
        } else {
            return "table|" + config.getTableName();
        }
    }

    /*
     * ################################
     * #         DBService            #
     * ################################
     */

    private XDBHelper dbHelper;

    @Override
    public <T, ID> Dao<T, ID> create(DatabaseTableConfig<T> config, Class classz) throws SQLException {
        // A cached DAO is returned as is, so each key is built at most once until it is removed or
        // the cache is cleared.
        String name = daoName(config, classz);
        Dao dao = cachedDao.get(name);
        if (dao == null) {
            // Clearing ORMLite's global DAO cache before and after leaves cachedDao as the only
            // place a DAO is kept, so clearing cachedDao in closeService drops every DAO.
            DaoManager.clearDaoCache();
            // Uses the same test as daoName, so the key always matches the way the DAO was built:
            // from the class when no table name is given, otherwise from the config.
            if (config == null || config.getTableName() == null)
                dao = DaoManager.createDao(dbHelper.getConnectionSource(), classz);
            else
                dao = DaoManager.createDao(dbHelper.getConnectionSource(), config);
            DaoManager.clearDaoCache();

            if (dao == null)
                Log.e("DBServiceImpl", Trace.once().method("create")
                        .info("dao", null));

            cachedDao.put(name, dao);
        }
        //noinspection unchecked
        return dao;
    }

    @Override
    public <Act extends DBService.Action> void execute(@NonNull final Act act) {
        execute(act, null);
    }

    @Override
    public <Act extends DBService.Action> void execute(@NonNull final Act act, @Nullable final RichCompletion completion) {
        // Returns at once; the action runs later on the DB queue, labelled with act.toString().
        dbQueue.async(act.toString(), new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, Trace.once().method("execute").msg(act));
                    // Holding the lock for the whole of process stops closeService from clearing
                    // the cache or closing the helper in the middle of an action.
                    synchronized (cachedDao) {
                        act.process(dbHelper, DBServiceImpl.this);
                    }
                    CompletionUtils.dispatchSuccess(completion);
                } catch (BreakByGuard e) {
                    if (e.err == null) {
                        CompletionUtils.dispatchSuccess(completion);
                    } else {
                        CompletionUtils.dispatchFailure(completion, e.err);
                    }
                } catch (SQLException e) {
                    // SQL failures map to error 1003 with the exception attached; only the cause
                    // is logged.
                    com.syroren.im.Error err = new com.syroren.im.Error(1003, "数据库访问异常", e);
                    Log.e(TAG, err, Trace.once().method("execute").msg(String.valueOf(e.getCause())));
                    CompletionUtils.dispatchFailure(completion, err);
                } catch (Throwable t) {
                    com.syroren.im.Error err;
                    // Any other throwable maps to 1011 when no user is logged in, otherwise to -1
                    // with the throwable's message.
                    if (HMR.getMe() == null) {
                        err = new com.syroren.im.Error(1011, "Missing login user");
                    } else {
                        err = new com.syroren.im.Error(-1, "Unknown exception: " + t.getLocalizedMessage());
                    }
                    CompletionUtils.dispatchFailure(completion, err);
                }
            }
        });
    }

    @Override
    public int getNewVersion() {
        // Set only by onUpgrade; for a freshly created or already current database both getters
        // return 0, the int default.
        return dbHelper.newVersion;
    }

    @Override
    public int getOldVersion() {
        return dbHelper.oldVersion;
    }

    /*
     * ################################
     * #         Service              #
     * ################################
     */

    @Override
    public Class[] inherentDynamicDependencies() {
        // openService builds the file name from HMR.getMe().getId(), so the user service is
        // declared as a dependency.
        return new Class[]{
                UserService.class
        };
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public void initService() {

    }

    @Override
    public void openService(@NonNull final RichCompletion completion) {
        // Runs on the DB queue, so the open is ordered with the actions queued there.
        dbQueue.async("openService" + "::" + TAG,
                new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty cache at open time is only logged; the old entries stay
                        // until cleared.
                        if (!cachedDao.isEmpty())
                            Log.e("DBServiceImpl", Trace.once().method("openService")
                                    .info("资源清理异常", null));

                        try {
                            // Locale.US keeps the digits ASCII; for example, appId 7, region type
                            // "t", region name "n" and user 42 give "hmr_7_t_n_42.db".
                            final String dbName = String.format(Locale.US,
                                    "hmr_%d_%s_%s_%d.db",
                                    HMRContext.appId, HMRContext.region.type, HMRContext.region.name,
                                    HMR.getMe().getId());

                            Log.i(TAG, Trace.once().method("openService")
                                    .info("VERSION", DB_VERSION).info("DB", dbName));

                            // The completion goes to the helper, whose onOpen reports success or
                            // failure.
                            dbHelper = new XDBHelper(HMRContext.getAppContext(),
                                    dbName, DB_VERSION, completion);
                            // Opening the database runs onCreate or onUpgrade and then onOpen on
                            // this thread.
                            dbHelper.getWritableDatabase();
                        } catch (Throwable t) {
                            com.syroren.im.Error err;
                            // Catches failures such as a null HMR.getMe() above: 1011 when no user
                            // is logged in, otherwise 1003 with the throwable attached.
                            if (HMR.getMe() == null) {
                                err = new com.syroren.im.Error(1011, "Missing login user");
                            } else {
                                err = new com.syroren.im.Error(1003, "Couldn't open database", t);
                            }
                            Log.e(TAG, err, Trace.once().method("openService").msg(String.valueOf(t)));
                            CompletionUtils.dispatchFailure(completion, err);
                        }
                    }
                });
    }

    @Override
    public void closeService() {
        // The cache is emptied first, so no DAO bound to the closed connection can be handed out
        // again. An action under way on the DB queue ends first: it may be caching a DAO of this
        // connection.
        synchronized (cachedDao) {
            cachedDao.clear();
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        }
    }

    @Override
    public <T> void remove(DatabaseTableConfig<T> config, Class<T> classz) {
        // Only drops the cache entry; the next create for the same key builds a new DAO.
        cachedDao.remove(daoName(config, classz));
    }

    /**
     * Bridges the SQLiteOpenHelper callbacks to the open completion and records the upgrade
     * versions.
     */
    private static class XDBHelper extends OrmLiteSqliteOpenHelper {

        /**
         * Held weakly, so get() can return null once nothing else holds the completion.
         */
        private final WeakReference<RichCompletion> completion;

        protected int oldVersion, newVersion;

        XDBHelper(Context context, String databaseName,
                  int dbVersion, RichCompletion completion) {
            super(context, databaseName, null, dbVersion);
            this.completion = new WeakReference<>(completion);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
            Log.i(TAG, Trace.once().method("onCreate"));
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            Log.i(TAG, Trace.once().method("onOpen")
                    .info("isOpen", db.isOpen()).info("readonly", db.isReadOnly()));
            // Success requires an open, writable database; a read-only open is reported as failure
            // 1003.
            if (db.isOpen() && !db.isReadOnly()) {
                CompletionUtils.dispatchSuccess(completion.get());
            } else {
                CompletionUtils.dispatchFailure(completion.get(),
                        new com.syroren.im.Error(1003, "Couldn't open database"));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            Log.i(TAG, Trace.once().method("onUpgrade"));
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }
    }
}
