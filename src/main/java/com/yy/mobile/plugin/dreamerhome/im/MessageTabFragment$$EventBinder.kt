/*
 * Routes two bus event types to a MessageTabFragment. bindTarget stores the fragment and
 * subscribes the shared consumer to LikeMeInfoEventArgs and OpenHummerSuccessEventArgs.
 * projectEventConsume then dispatches each received event, by its type, to the matching handler
 * while the invoke flag is set.
 */
package com.yy.mobile.plugin.dreamerhome.im

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter

import core.event.OpenHummerSuccessEventArgs
import core.im.eventargs.LikeMeInfoEventArgs

class `MessageTabFragment$$EventBinder` : EventProxy<MessageTabFragment>() {

    override fun bindEvent(o: Any?) {
        bindTarget(o as MessageTabFragment)
    }

    override fun projectEventConsume(o: Any?) {
        if (invoke.get()) {
            if (o is LikeMeInfoEventArgs) {
                this@`MessageTabFragment$$EventBinder`.target.onLikeMeInfo(o)
            }
            if (o is OpenHummerSuccessEventArgs) {
                this@`MessageTabFragment$$EventBinder`.target.onOpenHummerSuccess(o)
            }
        }
    }

    fun bindTarget(target: MessageTabFragment) {
        // Because of the compare-and-set, binding runs only while invoke is false, so repeated
        // bindEvent calls add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(EventCenter.getDefault().register(LikeMeInfoEventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(OpenHummerSuccessEventArgs::class.java, true, true).subscribe(mProjectConsumer))
        }
    }
}
