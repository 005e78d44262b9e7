/*
 * Collects database operations into an ordered batch that is itself one DBService.Action. Each
 * builder method wraps its arguments in an anonymous Action, appends it to the commands list and
 * returns this, so calls chain. Nothing touches the database until process is called with an open
 * helper and a DaoSet; it then runs the steps in the order they were added. Daos are looked up in
 * the DaoSet by a DatabaseTableConfig, a model class or both. Table create and drop steps clear
 * the ORMLite DAO cache and update the DaoSet, and a guard step can stop the rest of the batch by
 * throwing DBService.BreakByGuard.
 */
package com.syroren.im.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the batch is itself an Action, it can be passed wherever one Action is expected,
 * including into another batch through custom.
 */
public final class DBActions implements DBService.Action {
    
    public DBActions() {}
    
    /**
     * Receives the full result list of a queryAll step. It is called synchronously inside process,
     * between the steps before and after it.
     */
    public interface QueryAcceptor<R> {
        void onQueryResults(List<R> entries);
    }
    
    /**
     * Receives the single result of a queryById step, which is whatever Dao.queryForId returns and
     * may be null when no row has that id.
     */
    public interface QueryOneAcceptor<R> {
        void onQueryResult(R result);
    }
    
    /**
     * Asked by a guard step when the batch runs, not when it is built; returning true stops the
     * batch at that point.
     */
    public interface Guarder {
        boolean shouldBreak();
    }
    
    /**
     * Steps in insertion order. process walks this list as it is, so the order of builder calls is
     * the execution order.
     */
    private List<DBService.Action> commands = new ArrayList<>();
    
