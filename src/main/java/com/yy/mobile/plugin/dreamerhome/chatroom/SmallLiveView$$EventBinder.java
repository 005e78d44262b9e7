/*
 * Routes RoomLiveInfoChangedEventArgs from the EventCenter to a SmallLiveView. attachTarget
 * subscribes once, guarded by the invoke flag. projectEventConsume forwards each matching event to
 * onRoomLiveInfoChanged, and drops it while the flag is false.
 */
package com.yy.mobile.plugin.dreamerhome.chatroom;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.room.RoomLiveInfoChangedEventArgs;
import com.yy.mobile.EventCenter;

public class SmallLiveView$$EventBinder extends EventProxy<SmallLiveView>{

  @Override
  public void bindEvent(Object target) {
    attachTarget((SmallLiveView) target);
  }

  public void projectEventConsume(Object target) {
    if (!invoke.get()) return;
    // Any other event type reaching the consumer is ignored.
    if (target instanceof RoomLiveInfoChangedEventArgs) {
        ((SmallLiveView) this.target).onRoomLiveInfoChanged(
               (RoomLiveInfoChangedEventArgs) target);
    }
  }

  public void attachTarget(SmallLiveView target) {
    // compareAndSet stops repeated bindEvent calls from adding duplicate subscriptions while
    // already attached.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(EventCenter.getDefault().register(RoomLiveInfoChangedEventArgs.class, true, true)
              .subscribe(mProjectConsumer));
    }
  }
}
