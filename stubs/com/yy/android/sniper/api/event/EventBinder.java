// Stand-in for the Sniper SDK's EventBinder (the SDK is not served): what a screen holds to bind
// its @BusEvent methods to the event bus and to unbind them.
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(Object target);

    void unBindEvent();
}
