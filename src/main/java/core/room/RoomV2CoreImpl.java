/*
 * The session fields are read and written under the object's lock, while the room service,
 * IRoomClient observers and the event bus are called outside it. join leaves any entered or
 * pending room first, then sets Joining_Channel with a new ChannelInfo. The join reply comes back
 * on the main thread and is accepted only if that same ChannelInfo object is still current.
 * leaveChannel clears the fields first, then sends the leave request and notifies.
 */
package core.room;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.room.IRoomChannelService;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.RoomLiveInfoChangedEventArgs;
import com.yy.core.room.bean.RoomJoinInfo;
import com.yy.core.room.bean.RoomSmallLiveInfo;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The user's room session, kept with the room service: entering a room (leaving the one the user
 * is in first), the role the service gives the user there, and leaving. Each change is told to
 * IRoomClient observers and posted as RoomLiveInfoChangedEventArgs.
 */
@DartsRegister(dependent = IRoomV2Core.class)
public class RoomV2CoreImpl extends AbstractBaseCore implements IRoomV2Core {

    private static final String TAG = "RoomV2CoreImpl";

    /**
     * join sets Joining_Channel; onJoined moves it to In_Channel or back to No_Channel;
     * leaveChannel resets it to No_Channel.
     */
    private ChannelState state = ChannelState.No_Channel;
    /**
     * Set together with state: non-null in Joining_Channel and In_Channel, null in No_Channel. Its
     * identity, not its sids, marks which join a reply belongs to.
     */
    private ChannelInfo channelInfo;
    /**
     * Taken from the last successful join reply and reset to 0 by leaveChannel.
     */
    private int role;
    /**
     * Built from a successful join reply. leaveChannel clears it, and so does clearSmallLiveInfo,
     * which leaves the session in place.
     */
    private RoomSmallLiveInfo smallLiveInfo;

    @Override
    public synchronized ChannelState getChannelState() {
        return state;
    }

    @Override
    public synchronized ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    @Override
    public synchronized long getTopSid() {
        // During Joining_Channel these already return the room being joined, because channelInfo
        // is set before the reply arrives.
        return channelInfo == null ? 0 : channelInfo.topSid;
    }

    @Override
    public synchronized long getSubSid() {
        return channelInfo == null ? 0 : channelInfo.subSid;
    }

    @Override
    public synchronized long getSmallLiveUid() {
        // 0 when no small live info is held, for example after leaving or after
        // clearSmallLiveInfo.
        return smallLiveInfo == null ? 0 : smallLiveInfo.uid;
    }

    synchronized int getRole() {
        return role;
    }

    synchronized RoomSmallLiveInfo getSmallLiveInfo() {
        return smallLiveInfo;
    }

    synchronized void clearSmallLiveInfo() {
        smallLiveInfo = null;
    }

    /** Enters the room; the room the user is in is left first. Joining the same room again only refreshes. */
    void join(long topSid, long subSid) {
        // The same room, already entered: nothing is sent and only the change event is posted. A
        // pending join to the same room does not match, because state is Joining_Channel, so it is
        // left and requested again.
        synchronized (this) {
            if (state == ChannelState.In_Channel && channelInfo.topSid == topSid && channelInfo.subSid == subSid) {
                EventCenter.getDefault().post(new RoomLiveInfoChangedEventArgs());
                return;
            }
        }
        // Leaving first covers both an entered room and a pending join. leaveChannel checks the
        // state again under its lock and returns if nothing is current.
        if (getChannelState() != ChannelState.No_Channel) {
            leaveChannel();
        }
        // A new object every time, because onJoined compares by identity. A late reply for an
        // earlier join of the same sids is therefore still told apart.
        final ChannelInfo joining = new ChannelInfo(topSid, subSid);
        synchronized (this) {
            state = ChannelState.Joining_Channel;
            channelInfo = joining;
        }
        // The reply and any error are delivered on the main thread. An error is passed on as a
        // null reply, which onJoined treats as a failed join.
        SmartFlyper.getInstance().create(IRoomChannelService.class)
                .joinRoom(LoginUtil.getCurrentUserId(), topSid, subSid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> onJoined(joining, rsp), error -> onJoined(joining, null));
    }

    private void onJoined(ChannelInfo joining, RoomJoinInfo rsp) {
        Logger2.info(TAG, "joinRoom %s -> %s", joining, rsp);
        synchronized (this) {
            // Stale replies stop here before any notification, so observers hear only about the
            // current join.
            if (channelInfo != joining) {
                return; // left or joined another room meanwhile
            }
            // On success the role and a new small live info come from the reply. For example,
            // guestCount 3 gives status 1 through liveStatus.
            if (rsp != null && rsp.isSuccess()) {
                state = ChannelState.In_Channel;
                role = rsp.role;
                smallLiveInfo = new RoomSmallLiveInfo();
                smallLiveInfo.uid = rsp.ownerUid;
                smallLiveInfo.avatarUrl = rsp.avatar;
                smallLiveInfo.status = liveStatus(rsp.guestCount);
            } else {
                // On failure the pending room is dropped, and the core is back at No_Channel.
                state = ChannelState.No_Channel;
                channelInfo = null;
            }
        }
        // A null reply gives ERROR_CODE_1000 with no message. A refused reply keeps its own result
        // and msg. A successful reply gives a null error.
        CoreError error = rsp != null && rsp.isSuccess() ? null
                : new CoreError(CoreError.Domain.Channel, rsp == null ? CoreError.ERROR_CODE_1000 : rsp.result,
                rsp == null ? null : rsp.msg);
        // Observers get the ChannelInfo that was requested whether the join worked or not; only
        // the error tells the two apart.
        notifyClient(IRoomClient.class, "onRequestJoinChannel", joining, error);
        EventCenter.getDefault().post(new RoomLiveInfoChangedEventArgs());
    }

    /** The small live window's status from the guests on the seats: 2 idle, 0 waiting, 1 matching. */
    static int liveStatus(int guestCount) {
        // Traced: 0 or a negative count gives 2, 1 gives 0, and 2 or more gives 1.
        return guestCount <= 0 ? 2 : guestCount == 1 ? 0 : 1;
    }

    @Override
    public void leaveChannel() {
        ChannelInfo left;
        synchronized (this) {
            // Nothing current: no request and no notification are made, so a second call does
            // nothing.
            if (state == ChannelState.No_Channel) {
                return;
            }
            // The sids are kept in left before the fields are cleared, since the request and
            // notifications below run after the lock is released.
            left = channelInfo;
            state = ChannelState.No_Channel;
            channelInfo = null;
            role = 0;
            smallLiveInfo = null;
        }
        // Only the result of the leave request is logged. The local state is already cleared
        // whatever the service answers.
        SmartFlyper.getInstance().create(IRoomChannelService.class)
                .leaveRoom(LoginUtil.getCurrentUserId(), left.topSid, left.subSid)
                .subscribe(rsp -> Logger2.info(TAG, "leaveRoom %s -> %s", left, rsp),
                        error -> Logger2.error(TAG, "leaveRoom " + left, error));
        notifyClient(IRoomClient.class, "leaveCurrentChannel", left);
        EventCenter.getDefault().post(new RoomLiveInfoChangedEventArgs());
    }
}
