/*
 * A value object for a user, where the uid alone decides equality, hashing and the anonymous
 * check.
 */
package com.syroren.im.model.id;

/**
 * A user, identified by uid. Uid 0 is the anonymous user.
 */
public final class User extends Identifiable {
    private final long id;

    public User(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public boolean isAnonymous() {
        return id == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XOR of its halves, so uid 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "User{" + id + "}";
    }
}
