/*
 * Maps a message row used both by each per-chat table conversation_<id> and by
 * pending_chat_messages; only the table config differs. Messages become rows through codecs, which
 * split a Message into a key and content and name its type. Rows become messages by decoding type,
 * key and content back, and any row that decodes to null is dropped.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BeanMessage implements Serializable {
    @DatabaseField(id = true, dataType = DataType.STRING, columnName = FieldKey)
    String key; // unique id of message

    /**
     * Holds the name from codecs.getDataType and is handed back to codecs.decode, so a stored type
     * must stay decodable.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = FieldType)
    String type; // registered codec names

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = FieldContent)
    String content; // encoded representation of target message

    /**
     * Rows built by fromMessage start false, and ActFetchMessages filters on this column.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, columnName = FieldDelFlag)
    boolean deleted;

    @DatabaseField(canBeNull = false, dataType = DataType.LONG, columnName = "ts")
    long ts; // timestamp

    final static String FieldKey = "key";
    final static String FieldType = "type";
    /**
     * These column names are used in raw SQL by the fetch and add-or-update actions, so they must
     * match the annotations above.
     */
    final static String FieldDelFlag = "deleted";
    final static String FieldContent = "content";
    final static String FieldTimestamp = "";

    public BeanMessage() {
    }

    private BeanMessage(String _key, String _type, String _content, Long _ts) {
        content = _content;
        key = _key;
        type = _type;
        deleted = false;
        // A null timestamp leaves ts at 0.
        if (_ts != null) {
            ts = _ts;
        }
    }

    static DatabaseTableConfig<BeanMessage> conversationConfig(Identifiable target) {
        DatabaseTableConfig<BeanMessage> cfg = new DatabaseTableConfig();
        // Example: an IDFactory string s maps to table conversation_s, the same name
        // ActFixConversationsIfNeeded builds when it drops a table.
        cfg.setTableName("conversation_" + IDFactory.makeString(target));
        cfg.setDataClass(BeanMessage.class);
        return cfg;
    }

    static BeanMessage fromMessage(Message message, Long timestamp) {
        DBMessageData encoded = codecs.encode(message);
        return new BeanMessage(encoded.key, codecs.getDataType(message), encoded.content, timestamp);
    }

    static List<BeanMessage> fromMessages(List<Message> list) {
        List<BeanMessage> ret = new ArrayList<>();
        for (Message m : list) {
            // Each message gets its own currentTimeMillis reading, so timestamps within one list
            // can differ.
            ret.add(fromMessage(m, System.currentTimeMillis()));
        }
        return ret;
    }

    public final static CodecManager<String, DBMessageData, Message> codecs = new CodecManager();

    static Message toMessage(BeanMessage beanMessage) {
        return codecs.decode(beanMessage.type, new DBMessageData(beanMessage.key, beanMessage.content));
    }

    static List<Message> toMessages(List<BeanMessage> beanMessages) {
        List<Message> ret = new ArrayList<>();
        for (BeanMessage message : beanMessages) {
            Message decoded = toMessage(message);
            if (decoded != null) {
                ret.add(decoded);
            }
        }
        return ret;
    }

    static DatabaseTableConfig<BeanMessage> pendingConfig() {
        DatabaseTableConfig<BeanMessage> cfg = new DatabaseTableConfig();
        cfg.setTableName("pending_chat_messages");
        cfg.setDataClass(BeanMessage.class);
        return cfg;
    }

    @Override
    public String toString() {
        return "BeanMessage{" + key + ", " + type + ", " + content + '}';
    }

    /**
     * Immutable key and content pair that codecs produce on encode and consume on decode.
     */
    public static class DBMessageData {
        public final String key;
        public final String content;

        public DBMessageData(String k, String c) {
            key = k;
            content = c;
        }

        @Override
        public String toString() {
            return "DBMessageData{" + key + ", " + content + '}';
        }
    }
}
