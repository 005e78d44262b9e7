package com.yy.mobile.model;

/**
 * An action that a {@link Reducer} applies to the state directly. Other actions go first through
 * a {@link StoreActionReducer}, which turns them into store actions.
 */
public interface StoreAction extends Action {
}
