/*
 * Subscribes a MobilePhoneLoginActivity to OnLoginSelectCountryEvent on the EventCenter bus.
 * bindEvent hands the activity to subscribeEvents, which stores it as target and keeps the
 * subscription in mSniperDisposableList. projectEventConsume sends matching events to
 * target.onLoginSelectCountry.
 */
package com.yy.mobile.plugin.dreamerhome.login

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.dreamerhome.login.country.OnLoginSelectCountryEvent

                class `MobilePhoneLoginActivity$$EventBinder`: EventProxy<MobilePhoneLoginActivity> {

                constructor() : super() {

                }

                override fun bindEvent(arg0: Any?) {
                    subscribeEvents(arg0 as MobilePhoneLoginActivity?)
                }

                override fun projectEventConsume(arg0: Any?) {
                    // Events are dropped unless the invoke flag is set, and subscribeEvents sets
                    // that flag.
                    if (invoke.get()) {
                        when(arg0) {
                        is OnLoginSelectCountryEvent ->target.onLoginSelectCountry(arg0)
                        
                        }
                    }
                }

                fun subscribeEvents( target : MobilePhoneLoginActivity? ) {
                    // compareAndSet lets only the first call subscribe, so a repeated bindEvent
                    // cannot register a second subscription.
                    if (invoke.compareAndSet(false, true)) {
                        this.target = target
                        mSniperDisposableList.add(EventCenter.getDefault()
                        .register(OnLoginSelectCountryEvent::class.java, true, true)
                        .subscribe(mProjectConsumer))
                        
                    }
                }


            }
