/*
 * A data-free Message.State; toString gives the name and nothing more.
 */
package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

public final class Revoked implements Message.State {
    @Override
    public String toString() {
        return "Revoked";
    }
}
