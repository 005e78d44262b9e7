package com.yy.mobile.model.reducer;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.StoreActionReducer;
import com.yy.mobile.model.action.AddUiModuleApiMethodAction;
import com.yy.mobile.model.collection.ApiMethodMap;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.model.store.action.HostState_UiModuleApiMethodsAction;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import io.reactivex.Observable;

import java.util.Hashtable;
import java.util.Map;

public class AddUiModuleApiMethodReducer implements StoreActionReducer {
    @Override
    public boolean accepts(Action action) {
        return action instanceof AddUiModuleApiMethodAction;
    }

    @Override
    public Observable<? extends StoreAction> reduce(Action action) {
        if (action != null && action instanceof AddUiModuleApiMethodAction) {
            AddUiModuleApiMethodAction realAction = (AddUiModuleApiMethodAction) action;

            // If CollectionUtils calls the map empty, no state action is produced and Observable.empty()
            // is returned.
            if (CollectionUtils.isEmpty(realAction.getApiMethods())) {
                return Observable.empty();
            } else {
                ApiMethodMap curUiApiModuleMethods = HostStore.INSTANCE.getState().getUiModuleApiMethods();
                if (curUiApiModuleMethods == null) {
                    // Hashtable throws NullPointerException on any null key or value in the
                    // incoming map.
                    Map<String, IApiModule.IApiMethod> map = new Hashtable<>(realAction.getApiMethods());
                    return Observable.just(new HostState_UiModuleApiMethodsAction(new ApiMethodMap(map)));
                } else {
                    // A fresh map is built so that the reference check in
                    // HostState_UiModuleApiMethodsReduce sees a change. Incoming entries overwrite
                    // same-named ones, e.g. {a:A1, b:B} plus {a:A2} gives {a:A2, b:B}.
                    Map<String, IApiModule.IApiMethod> map = new Hashtable<>(curUiApiModuleMethods);
                    map.putAll(realAction.getApiMethods());
                    return Observable.just(new HostState_UiModuleApiMethodsAction(new ApiMethodMap(map)));
                }
            }

        }
        return Observable.empty();
    }
}
