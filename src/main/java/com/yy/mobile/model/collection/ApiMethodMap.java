package com.yy.mobile.model.collection;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Read-only map of JS API methods held by the immutable HostState. It copies the given map;
 * merging builds a new one (see AddUiModuleApiMethodReducer).
 */
public final class ApiMethodMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> map;

    public ApiMethodMap(Map<? extends K, ? extends V> map) {
        this.map = Collections.unmodifiableMap(new HashMap<K, V>(map));
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
