package com.yy.mobile.model;

/**
 * Anything dispatched to a store. The type name identifies the action in logs.
 */
public interface Action {
    String getActionTypeName();
}
