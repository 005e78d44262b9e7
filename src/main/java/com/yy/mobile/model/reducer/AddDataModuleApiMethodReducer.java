package com.yy.mobile.model.reducer;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.StoreAction;
import com.yy.mobile.model.StoreActionReducer;
import com.yy.mobile.model.action.AddDataModuleApiMethodAction;
import com.yy.mobile.model.collection.ApiMethodMap;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.model.store.action.HostState_DataModuleApiMethodsAction;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import io.reactivex.Observable;

import java.util.Hashtable;
import java.util.Map;

public class AddDataModuleApiMethodReducer implements StoreActionReducer {
    @Override
    public boolean accepts(Action action) {
        return action instanceof AddDataModuleApiMethodAction;
    }

    @Override
    public Observable<? extends StoreAction> reduce(Action action) {
        if (action instanceof AddDataModuleApiMethodAction) {
            AddDataModuleApiMethodAction realAction = (AddDataModuleApiMethodAction) action;

            // If CollectionUtils calls the map empty, no state action is produced and Observable.empty()
            // is returned.
            if (CollectionUtils.isEmpty(realAction.getApiMethods())) {
                return Observable.empty();
            } else {
                ApiMethodMap curDatApiModuleMethods = HostStore.INSTANCE.getState().getDataModuleApiMethods();
                if (curDatApiModuleMethods == null) {
                    // Hashtable throws NullPointerException on any null key or value in the
                    // incoming map.
                    Map<String, IApiModule.IApiMethod> map = new Hashtable<>(realAction.getApiMethods());
                    return Observable.just(new HostState_DataModuleApiMethodsAction(new ApiMethodMap(map)));
                } else {
                    // A fresh map is built so that the reference check in
                    // HostState_DataModuleApiMethodsReduce sees a change. Incoming entries
                    // overwrite same-named ones, e.g. {a:A1, b:B} plus {a:A2} gives {a:A2, b:B}.
                    Map<String, IApiModule.IApiMethod> map = new Hashtable<>(curDatApiModuleMethods);
                    map.putAll(realAction.getApiMethods());
                    return Observable.just(new HostState_DataModuleApiMethodsAction(new ApiMethodMap(map)));
                }
            }

        }

        return Observable.empty();
    }
}
