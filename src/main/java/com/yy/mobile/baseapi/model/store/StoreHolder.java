package com.yy.mobile.baseapi.model.store;

import com.yy.mobile.model.store.HostStore;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands the host store to code outside the model package.
 */
public class StoreHolder {
    public static final AtomicReference<HostStore> store = new AtomicReference<>(HostStore.INSTANCE);
}
