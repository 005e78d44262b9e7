/*
 * Describes which messages to remove: a null list means all messages, and otherwise the listed
 * ones. Each setter replaces the previous choice and returns this for chaining.
 */
package com.syroren.im.model.chat.store;

import com.syroren.im.model.chat.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class RemovingClauses {
    public List<Message> messages = new ArrayList<>();

    public RemovingClauses setClearAll() {
        messages = null;
        return this;
    }
    public RemovingClauses setOne(Message message) {
        messages = new ArrayList<>();
        messages.add(message);
        return this;
    }
    /**
     * Copies the set into a new list, so the list has no duplicates and follows the set's
     * iteration order.
     */
    public RemovingClauses setSome(Set<Message> some) {
        messages = new ArrayList<>(some);
        return this;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RemovingClauses{");
        if (messages == null) {
            sb.append("All");
        } else if (messages.size() == 1) {
            sb.append("One");
        } else {
            sb.append("Some");
        }
        sb.append("}");

        return sb.toString();
    }
}
