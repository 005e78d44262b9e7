/*
 * Implements the user service as a service that plugs into ServiceProvider: it names the Channel
 * service as its only static dependency, logs a table of region and current-user details when
 * opened and then reports success at once, and passes tag updates to the Channel service as an RPC
 * request. Opening does no other setup, and closing only clears the tags field.
 */
package com.syroren.im._internals.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.AsciiTable;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;
import com.syroren.im.service.Channel;

import java.util.Set;

public final class UserServiceImpl implements UserService, ServiceProvider.Service {
    private Set<String> tags;

    /**
     * Reads the shared HMRContext.region and HMR.getMe() and dereferences both, so the region and
     * the current user must be set before openService runs. The result is a table titled "Open"
     * with four key/value rows.
     */
    private static void showOpenMessage() {
        HMRContext.Region region = HMRContext.region;
        User me = HMR.getMe();
        AsciiTable.log(40, "Open",
                       new String[][]{
                               new String[]{"area", region.area},
                               new String[]{"type", region.type},
                               new String[]{"name", region.name},
                               new String[]{"uid", String.valueOf(me.getId())},
                       });
    }
    
    // region Service interfaces

    @Override
    public Class[] staticDependencies() {
        // Channel is declared because setTags runs its request through the Channel service.
        return new Class[]{Channel.class};
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[0];
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[0];
    }

    @Override
    public void initService() {

    }

    @Override
    public void openService(final @NonNull RichCompletion completion) {
        // Success is dispatched right after the log line; opening has no failure path here.
        showOpenMessage();
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
        tags = null;
    }
    
    // endregion


    @Override
    public void setTags(@Nullable Set<String> newTags,
                        final @Nullable RichCompletion completion) {
        // Nothing is checked or stored here: newTags, which may be null, and the completion go
        // into an RPCSetUserTags request that the Channel service runs.
        HMR.<Channel>getService(Channel.class)
                .run(new RPCSetUserTags(newTags,
                                        completion));
    }
}