    /**
     * Queues an insert of model. Both tableConfig, which may be null here, and the model's runtime
     * class from getClass() are handed to DaoSet.create to obtain the dao. A null tableConfig also
     * drops the table part from toString.
     */
    public <T> DBActions create(final @NonNull T model,
                                final DatabaseTableConfig<T> tableConfig) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, Object> dao = daos.create(tableConfig,
                                                         model.getClass());
                        // Any SQLException from the insert leaves process uncaught and skips every
                        // later step.
                        dao.create(model);
                    }
                    
                    @Override
                    public String toString() {
                        // The description relies on the model's own toString; the table name is
                        // added only when a config was given.
                        String tostr = "Create | model: " + model;
                        if (tableConfig != null) {
                            tostr += (", table: " + tableConfig.getTableName());
                        }
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Like create, but ORMLite's createIfNotExists first looks the model up by its id and inserts
     * only when no row exists. Repeating the step therefore leaves one row.
     */
    public <T> DBActions createIfNotExists(final @NonNull T model,
                                           final DatabaseTableConfig<T> tableConfig) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, Object> dao = daos.create(tableConfig,
                                                         model.getClass());
                        dao.createIfNotExists(model);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "createIfNotExists | model: " + model;
                        if (tableConfig != null) {
                            tostr += (", table: " + tableConfig.getTableName());
                        }
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues creation of the table described by tableConfig. A missing table name is only logged
     * at build time; the step is still queued and runs with that config.
     */
    public <T> DBActions createTableIfNeeded(final @NonNull DatabaseTableConfig<T> tableConfig) {
        if (tableConfig.getTableName() == null) {
            Log.e("DBActions",
                  Trace.once().method("createTableIfNeeded")
                          .info("使用tableConfigs新建数据表时，必须为其指定数据表名", null));
        }
        
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        // An existing table is left as it is, so this step can run on every start
                        // without failing.
                        TableUtils.createTableIfNotExists(helper.getConnectionSource(),
                                                          tableConfig);
                        // The global DAO cache is cleared after the schema change, before the dao
                        // is registered in the DaoSet. This keeps a dao cached before the table
                        // existed from being reused. The registration passes the config alone,
                        // with no class.
                        DaoManager.clearDaoCache();
                        daos.create(tableConfig,
                                    null);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "CreateTableIfNeeded | table: " + tableConfig.getTableName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Same steps as the config variant, keyed by the annotated model class. No name check is done
     * here because ORMLite takes the table name from the class.
     */
    public <T> DBActions createTableIfNeeded(final @NonNull Class<T> modelClass) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        TableUtils.createTableIfNotExists(helper.getConnectionSource(),
                                                          modelClass);
                        DaoManager.clearDaoCache();
                        daos.create(null,
                                    modelClass);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "CreateTableIfNeeded | modelClass: " + modelClass.getSimpleName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Appends any Action, which may itself be another DBActions. It runs with the same helper and
     * DaoSet as the surrounding steps.
     */
    public DBActions custom(final @NonNull DBService.Action command) {
        commands.add(command);
        return this;
    }
    
    /**
     * Queues removal of the row matching model. The dao lookup is the same as in create, and a
     * failure stops the remaining steps.
     */
    public <T> DBActions delete(final @NonNull T model,
                                final DatabaseTableConfig<T> tableConfig) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, Object> dao = daos.create(tableConfig,
                                                         model.getClass());
                        dao.delete(model);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "Delete | model: " + model;
                        if (tableConfig != null) {
                            tostr += (", table: " + tableConfig.getTableName());
                        }
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues removal of every row in the table; the table itself stays. As in createTableIfNeeded,
     * a missing name is only logged.
     */
    public <T> DBActions deleteAll(final @NonNull DatabaseTableConfig<T> tableConfig) {
        if (tableConfig.getTableName() == null) {
            Log.e("DBActions",
                  Trace.once().method("deleteAll")
                          .info("使用tableConfigs进行数据清除时，必须为其指定数据表名", null));
        }
        
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        // clearTable works on the connection source directly, so no dao is fetched
                        // and the DaoSet is left unchanged.
                        TableUtils.clearTable(helper.getConnectionSource(),
                                              tableConfig);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "DeleteAll | table: " + tableConfig.getTableName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Class-keyed form of deleteAll; the table is taken from the model class.
     */
    public <T> DBActions deleteAll(final @NonNull Class<T> modelClass) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        TableUtils.clearTable(helper.getConnectionSource(),
                                              modelClass);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "DeleteAll | modelClass: " + modelClass.getSimpleName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues a delete by primary key. The dao is looked up by config alone, so the config must
     * describe the table, and id must be of the table's key type I.
     */
    public <T, I> DBActions deleteById(final @NonNull DatabaseTableConfig<T> tableConfig,
                                       final @NonNull I id) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, I> dao = daos.create(tableConfig,
                                                    null);
                        dao.deleteById(id);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "DeleteById | table: " + tableConfig.getTableName()
                                       + ", id: " + id;
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Class-keyed form of deleteById; the dao is looked up by modelClass alone.
     */
    public <T, I> DBActions deleteById(final @NonNull Class<T> modelClass,
                                       final @NonNull I id) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, I> dao = daos.create(null,
                                                    modelClass);
                        dao.deleteById(id);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "DeleteById | modelClass: " + modelClass.getSimpleName()
                                       + ", id: " + id;
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues dropping the table. A missing name is only logged, and the step is queued anyway.
     */
    public <T> DBActions dropTableIfExist(final @NonNull DatabaseTableConfig<T> tableConfig) {
        if (tableConfig.getTableName() == null) {
            Log.e("DBActions",
                  Trace.once().method("dropTableIfExist")
                          .info("使用tableConfigs移除数据表时，必须为其指定数据表名", null));
        }
        
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        // The true argument makes ORMLite ignore errors, so dropping a table that
                        // does not exist does not fail the batch.
                        TableUtils.dropTable(helper.getConnectionSource(),
                                             tableConfig,
                                             true);
                        // The cache is cleared and the dao is removed from the DaoSet so that
                        // later steps cannot reach a dao for the dropped table. A later
                        // createTableIfNeeded in the same batch registers a fresh one.
                        DaoManager.clearDaoCache();
                        daos.remove(tableConfig, null);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "DropTableIfExist | table: " + tableConfig.getTableName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Class-keyed form of the drop. The cleanup is the same, but the DaoSet entry is removed by
     * class instead of by config.
     */
    public <T> DBActions dropTableIfExist(final @NonNull Class<T> modelClass) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        TableUtils.dropTable(helper.getConnectionSource(),
                                             modelClass,
                                             true);
                        DaoManager.clearDaoCache();
                        daos.remove(null, modelClass);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "DropTableIfExist | modelClass: " + modelClass.getSimpleName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues a check that runs when the batch runs. If guarder.shouldBreak() returns true,
     * BreakByGuard carrying errIfBreak is thrown. process does not catch it, so no later step
     * runs, while earlier steps have already executed.
     */
    public DBActions guard(final com.syroren.im.Error errIfBreak,
                           final @NonNull Guarder guarder) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws DBService.BreakByGuard {
                        if (guarder.shouldBreak()) {
                            throw new DBService.BreakByGuard(errIfBreak);
                        }
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "Guard";
                        return tostr;
                    }
                });
        return this;
    }
    
    // region DBService.Action interfaces
    
    @Override
    public void process(OrmLiteSqliteOpenHelper helper,
                        DBService.DaoSet daos) throws SQLException {
        // Strictly sequential: the first exception from any step, whether SQLException,
        // BreakByGuard or a runtime error from run, leaves the loop and skips the rest. An empty
        // batch does nothing.
        for (DBService.Action command : commands) {
            command.process(helper, daos);
        }
    }
    
    // endregion
    
    public <T> DBActions queryAll(final @NonNull DatabaseTableConfig<T> tableConfig,
                                  final @NonNull QueryAcceptor acceptor) {
        // Queues a read of all rows through the dao found by config alone. The acceptor is called
        // on the thread running process, before the next step starts, so later steps can use
        // whatever it records.
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, Object> dao = daos.create(tableConfig,
                                                         null);
                        List<T> results = dao.queryForAll();
                        acceptor
                                .onQueryResults(results);
                    }
                    
                    @Override
                    public String toString() {
                        // The config object itself is printed here, not just its table name as in
                        // the other config variants.
                        String tostr = "QueryAll | table: " + tableConfig;
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Class-keyed form of queryAll; the dao is looked up by modelClass alone, and the acceptor is
     * called the same way.
     */
    public <T> DBActions queryAll(final @NonNull Class<T> modelClass,
                                  final @NonNull QueryAcceptor acceptor) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, Object> dao = daos.create(null,
                                                         modelClass);
                        List<T> results = dao.queryForAll();
                        acceptor
                                .onQueryResults(results);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "QueryAll | modelClass: " + modelClass.getSimpleName();
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues a primary-key lookup through the dao found by config. The acceptor always gets called
     * once, even when the result is null.
     */
    public <T, ID> DBActions queryById(final @NonNull DatabaseTableConfig<T> tableConfig,
                                       final @NonNull ID id,
                                       final @NonNull QueryOneAcceptor acceptor) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, ID> dao = daos.create(tableConfig,
                                                     null);
                        T result = dao.queryForId(id);
                        acceptor
                                .onQueryResult(result);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "QueryById | table: " + tableConfig.getTableName()
                                       + ", id: " + id;
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Class-keyed form of queryById; id must match the model's key type.
     */
    public <T, ID> DBActions queryById(final @NonNull Class<T> modelClass,
                                       final @NonNull ID id,
                                       final @NonNull QueryOneAcceptor acceptor) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, ID> dao = daos.create(null,
                                                     modelClass);
                        T result = dao.queryForId(id);
                        acceptor
                                .onQueryResult(result);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "QueryById | modelClass: " + modelClass.getSimpleName()
                                       + ", id: " + id;
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Queues plain code to run between database steps on the same thread. It gets no helper or
     * dao, and any runtime exception it throws stops the batch like any other failure.
     */
    public DBActions run(final @NonNull Runnable action) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) {
                        action.run();
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "Custom";
                        return tostr;
                    }
                });
        return this;
    }
    
    /**
     * Same as the unnamed run, but the given name becomes the step's description in toString.
     */
    public DBActions run(final String name,
                         final @NonNull Runnable action) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) {
                        action.run();
                    }
                    
                    @Override
                    public String toString() {
                        return name;
                    }
                });
        return this;
    }
    
    @Override
    public String toString() {
        // A single step is shown by its own text. Otherwise each step is wrapped in braces and
        // joined; for example, a guard followed by a run gives DBActions{{Guard}, {Custom}}, and
        // an empty batch gives DBActions{}.
        String tostr;
        
        if (commands.size() == 1) {
            tostr = commands.get(0).toString();
        } else {
            List strings = new ArrayList();
            for (DBService.Action action : commands) {
                strings.add("{" + action.toString() + "}");
            }
            tostr = "DBActions{"
                    + TextUtils.join(", ",
                                     strings)
                    + "}";
        }
        
        return tostr;
    }
    
    /**
     * Queues an update of the stored row matching model's id. The dao lookup is the same as in
     * create, so the model must already carry the id of an existing row for the update to affect
     * anything.
     */
    public <T> DBActions update(final @NonNull T model,
                                final DatabaseTableConfig<T> tableConfig) {
        commands.add(
                new DBService.Action() {
                    @Override
                    public void process(OrmLiteSqliteOpenHelper helper,
                                        DBService.DaoSet daos) throws SQLException {
                        Dao<T, Object> dao = daos.create(tableConfig,
                                                         model.getClass());
                        dao.update(model);
                    }
                    
                    @Override
                    public String toString() {
                        String tostr = "Update | model: " + model;
                        if (tableConfig != null) {
                            tostr += (", table: " + tableConfig.getTableName());
                        }
                        return tostr;
                    }
                });
        return this;
    }
}
