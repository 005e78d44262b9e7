/*
 * Applies a HostState_DataModuleApiMethodsAction to HostState. The untyped reduce casts its
 * arguments and hands off to reduceDataModuleApiMethods, which copies the state through
 * HostState.Builder with only the data-module method map replaced. getActionClass names the action
 * type this reducer handles.
 */
package com.yy.mobile.model.store.reduce;

import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.action.HostState_DataModuleApiMethodsAction;

public class HostState_DataModuleApiMethodsReduce implements Reducer<HostState, HostState_DataModuleApiMethodsAction> {
    @Override
    public Object reduce(StoreAction action, Object state) {
        // An action of another type throws ClassCastException here, so only
        // HostState_DataModuleApiMethodsAction may be routed to this method.
        return reduceDataModuleApiMethods((HostState_DataModuleApiMethodsAction) action, (HostState) state);
    }

    @Override
    public Class<HostState_DataModuleApiMethodsAction> getActionClass() {
        return HostState_DataModuleApiMethodsAction.class;
    }

    public HostState reduceDataModuleApiMethods(HostState_DataModuleApiMethodsAction action, HostState state) {
        // Locking on the class object makes calls to this reducer run one at a time across all its
        // instances, but not against the other HostState reducers.
        synchronized (HostState_DataModuleApiMethodsReduce.class) {
            if (action == null) {
                return state;
            } else {
                // This is a reference test. AddDataModuleApiMethodReducer creates a new
                // ApiMethodMap for each merge, so its results pass this check and produce a new
                // state, even when the entries did not change.
                if (state.getDataModuleApiMethods() != action.getDataModuleApiMethods()) {
                    HostState.Builder builder = new HostState.Builder(state);
                    builder.setDataModuleApiMethods(action.getDataModuleApiMethods());
                    HostState newState = builder.build();
                    return newState;
                } else {
                    return state;
                }
            }
        }
    }
}
