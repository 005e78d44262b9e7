package com.yy.core.yyp.impl;

import android.util.SparseArray;

/**
 * The svc types the ent cores take themselves (svc type -> the core's name): data on them goes to
 * ISvcDataClient observers, data on any other type to IEntClient observers.
 */
public class EntCoreManager {

    private static final EntCoreManager INSTANCE = new EntCoreManager();

    private final SparseArray<String> svcTypeMap = new SparseArray<>();

    public static EntCoreManager getInstance() {
        return INSTANCE;
    }

    public SparseArray<String> getSvcTypeMap() {
        return svcTypeMap;
    }
}
