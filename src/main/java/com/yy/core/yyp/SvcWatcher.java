/*
 * Listens on EventCenter for three kinds of SDK service events and hands each one, on the Android
 * main thread, to observers fetched from NotificationCenter. A data event goes to ISvcDataClient
 * when its svcType is a key in EntCoreManager's svc type map, and to IEntClient otherwise.
 * Channel-state changes go to ISvcDataClient, and subscribe results are only logged. Callers get
 * the shared object with getInstance and call init, which registers the subscriptions once; a
 * static flag turns later init calls into no-ops.
 */
package com.yy.core.yyp;

import com.garvato.core.ent.IEntClient;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.yyp.base.ISvcDataClient;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.sdkwrapper.svc.event.OnSvcChannelState;
import com.yy.mobile.sdkwrapper.svc.event.OnSvcData;
import com.yy.mobile.sdkwrapper.svc.event.OnSvcSubscribeRes;
import com.yy.mobile.util.log.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class SvcWatcher {
    private static final String TAG = "SvcWatcher";
    /**
     * Created by getInstance on its first call and reused after that.
     */
    public static SvcWatcher instance;
    /**
     * Static, so it covers every SvcWatcher object: once any instance has run init, init on any
     * instance returns without registering.
     */
    private static boolean initialized = false;

    public static SvcWatcher getInstance() {
        if(instance==null){
            instance = new SvcWatcher();
        }
        return instance;
    }

    public void init(){

        // Returning here prevents a second registerRxBus, which would add another set of
        // subscriptions and deliver each event twice.
        if(initialized){
            return;
        }
        Logger2.info(TAG,"init");
        registerRxBus();
        initialized = true;
    }

    /**
     * The Disposables returned by subscribe are not kept, so these subscriptions cannot be
     * cancelled from here. Calling this method directly bypasses the init flag and adds duplicate
     * subscriptions.
     */
    public void registerRxBus() {
        Logger2.info(TAG, "registerRxBus  start register  jdoe");

        // observeOn moves every handler below onto the main thread, so observers are called there
        // whatever thread posts the event.
        EventCenter.getDefault().register(OnSvcData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Consumer<OnSvcData>() {
                    @Override
                    public void accept(@NonNull OnSvcData o) throws Exception {
                        handleSvcData(o);
                    }

                    // Each event reaches exactly one observer. For example, a svcType that
                    // indexOfKey finds at index 0 or higher goes only to onSvcDataNotify, and a
                    // missing one, which gives a negative index, goes only to onReceiveSvcData.
                    public void handleSvcData(@NonNull OnSvcData it ){
                        if (it == null) {
                            Logger2.warn(TAG,"OnSvcData is null!");
                        } else {
                            // svc types known to EntCoreManager go to ISvcDataClient, all others to IEntClient
                            if(EntCoreManager.getInstance().getSvcTypeMap().indexOfKey(it.svcType)>=0){
                                ((ISvcDataClient) NotificationCenter.INSTANCE.getObserver(ISvcDataClient.class)).onSvcDataNotify(it.svcType,it.buf);
                            }else {
                                ((IEntClient) NotificationCenter.INSTANCE.getObserver(IEntClient.class)).onReceiveSvcData(it.svcType,it.buf);
                            }

                        }
                    }
                });
        EventCenter.getDefault().register(OnSvcSubscribeRes.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Consumer<OnSvcSubscribeRes>() {
                    @Override
                    public void accept(@NonNull OnSvcSubscribeRes o) throws Exception {
                        handleSubscribeRes(o);
                    }

                    // Only the success and fail lists are logged; no observer is told about
                    // subscribe results.
                    public void handleSubscribeRes(@NonNull OnSvcSubscribeRes event){
                        Logger2.info(TAG,"SvcEvent.ETSvcSubscribeRes mSuccessTypes "+event.successTypes+" mFailSvcTypes "+event.failSvcTypes);
                    }

                });

        EventCenter.getDefault().register(OnSvcChannelState.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Consumer<OnSvcChannelState>() {
                    @Override
                    public void accept(@NonNull OnSvcChannelState o) throws Exception {
                        handleChannelState(o);
                    }

                    // Every state change is forwarded to the ISvcDataClient observer, with no
                    // filtering by svcType.
                    public void handleChannelState(@NonNull OnSvcChannelState event){
                        Logger2.debug(TAG,"onChannelState state:"+event.state);
                        ((ISvcDataClient) NotificationCenter.INSTANCE.getObserver(ISvcDataClient.class)).onSvcChannelState(event.state);
                    }

                });

    }

}
