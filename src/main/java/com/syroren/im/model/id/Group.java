/*
 * A value object for a group whose equality and hash depend on the id alone.
 */
package com.syroren.im.model.id;

/**
 * A group, identified by its id.
 */
public final class Group extends Identifiable {
    private final long id;

    public Group(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Group && ((Group) o).id == id;
    }

    @Override
    public int hashCode() {
        // The added 1 separates it from User's hash for the same id: id 5 gives 5*31+1 = 156 here
        // against 5 for a User.
        return (int) (id ^ (id >>> 32)) * 31 + 1;
    }

    @Override
    public String toString() {
        return "Group{" + id + "}";
    }
}
