/*
 * Saves one chat message into that chat's own message table as an upsert run by DBService. The
 * message is encoded to a row and its key is looked up: a missing key inserts the full row, while
 * an existing key rewrites only the content column. The callback then learns which of the two
 * happened.
 */
package com.syroren.im._internals;

import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Locale;

public
final class ActAddOrUpdateMessage implements DBService.Action {
    /**
     * Called after the write; firstTime is true for an insert and false for an update.
     */
    public interface Callback {
        void afterSaved(boolean firstTime);
    }

    private final Chat chat;
    private final Message message;
    private final Callback completion;

    ActAddOrUpdateMessage(Chat chat, Message message, Callback completion) {
        this.chat = chat;
        this.message = message;
        this.completion = completion;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        BeanMessage dbMessage = BeanMessage.fromMessage(message, System.currentTimeMillis());
        DatabaseTableConfig<BeanMessage> tableCfg = BeanMessage.conversationConfig(chat.getTarget());

        // If message exists, then update content; else add new message.
        if (!daos.create(tableCfg, null).idExists(dbMessage.key)) {
            daos.create(tableCfg, null).create(dbMessage);
            completion.afterSaved(true);
        } else {
            // only `content` is updated, via updateRaw
            String sql = String.format(Locale.US, "UPDATE %s SET %s = ? WHERE key = ?", tableCfg.getTableName(), BeanMessage.FieldContent);
            daos.create(tableCfg, null).updateRaw(sql, dbMessage.content, dbMessage.key);
            completion.afterSaved(false);
        }
    }

    @Override
    public String toString() {
        return "Hummer.ActAddOrUpdateMessage | chat: " + chat + ", message: " + message;
    }
}
