// Stand-in for the Sniper SDK's EventCompat (the SDK is not served): a component that binds its
// events when shown and unbinds them when gone.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
