package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

/**
 * The message could not be sent; error says why.
 */
public final class Failed implements Message.State {
    public final com.syroren.im.Error error;

    public Failed(com.syroren.im.Error error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "Failed{" + error + "}";
    }
}
