/*
 * Holds the single current HostState and changes it only through dispatch. A store action is
 * looked up by its exact class in the reducer map filled by the constructor, and the state
 * returned replaces the current one. Any other action is offered to the store-action reducers,
 * whose emitted store actions are fed back into dispatch. getState and getCount read without
 * locking.
 */
package com.yy.mobile.model.store;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.StoreActionReducer;
import com.yy.mobile.model.reducer.AddDataModuleApiMethodReducer;
import com.yy.mobile.model.reducer.AddUiModuleApiMethodReducer;
import com.yy.mobile.model.store.reduce.HostState_AccountsReduce;
import com.yy.mobile.model.store.reduce.HostState_CurrentAccountReduce;
import com.yy.mobile.model.store.reduce.HostState_DataModuleApiMethodsReduce;
import com.yy.mobile.model.store.reduce.HostState_LastLoginAccountReduce;
import com.yy.mobile.model.store.reduce.HostState_LastLogoutAccountReduce;
import com.yy.mobile.model.store.reduce.HostState_LoginModelReduce;
import com.yy.mobile.model.store.reduce.HostState_UiModuleApiMethodsReduce;
import com.yy.mobile.util.log.Logger2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's redux-like store. A store action runs the reducer registered for its class, and the
 * state it returns replaces the current one. Any other action goes to the store-action reducers
 * that accept it, and each store action they emit is dispatched in turn.
 */
public final class HostStore {
    private static final String TAG = "HostStore";

    public static final HostStore INSTANCE = new HostStore();

    /**
     * Keyed by the exact action class, so an action of a subclass finds no reducer. Registering a
     * second reducer for the same class replaces the first.
     */
    private final Map<Class<?>, Reducer<HostState, ?>> reducers = new HashMap<>();
    private final List<StoreActionReducer> storeActionReducers = new ArrayList<>();
    /**
     * Volatile so that getState on any thread sees the latest state dispatch stored, without
     * taking the store's lock.
     */
    private volatile HostState state = new HostState.Builder().build();
    /** How many times the state has been replaced. */
    private volatile int count;

    private HostStore() {
        register(new HostState_AccountsReduce());
        register(new HostState_CurrentAccountReduce());
        register(new HostState_LastLoginAccountReduce());
        register(new HostState_LastLogoutAccountReduce());
        register(new HostState_LoginModelReduce());
        register(new HostState_UiModuleApiMethodsReduce());
        register(new HostState_DataModuleApiMethodsReduce());
        storeActionReducers.add(new AddUiModuleApiMethodReducer());
        storeActionReducers.add(new AddDataModuleApiMethodReducer());
    }

    private void register(Reducer<HostState, ?> reducer) {
        reducers.put(reducer.getActionClass(), reducer);
    }

    public HostState getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public synchronized void dispatch(Action action) {
        if (action instanceof StoreAction) {
            Reducer<HostState, ?> reducer = reducers.get(action.getClass());
            if (reducer == null) {
                Logger2.warn(TAG, "no reducer for " + action.getActionTypeName());
                return;
            }
            HostState next = (HostState) reducer.reduce((StoreAction) action, state);
            // A reducer that changes nothing returns the same instance, leaving state and count as
            // they were. count++ runs inside the synchronized method, so two dispatches can't lose
            // an increment.
            if (next != state) {
                state = next;
                count++;
            }
            return;
        }
        // Every reducer that accepts the action runs, not just the first, and the warning fires
        // only when none does. A null action fails the instanceof test and is offered here like
        // any plain action.
        boolean accepted = false;
        for (StoreActionReducer reducer : storeActionReducers) {
            if (reducer.accepts(action)) {
                accepted = true;
                // Each emitted store action is dispatched again. A synchronous emission reenters
                // dispatch on the same thread, which Java's reentrant monitor allows; an emission
                // from another thread waits for the lock.
                reducer.reduce(action).subscribe(new Consumer<StoreAction>() {
                    @Override
                    public void accept(StoreAction storeAction) {
                        dispatch(storeAction);
                    }
                });
            }
        }
        if (!accepted) {
            Logger2.warn(TAG, "no reducer accepts " + (action == null ? null : action.getActionTypeName()));
        }
    }
}
