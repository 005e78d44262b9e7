package com.syroren.im._internals;

import com.syroren.im.db.DBService;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Fix conversations if necessary.
 *
 * <ul>
 *     <li>Delete conversations with illegal IDs, together with their message tables.</li>
 *     <li>Recreate missing message tables.</li>
 * </ul>
 */
public final class ActFixConversationsIfNeeded implements DBService.Action {

    /** Drop message table and delete existence */
    private void dropIllegalConversation(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos, BeanConversation conversation) {
        // delete existence of conversation
        try {
            daos.create(null, BeanConversation.class).deleteById(conversation.name);
        } catch (SQLException e) {
            // ignored
        }

        // drop message table
        try {
            DatabaseTableConfig tableCfg = new DatabaseTableConfig();
            tableCfg.setTableName("conversation_" + conversation.name);
            tableCfg.setDataClass(BeanMessage.class);
            TableUtils.dropTable(helper.getConnectionSource(), tableCfg, true);
            DaoManager.clearDaoCache();
        } catch (SQLException ignore) {
            // ignored
        }
    }

    /** Recreate the message table if it does not exist */
    private void recoverMissingMessageTable(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos, Identifiable target) {
        DatabaseTableConfig<BeanMessage> tableCfg = BeanMessage.conversationConfig(target);
        try {
            Dao<BeanMessage, ?> dao = daos.create(tableCfg, null);
            dao.queryRaw("SELECT * FROM "+ tableCfg.getTableName() + " LIMIT 1"); // do ping
        } catch (SQLException ignore) { // if table not exists, create it
            try {
                TableUtils.createTableIfNotExists(helper.getConnectionSource(), tableCfg);
            } catch (SQLException e) {
                // ignore it
            }
            DaoManager.clearDaoCache();
        }
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        Dao<BeanConversation, String> dao = daos.create(null, BeanConversation.class);
        List<BeanConversation> query;
        try {
            query = dao.queryForAll();
        } catch (SQLException e) { // table not exists, go away
            return;
        }

        for (BeanConversation conversation : query) {
            if (conversation.name == null) {
                continue;
            }
            Identifiable id = IDFactory.makeId(conversation.name);
            if (id == null) { // illegal id
                dropIllegalConversation(helper, daos, conversation);
                continue;
            }

            recoverMissingMessageTable(helper, daos, id);
        }

    }

    @Override
    public String toString() {
        return "Hummer.FixConversationsIfNeeded";
    }
}
