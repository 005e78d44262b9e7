/*
 * Maps each of two service interfaces to an implementation built anew on every getServices call.
 * ServiceProvider takes this map from the loaders HMR gives it.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;
import com.syroren.im.db._internals.DBServiceImpl;
import com.syroren.im.server.ServerChannel;
import com.syroren.im.service.Channel;

import java.util.HashMap;
import java.util.Map;

/**
 * The services under the others: the user's database and the channel to the chat server.
 */
public final class SPBaseModuleLoader implements ServiceProvider.ModuleLoader {

    @Override
    public Map<Class, ServiceProvider.Service> getServices() {
        Map<Class, ServiceProvider.Service> services = new HashMap<>();
        services.put(DBService.class, new DBServiceImpl());
        services.put(Channel.class, new ServerChannel());
        return services;
    }

    /**
     * Nothing to set up beyond the instances made in getServices.
     */
    @Override
    public void initModule() {
    }
}
