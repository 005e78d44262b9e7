/*
 * Works in two steps. A query on the chat's message table picks the newest undeleted row and
 * updates the in-memory Chat. Then one raw UPDATE on conversation_indexes, keyed by the chat's
 * target id string, saves what the Chat now holds.
 */
package com.syroren.im._internals;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * Makes the chat's latest message the newest one still in its message table (none when the table
 * is empty) and writes that, the timestamp and the unread count to the chat's row.
 */
public final class ActUpdateChatLatestMsg implements DBService.Action {
    private final Chat chat;

    ActUpdateChatLatestMsg(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        DatabaseTableConfig<BeanMessage> tableCfg = BeanMessage.conversationConfig(chat.getTarget());
        Dao<BeanMessage, String> messages = daos.create(tableCfg, null);
        // Newest means highest rowId, the latest inserted row, not the largest message timestamp.
        // Flagged rows are skipped, so a deleted last message gives way to the one before it.
        List<BeanMessage> newest = messages.queryBuilder().orderByRaw("rowId DESC").limit(1L)
                .where().ne(BeanMessage.FieldDelFlag, true).query();
        Message latest = newest.isEmpty() ? null : BeanMessage.toMessage(newest.get(0));
        chat.setLatestMsg(latest);
        // With no message left, the chat keeps its earlier timestamp while its latest message
        // becomes empty.
        if (latest != null) {
            chat.setTimestamp(latest.getTimestamp());
        }
        // An empty string, not null, stands for no latest message in the column, and a null from
        // the encoder is turned into an empty string as well.
        String latestString = latest != null ? BeanConversation.codecs.encode(latest) : "";
        Dao<BeanConversation, String> conversations = daos.create(null, BeanConversation.class);
        conversations.updateRaw(String.format(Locale.US, "UPDATE conversation_indexes SET %s = ?, %s = ?, %s = ? WHERE %s = ?",
                BeanConversation.FIELD_LATEST_MSG, BeanConversation.FIELD_TIMESTAMP,
                BeanConversation.FIELD_UNREAD_NUM, BeanConversation.FieldName),
                latestString == null ? "" : latestString, String.valueOf(chat.getTimestamp()),
                String.valueOf(chat.getUnreadNum()), IDFactory.makeString(chat.getTarget()));
    }

    @Override
    public String toString() {
        return "Hummer.UpdateChatLatestMsg | chat: " + chat;
    }
}
