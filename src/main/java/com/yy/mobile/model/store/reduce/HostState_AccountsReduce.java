/*
 * Applies a HostState_AccountsAction to HostState. The untyped reduce casts its arguments and
 * hands off to reduceAccounts, which copies the state through HostState.Builder with only the
 * account list replaced. getActionClass names the action type this reducer handles.
 */
package com.yy.mobile.model.store.reduce;

import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.action.HostState_AccountsAction;

public class HostState_AccountsReduce implements Reducer<HostState, HostState_AccountsAction> {
    @Override
    public Object reduce(StoreAction action, Object state) {
        // An action of another type throws ClassCastException here, so only
        // HostState_AccountsAction may be routed to this method.
        return reduceAccounts((HostState_AccountsAction) action, (HostState) state);
    }

    @Override
    public Class<HostState_AccountsAction> getActionClass() {
        return HostState_AccountsAction.class;
    }

    public HostState reduceAccounts(HostState_AccountsAction action, HostState state) {
        // Locking on the class object makes calls to this reducer run one at a time across all its
        // instances, but not against the other HostState reducers, which lock their own classes.
        synchronized (HostState_AccountsReduce.class) {
            if (action == null) {
                return state;
            } else {
                // This is a reference test: the same list object returns the same state instance,
                // while an equal but distinct list still yields a new state.
                if (state.getAccounts() != action.getAccounts()) {
                    HostState.Builder builder = new HostState.Builder(state);
                    builder.setAccounts(action.getAccounts());
                    HostState newState = builder.build();
                    return newState;
                } else {
                    return state;
                }
            }
        }
    }
}
