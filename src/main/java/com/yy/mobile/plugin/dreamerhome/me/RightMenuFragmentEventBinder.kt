/*
 * Connects EventCenter's OnReqPersonInfoEventArgs stream to a RightMenuFragment. bindEvent casts
 * its argument and calls bindTarget, which registers the subscription. Incoming events pass
 * through mProjectConsumer to projectEventConsume, and it forwards them to onReqPersonInfoEvent
 * only while the invoke flag is set.
 */
package com.yy.mobile.plugin.dreamerhome.me

import com.yy.android.sniper.api.event.EventProxy
import com.yy.core.profile.OnReqPersonInfoEventArgs
import com.yy.mobile.EventCenter

class RightMenuFragmentEventBinder : EventProxy<RightMenuFragment?>() {
    override fun bindEvent(`object`: Any) {
        bindTarget(`object` as RightMenuFragment)
    }

    override fun projectEventConsume(`object`: Any) {
        if (!invoke.get()) {
            return
        }
        if ((`object` is OnReqPersonInfoEventArgs)) {
            (target as RightMenuFragment?)!!.onReqPersonInfoEvent(`object` as OnReqPersonInfoEventArgs )
        }
    }

    fun bindTarget(t: RightMenuFragment) {
        // compareAndSet makes a second bind, made while the flag is still true, register nothing,
        // so the fragment keeps one subscription.
        if (invoke.compareAndSet(false, true)) {
            target = t
            mSniperDisposableList.add(EventCenter.getDefault().register
            (OnReqPersonInfoEventArgs::class.java, true, true).subscribe(mProjectConsumer))
        }
    }
}
