/*
 * A database action on one chat's own message table. A null message list in the clauses empties
 * the table. Otherwise each listed message gets its delete flag set by key, with one update per
 * message, and its row stays in the table.
 */
package com.syroren.im._internals;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.store.RemovingClauses;

import java.sql.SQLException;
import java.util.Locale;

/**
 * Removes messages of a chat: all rows when the clauses clear all, otherwise marks the given
 * messages deleted (fetching skips deleted rows).
 */
public final class ActRemoveMessages implements DBService.Action {
    private final Chat chat;
    private final RemovingClauses clauses;

    ActRemoveMessages(Chat chat, RemovingClauses clauses) {
        this.chat = chat;
        this.clauses = clauses;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        DatabaseTableConfig<BeanMessage> tableCfg = BeanMessage.conversationConfig(chat.getTarget());
        // Null means remove all. An empty list runs no update and leaves the table as it is.
        if (clauses.messages == null) {
            TableUtils.clearTable(helper.getConnectionSource(), tableCfg);
            return;
        }
        Dao<BeanMessage, String> dao = daos.create(tableCfg, null);
        // The table name comes from this chat's config, since each chat has its own table. The key
        // is bound as a parameter, so a uuid with no row updates nothing.
        String sql = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = ?",
                tableCfg.getTableName(), BeanMessage.FieldDelFlag, BeanMessage.FieldKey);
        for (Message message : clauses.messages) {
            dao.updateRaw(sql, message.getUuid());
        }
    }

    @Override
    public String toString() {
        return "Hummer.RemoveMessages | chat: " + chat + ", clauses: " + clauses;
    }
}
