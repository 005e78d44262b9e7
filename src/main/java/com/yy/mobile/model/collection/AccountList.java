package com.yy.mobile.model.collection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Read-only list held by the immutable HostState. It copies the given elements, so later changes
 * to the source do not reach the state.
 */
public final class AccountList<T> extends AbstractList<T> {
    private final List<T> items;

    public AccountList(Collection<? extends T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
