package com.syroren.im._internals.roaming;

import android.support.annotation.NonNull;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.RoamingService;

/**
 * The roaming service's place in the open and close order; it keeps no state of its own.
 */
public final class RoamingServiceImpl implements ServiceProvider.Service, RoamingService {

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return null;
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
    }
}
