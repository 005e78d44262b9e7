/*
 * Process-wide singleton that collects string keys and class-plus-Intent cache entries in
 * insertion order until clear empties both lists. The getters return the live lists, so changes
 * made through them alter the shared state.
 */
package com.yy.peiwan.restore;

import android.content.Intent;

import com.yy.mobile.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RestoreManager{
    private List<String> keys;
    private List<RestoreCache> caches;
    private static class SingletonInstance {
        private static final RestoreManager instance = new RestoreManager();
    }
    public static RestoreManager getInstance() {
        return SingletonInstance.instance;
    }
    private RestoreManager() {
        keys = new ArrayList<>();
        caches = new ArrayList<>();
    }


    public void addKey(String key) {
        if (!CollectionUtils.isEmpty(key)) {
            // Duplicate keys are kept; only keys the isEmpty check rejects are dropped.
            keys.add(key);
        }
    }
    public void addCache(Class<?> targetClass,Intent intent) {
        if (caches !=null) {
            // Each call appends a new entry, even for a class already cached.
            RestoreCache cache = new RestoreCache();
            cache.setTargetClass(targetClass);
            cache.setIntent(intent);
            caches.add(cache);
        }
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<RestoreCache> getCaches() {
        return caches;
    }

    public void clear() {
        if (keys != null) {
            keys.clear();
        }
        if (caches != null) {
            caches.clear();
        }
    }

}
