/*
 * Applies a HostState_LoginModelAction to HostState. The untyped reduce casts its arguments and
 * hands off to reduceLoginModel, which copies the state through HostState.Builder with only the
 * login model replaced. getActionClass names the action type this reducer handles.
 */
package com.yy.mobile.model.store.reduce;

import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.action.HostState_LoginModelAction;

public class HostState_LoginModelReduce implements Reducer<HostState, HostState_LoginModelAction> {
    @Override
    public Object reduce(StoreAction action, Object state) {
        // An action of another type throws ClassCastException here, so only
        // HostState_LoginModelAction may be routed to this method.
        return reduceLoginModel((HostState_LoginModelAction) action, (HostState) state);
    }

    @Override
    public Class<HostState_LoginModelAction> getActionClass() {
        return HostState_LoginModelAction.class;
    }

    public HostState reduceLoginModel(HostState_LoginModelAction action, HostState state) {
        // Locking on the class object makes calls to this reducer run one at a time across all its
        // instances, but not against the other HostState reducers.
        synchronized (HostState_LoginModelReduce.class) {
            if (action == null) {
                return state;
            } else {
                // This is a reference test: the same LoginModel object returns the same state
                // instance, while a distinct but equal one still builds a new state.
                if (state.getLoginModel() != action.getLoginModel()) {
                    HostState.Builder builder = new HostState.Builder(state);
                    builder.setLoginModel(action.getLoginModel());
                    HostState newState = builder.build();
                    return newState;
                } else {
                    return state;
                }
            }
        }
    }
}
