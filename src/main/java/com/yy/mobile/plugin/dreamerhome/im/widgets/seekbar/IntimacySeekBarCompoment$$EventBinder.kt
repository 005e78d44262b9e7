/*
 * Connects an IntimacySeekBarCompoment to the event center so that IntimacyChangeEventArgs events
 * reach its onIntimacyChange. bindEvent registers the target and subscribes, and
 * projectEventConsume forwards each incoming event only while the binder is active.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.seekbar

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import core.event.IntimacyChangeEventArgs

class `IntimacySeekBarCompoment$$EventBinder` : EventProxy<IntimacySeekBarCompoment>() {
    override fun bindEvent(o: Any?) {
        registerTarget(o as IntimacySeekBarCompoment)
    }

    override fun projectEventConsume(o: Any?) {
        if (!this.invoke.get()) return
        if (o is IntimacyChangeEventArgs) {
            target.onIntimacyChange(o)
        }
    }

    fun registerTarget(target: IntimacySeekBarCompoment?) {
        // The compare-and-set turns repeated binds into no-ops, so only one subscription is added
        // however often bindEvent is called.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(
                    EventCenter.getDefault().register(
                            IntimacyChangeEventArgs::class.java,
                            true,
                            true
                    ).subscribe(mProjectConsumer)
            )
        }
    }

}
