package com.garvato.core.ent;

/** A failed ent request; a retry policy throws it when no attempt is left. */
public class EntError extends Exception {

    public EntError(String message) {
        super(message);
    }
}
