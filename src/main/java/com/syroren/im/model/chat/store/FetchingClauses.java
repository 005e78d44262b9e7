/*
 * Holds optional criteria for fetching messages from a store: a cutoff message or timestamp, a
 * count limit, content types and senders. Every field starts null and is filled by fluent setters
 * that return this, so calls can be chained. Getters return null for anything not set, and
 * toString summarises the criteria for logs.
 */
package com.syroren.im.model.chat.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.Identifiable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class FetchingClauses {
    private Message beforeMessage;
    private Long beforeTimestamp;
    private Integer limit;
    private Set<Class<Content>> messageTypes;
    private Set<Identifiable> senders;

    @Nullable
    public Message getBeforeMessage() {
        return beforeMessage;
    }

    @Nullable
    public Long getBeforeTimestamp() {
        return beforeTimestamp;
    }

    @Nullable
    public Integer getLimit() {
        return limit;
    }

    @Nullable
    public Set<Class<Content>> getMessageTypes() {
        return messageTypes;
    }

    @Nullable
    public Set<Identifiable> getSenders() {
        return senders;
    }

    /**
     * Each setter overwrites any earlier value. Nothing here validates the argument or checks how
     * the criteria combine.
     */
    public FetchingClauses setBeforeMessage(@NonNull Message message) {
        beforeMessage = message;
        return this;
    }
    public FetchingClauses setBeforeTimestamp(@NonNull Long timestamp) {
        beforeTimestamp = timestamp;
        return this;
    }
    public FetchingClauses setLimit(@NonNull Integer limit) {
        this.limit = limit;
        return this;
    }
    /**
     * The set is stored by reference, not copied, so later changes the caller makes to it show
     * through getMessageTypes.
     */
    public FetchingClauses setMessageTypes(Set<Class<Content>> types) {
        messageTypes = types;
        return this;
    }
    public FetchingClauses setSenders(Set<Identifiable> senders) {
        this.senders = senders;
        return this;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FetchingClauses{");
        // With neither limit nor beforeMessage set, this prints "All" and leaves out the
        // timestamp, senders and types. Otherwise every set field is listed: a limit of 20 and
        // three senders give "FetchingClauses{limit: 20, senders.size: 3}".
        if (limit == null && beforeMessage == null) {
            sb.append("All");
        } else {
            List<String> desList = new ArrayList<>();
            if (beforeMessage != null) {
                desList.add("before: " + beforeMessage);
            }
            if (limit != null) {
                desList.add("limit: " + limit);
            }
            if (beforeTimestamp != null) {
                desList.add("beforeTime: " + beforeTimestamp);
            }
            if (senders != null) {
                desList.add("senders.size: " + senders.size());
            }
            if (messageTypes != null) {
                desList.add("messageTypes.size: " + messageTypes.size());
            }

            sb.append(TextUtils.join(", ", desList));
        }
        sb.append("}");

        return sb.toString();
    }
}
