/*
 * Applies a HostState_UiModuleApiMethodsAction to HostState. The untyped reduce casts its
 * arguments and hands off to reduceUiModuleApiMethods, which copies the state through
 * HostState.Builder with only the UI-module method map replaced. getActionClass names the action
 * type this reducer handles.
 */
package com.yy.mobile.model.store.reduce;

import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.action.HostState_UiModuleApiMethodsAction;

public class HostState_UiModuleApiMethodsReduce implements Reducer<HostState, HostState_UiModuleApiMethodsAction> {
    @Override
    public Object reduce(StoreAction action, Object state) {
        // An action of another type throws ClassCastException here, so only
        // HostState_UiModuleApiMethodsAction may be routed to this method.
        return reduceUiModuleApiMethods((HostState_UiModuleApiMethodsAction) action, (HostState) state);
    }

    @Override
    public Class<HostState_UiModuleApiMethodsAction> getActionClass() {
        return HostState_UiModuleApiMethodsAction.class;
    }

    public HostState reduceUiModuleApiMethods(HostState_UiModuleApiMethodsAction action, HostState state) {
        // Locking on the class object makes calls to this reducer run one at a time across all its
        // instances, but not against the other HostState reducers.
        synchronized (HostState_UiModuleApiMethodsReduce.class) {
            if (action == null) {
                return state;
            } else {
                // This is a reference test. AddUiModuleApiMethodReducer creates a new ApiMethodMap
                // for each merge, so its results pass this check and produce a new state, even
                // when the entries did not change.
                if (state.getUiModuleApiMethods() != action.getUiModuleApiMethods()) {
                    HostState.Builder builder = new HostState.Builder(state);
                    builder.setUiModuleApiMethods(action.getUiModuleApiMethods());
                    HostState newState = builder.build();
                    return newState;
                } else {
                    return state;
                }
            }
        }
    }
}
