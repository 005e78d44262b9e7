/*
 * Applies a HostState_CurrentAccountAction to HostState. The untyped reduce casts its arguments
 * and hands off to reduceCurrentAccount, which copies the state through HostState.Builder with
 * only the current account replaced. getActionClass names the action type this reducer handles.
 */
package com.yy.mobile.model.store.reduce;

import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.action.HostState_CurrentAccountAction;

public class HostState_CurrentAccountReduce implements Reducer<HostState, HostState_CurrentAccountAction> {
    @Override
    public Object reduce(StoreAction action, Object state) {
        // An action of another type throws ClassCastException here, so only
        // HostState_CurrentAccountAction may be routed to this method.
        return reduceCurrentAccount((HostState_CurrentAccountAction) action, (HostState) state);
    }

    @Override
    public Class<HostState_CurrentAccountAction> getActionClass() {
        return HostState_CurrentAccountAction.class;
    }

    public HostState reduceCurrentAccount(HostState_CurrentAccountAction action, HostState state) {
        // Locking on the class object makes calls to this reducer run one at a time across all its
        // instances, but not against the other HostState reducers.
        synchronized (HostState_CurrentAccountReduce.class) {
            // A null action returns the state unchanged. The state itself has to be non-null,
            // because the next branch calls it.
            if (action == null) {
                return state;
            } else {
                // This is a reference test: the same Account object returns the same state
                // instance, while an equal but distinct Account still builds a new state.
                if (state.getCurrentAccount() != action.getCurrentAccount()) {
                    HostState.Builder builder = new HostState.Builder(state);
                    builder.setCurrentAccount(action.getCurrentAccount());
                    HostState newState = builder.build();
                    return newState;
                } else {
                    return state;
                }
            }
        }
    }
}
