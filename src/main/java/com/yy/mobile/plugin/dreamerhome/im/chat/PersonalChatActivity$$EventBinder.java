/*
 * Delivers bus events to a PersonalChatActivity. registerEvents stores the activity as target and
 * subscribes mProjectConsumer on the default EventCenter for three event types, keeping each
 * subscription in mSniperDisposableList. projectEventConsume then passes each incoming object to
 * the matching activity handler by its runtime type.
 */
package com.yy.mobile.plugin.dreamerhome.im.chat;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.peiwan.channel.eventargs.OnIntimacyConfigSuccessEventArgs;
import com.yy.peiwan.events.OnReportPersonOrImEventArgs;

import core.event.IntimacyChangeEventArgs;

public class PersonalChatActivity$$EventBinder extends EventProxy<PersonalChatActivity> {
    @Override
    public void bindEvent(Object finder) {
        registerEvents((PersonalChatActivity) finder);
    }

    public void projectEventConsume(Object object) {
        // Objects are dropped while invoke is false, which is the state before registerEvents has
        // succeeded.
        if (invoke.get()) {

            // These are separate if checks, not else-if, so an object matching several types would
            // reach each matching handler.
            if (object instanceof OnReportPersonOrImEventArgs) {
                ((PersonalChatActivity) target).onReportResult((OnReportPersonOrImEventArgs) object);
            }
            if (object instanceof IntimacyChangeEventArgs) {
                ((PersonalChatActivity) target).onIntimacyChanged((IntimacyChangeEventArgs) object);
            }
            if (object instanceof OnIntimacyConfigSuccessEventArgs) {
                ((PersonalChatActivity) target).onIntimacyConfigSuccess((OnIntimacyConfigSuccessEventArgs) object);
            }

        }
    }

    public void registerEvents(PersonalChatActivity object) {
        // compareAndSet lets registration happen at most once per binder, so a second bindEvent
        // call neither subscribes again nor replaces the target.
        if (invoke.compareAndSet(false, true)) {
            target = object;
            mSniperDisposableList.add(
                    EventCenter.getDefault()
                            .register(OnReportPersonOrImEventArgs.class, true, true)
                            .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                    EventCenter.getDefault()
                            .register(IntimacyChangeEventArgs.class, true, true)
                            .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                    EventCenter.getDefault()
                            .register(OnIntimacyConfigSuccessEventArgs.class, true, true)
                            .subscribe(mProjectConsumer));
        }
    }
}
