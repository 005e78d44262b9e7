// Stand-in for the live SDK's service channel (the maker's live SDK, not served): it carries svc
// data to the ent server replacement (com.yy.entserver.EntServer) over one in-process connection.
// The connection is opened on first use and reported as OnSvcChannelState(STATE_READY). Data is
// sent on a svc type; the server's answers come back on that type as OnSvcData, but only while
// the type is subscribed. Subscribing reports OnSvcSubscribeRes (types <= 0 fail). Events are
// posted on EventCenter.
package com.yy.mobile.sdkwrapper.yylive;

import com.garvato.core.ent.IEntClient;
import com.yy.entserver.EntServer;
import com.yy.mobile.EventCenter;
import com.yy.mobile.sdkwrapper.svc.event.OnSvcChannelState;
import com.yy.mobile.sdkwrapper.svc.event.OnSvcData;
import com.yy.mobile.sdkwrapper.svc.event.OnSvcSubscribeRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiveSdkWrapper {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final LiveSdkWrapper instance = new LiveSdkWrapper();

        private Companion() {
        }

        public LiveSdkWrapper getInstance() {
            return instance;
        }
    }

    private final Set<Integer> subscribed = new CopyOnWriteArraySet<>();
    private EntServer.Connection connection;

    private LiveSdkWrapper() {
    }

    private synchronized EntServer.Connection connection() {
        if (connection == null) {
            connection = EntServer.getInstance().connect(frame -> {
            });
            EventCenter.getDefault().post(new OnSvcChannelState(IEntClient.SvcConnectState.STATE_READY.ordinal()));
        }
        return connection;
    }

    public void svcSubscribe(int[] svcTypes) {
        List<Integer> success = new ArrayList<>();
        List<Integer> fail = new ArrayList<>();
        for (int type : svcTypes) {
            if (type > 0) {
                subscribed.add(type);
                success.add(type);
            } else {
                fail.add(type);
            }
        }
        connection();
        EventCenter.getDefault().post(new OnSvcSubscribeRes(success, fail));
    }

    public void svcUnSubscribe(int[] svcTypes) {
        for (int type : svcTypes) {
            subscribed.remove(type);
        }
    }

    public int svcSendData(byte[] data, int svcType, long subSid) {
        return svcSendData(data, svcType, subSid, 0);
    }

    /** 0 when the data went out, -1 for no data or a bad svc type. */
    public int svcSendData(byte[] data, final int svcType, long subSid, long flag0) {
        if (data == null || svcType <= 0) {
            return -1;
        }
        // each send gets its own session, so the answers are known to belong to this svc type
        EntServer.Connection link = EntServer.getInstance().connect(frame -> {
            if (subscribed.contains(svcType)) {
                EventCenter.getDefault().post(new OnSvcData(svcType, frame));
            }
        });
        connection();
        link.send(data);
        link.close();
        return 0;
    }
}
