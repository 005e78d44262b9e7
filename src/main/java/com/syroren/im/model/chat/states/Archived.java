/*
 * A data-free Message.State whose only behavior is printing its name.
 */
package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

public final class Archived implements Message.State {
    @Override
    public String toString() {
        return "Archived";
    }
}
