/*
 * Maps one row of conversation_indexes, keyed by the target's IDFactory string, and converts
 * between rows and Chat objects. The latest message is stored as text through codecs: an absent
 * message is written as an empty string, and an empty or null column is read back as null. The
 * column names are shared with raw SQL in the upgrade and unread-reset actions.
 */
package com.syroren.im._internals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = ("conversation_indexes"))
public class BeanConversation implements Serializable {
  @DatabaseField(id = true, unique = true, columnName = BeanConversation.FieldName)
  String name;
  @DatabaseField(columnName = BeanConversation.FieldExtra)
  String extra;
  /**
   * ActResetChatUnreadNum zeroes this counter directly in SQL, bypassing this object.
   */
  @DatabaseField(dataType = DataType.LONG, columnName = BeanConversation.FIELD_UNREAD_NUM)
  long unreadNum;
  @DatabaseField(dataType = DataType.STRING, columnName = BeanConversation.FIELD_LATEST_MSG, defaultValue = "")
  String latestMsg;
  @DatabaseField(dataType = DataType.LONG, columnName = BeanConversation.FIELD_TIMESTAMP)
  long timestamp;
  /**
   * Encodes the latest message to a string on write; decoding always passes CODEC_TYPE_NAME as the
   * type rather than a stored one.
   */
  public final static CodecManager<String, String, Message> codecs = new CodecManager();


  static final String FieldName = "name";
  static final String FieldExtra = "extra";
  /**
   * unread_num, latest_msg and timestamp are the columns ActChatUpgrade adds to version-1 tables,
   * so renaming them breaks that migration and the raw unread update.
   */
  static final String FIELD_UNREAD_NUM = "unread_num";
  static final String FIELD_LATEST_MSG = "latest_msg";
  static final String FIELD_TIMESTAMP = "timestamp";
  static final String CODEC_TYPE_NAME = "chat_latest_message";

  public BeanConversation() {
  }

  public BeanConversation(@NonNull String name, @Nullable String extra, long unreadNum, @NonNull String latestMsg, long timestamp) {
    this.name = name;
    this.extra = extra;
    this.unreadNum = unreadNum;
    this.latestMsg = latestMsg;
    this.timestamp = timestamp;
  }

  static BeanConversation fromConversation(@NonNull Chat chat) {
    BeanConversation bean = new BeanConversation();
    bean.name = IDFactory.makeString(chat.getTarget());
    bean.extra = chat.getExtra();
    bean.unreadNum = chat.getUnreadNum();
    bean.latestMsg = chat.getLatestMsg() != null ? codecs.encode(chat.getLatestMsg()) : "";
    bean.timestamp = chat.getTimestamp();
    return bean;
  }

  static List<BeanConversation> fromConversations(@NonNull List<Chat> cons) {
    List<BeanConversation> result = new ArrayList<>();
    for (Chat item : cons) {
      result.add(fromConversation(item));
    }

    return result;
  }

  static Chat toConversation(@NonNull BeanConversation bean) {
    // IDFactory can return null for a name it rejects, which gives a Chat with a null target;
    // ActFixConversationsIfNeeded deletes rows like that.
    Identifiable target = IDFactory.makeId(bean.name);
    Message latestMsg = (bean.latestMsg != null && bean.latestMsg.length() > 0 ? codecs.decode(BeanConversation.CODEC_TYPE_NAME,bean.latestMsg) : null);
    return new Chat(target, bean.extra, bean.unreadNum, latestMsg, bean.timestamp);
  }

  static List<Chat> toConversations(@NonNull List<BeanConversation> beans) {
    List<Chat> result = new ArrayList<>();
    for (BeanConversation item : beans) {
      result.add(BeanConversation.toConversation(item));
    }

    return result;
  }

  @Override
  public String toString() {
    return "BeanConversation{" + name + "}";
  }
}
