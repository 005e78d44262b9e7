/*
 * Forwards the screens' channel calls to the room core, fetched from CoreFactory on every call and
 * cast to RoomV2CoreImpl so that its package-private join, role and small-live methods can be
 * reached. Both joinChannel overloads end in the same join. leaveSmallLive only drops the stored
 * small live info and stays in the room.
 */
package core.room;

import android.content.Context;
import android.os.Bundle;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.IPluginChannelCore;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.bean.RoomSmallLiveInfo;

/**
 * Entering rooms for the screens; the session itself is the room core's (RoomV2CoreImpl).
 */
@DartsRegister(dependent = IPluginChannelCore.class)
public class PluginChannelCoreImpl extends AbstractBaseCore implements IPluginChannelCore {

    /**
     * The cast works only while the core registered for IRoomV2Core is a RoomV2CoreImpl; any other
     * implementation would throw ClassCastException here.
     */
    private static RoomV2CoreImpl room() {
        return (RoomV2CoreImpl) CoreFactory.getCore(IRoomV2Core.class);
    }

    @Override
    public void joinChannel(Context context, long topSid, long subSid) {
        room().join(topSid, subSid);
    }

    @Override
    public void joinChannel(Context context, long topSid, long subSid, Bundle extras) {
        room().join(topSid, subSid);
    }

    @Override
    public int getChannelRole() {
        return room().getRole();
    }

    @Override
    public RoomSmallLiveInfo getSmallLiveInfo() {
        return room().getSmallLiveInfo();
    }

    @Override
    public void leaveSmallLive() {
        room().clearSmallLiveInfo();
    }
}
