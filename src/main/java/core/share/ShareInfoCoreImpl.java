/*
 * Keeps an estimate of the server clock in seconds. The constructor registers the timestamp
 * protocol and this core. refresh sends a timestamp request, and onReceive stores the server value
 * together with the local second it arrived. getTimestamp adds the local time elapsed since then,
 * or falls back to the local clock when no server value has been stored.
 */
package core.share;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.share.IShareInfoCore;
import com.yy.core.share.MobTimestampProtocol;
import com.yy.mobile.ui.basicfunction.ShareUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.yy.common.notification.annotation.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

@DartsRegister(dependent = IShareInfoCore.class)
public class ShareInfoCoreImpl extends AbstractBaseCore implements IShareInfoCore {

    public static final String TAG = "Share_Info_Core_Impl";
    /**
     * Server time in seconds from the last response; 0 means none has been stored yet, which both
     * refresh and getTimestamp test.
     */
    private long serverTimestamp = 0;
    private long localReceiveTimestamp = 0;//记录客户端成功收到服务器时间戳的时刻

    public ShareInfoCoreImpl() {
        MobTimestampProtocol.register();
        CoreManager.registerCore(this);
    }

    @Override
    public void refresh() {
        // With no stored server time a request is sent every time; with one, a request goes out
        // only when ShareUtil.isExpired judges the last receipt stale against the current second.
        if (serverTimestamp > 0) {
            if (ShareUtil.isExpired(localReceiveTimestamp, System.currentTimeMillis() / 1000)) {
                Logger2.info(TAG, "[ServerTimestamp] reqMobTimestamp ts=" + (System.currentTimeMillis() / 1000), new Object[0]);
                sendEntProtocol(new MobTimestampProtocol.MobTimestampReq());
            }
        } else {
            Logger2.info(TAG, "[ServerTimestamp] reqMobTimestamp ts=" + (System.currentTimeMillis() / 1000), new Object[0]);
            sendEntProtocol(new MobTimestampProtocol.MobTimestampReq());
        }
    }

    @Override
    public long getTimestamp() {
        if (serverTimestamp > 0) {
            long currentTs = System.currentTimeMillis() / 1000;
            // Example: the server sent 1000 when the local clock read 900, so at local 930 this
            // returns 1000 + 30 = 1030, keeping the offset between the two clocks.
            return serverTimestamp + (currentTs - localReceiveTimestamp);
        }
        long currentTs = System.currentTimeMillis() / 1000;
        Logger2.warn(TAG, "[getTimestamp] mServerTimestmap is not obtain!!!  currentTimestmap=" + currentTs, new Object[0]);
        return currentTs;
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol resp) {
        // Only the message matching both the timestamp service id and response method id is
        // handled, and the cast below depends on this check; all other IEntProtocol messages are
        // ignored.
        if (resp.getServiceId().equals(MobTimestampProtocol.MsgMaxType.MAX_TYPE) && resp.getMethodId().equals(MobTimestampProtocol.MsgMinType.MIN_TYPE_RESP)) {
            MobTimestampProtocol.MobTimestampResp response = (MobTimestampProtocol.MobTimestampResp) resp;
            localReceiveTimestamp = System.currentTimeMillis() / 1000;
            serverTimestamp = response.timestamp.longValue();
            Logger2.info(TAG, "[ServerTimestamp] receive ts=" + serverTimestamp + ",currentTimestmap=" + localReceiveTimestamp, new Object[0]);
        }
    }


}
