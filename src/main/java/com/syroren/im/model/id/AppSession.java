/*
 * A value object naming an app session by a type string and a numeric id. Two sessions are equal
 * only when both parts match. A null type equals only another null type.
 */
package com.syroren.im.model.id;

/**
 * A session of an app (e.g. app 42 of type "chat"), identified by type and id.
 */
public final class AppSession extends Identifiable {
    private final String type;
    private final long id;

    public AppSession(String type, long id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppSession)) return false;
        AppSession other = (AppSession) o;
        return other.id == id && (type == null ? other.type == null : type.equals(other.type));
    }

    @Override
    public int hashCode() {
        // Folds the id's 64 bits into 32 by XOR of its halves, times 31, then adds the type's
        // hash, or 0 for a null type, so equal sessions hash alike.
        return (int) (id ^ (id >>> 32)) * 31 + (type == null ? 0 : type.hashCode());
    }

    @Override
    public String toString() {
        return "AppSession{" + type + ", " + id + "}";
    }
}
