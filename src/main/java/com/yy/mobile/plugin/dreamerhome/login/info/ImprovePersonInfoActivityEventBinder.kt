/*
 * Connects ImprovePersonInfoActivity to EventCenter: subscribing registers for
 * OnCloseInterestLableEventArgs and routes each delivered event to the activity's handler.
 */
package com.yy.mobile.plugin.dreamerhome.login.info

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.dreamerhome.login.events.OnCloseInterestLableEventArgs

class ImprovePersonInfoActivityEventBinder: EventProxy<ImprovePersonInfoActivity>(){
    override fun bindEvent(target: Any) {
        subscribeEvents(target as ImprovePersonInfoActivity)
    }

    override fun projectEventConsume(arg: Any) {
        // Events are ignored until subscribeEvents has set invoke to true.
        if(invoke.get()) {
            if(arg is OnCloseInterestLableEventArgs) {
                target.onCloseInterestLableEvent(arg)
            }
        }
    }

    fun subscribeEvents(target: ImprovePersonInfoActivity) {
        // compareAndSet makes subscription happen once; later bind calls return early.
        if(!invoke.compareAndSet(false ,true)) return
        this.target = target
        val disposable = EventCenter.getDefault()
                .register(OnCloseInterestLableEventArgs::class.java, true, true)
                .subscribe(mProjectConsumer)
        // The subscription is kept in mSniperDisposableList.
        mSniperDisposableList.add(disposable)
    }


}
