/*
 * Applies a HostState_LastLoginAccountAction to HostState. The untyped reduce casts its arguments
 * and hands off to reduceLastLoginAccount, which copies the state through HostState.Builder with
 * only the last-login account replaced. getActionClass names the action type this reducer handles.
 */
package com.yy.mobile.model.store.reduce;

import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.action.HostState_LastLoginAccountAction;

public class HostState_LastLoginAccountReduce implements Reducer<HostState, HostState_LastLoginAccountAction> {
    @Override
    public Object reduce(StoreAction action, Object state) {
        // An action of another type throws ClassCastException here, so only
        // HostState_LastLoginAccountAction may be routed to this method.
        return reduceLastLoginAccount((HostState_LastLoginAccountAction) action, (HostState) state);
    }

    @Override
    public Class<HostState_LastLoginAccountAction> getActionClass() {
        return HostState_LastLoginAccountAction.class;
    }

    public HostState reduceLastLoginAccount(HostState_LastLoginAccountAction action, HostState state) {
        // Locking on the class object makes calls to this reducer run one at a time across all its
        // instances, but not against the other HostState reducers.
        synchronized (HostState_LastLoginAccountReduce.class) {
            // A null action returns the state unchanged. The state has to be non-null for the
            // comparison below.
            if (action == null) {
                return state;
            } else {
                // This is a reference test: the same Account object returns the same state
                // instance, while a distinct but equal Account still builds a new state.
                if (state.getLastLoginAccount() != action.getLastLoginAccount()) {
                    HostState.Builder builder = new HostState.Builder(state);
                    builder.setLastLoginAccount(action.getLastLoginAccount());
                    HostState newState = builder.build();
                    return newState;
                } else {
                    return state;
                }
            }
        }
    }
}
