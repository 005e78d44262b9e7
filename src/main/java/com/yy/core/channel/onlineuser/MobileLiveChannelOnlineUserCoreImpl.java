/*
 * Tracks the uids of users online in a live channel as a capped, oldest-first list held by one
 * lazily created instance. Pushed changes arrive through onPushOnlineUser and full uid lists
 * through onUpdateOnlineUids; both add uids through addOnlineUser and then hand the same list to
 * the IOnlineUserClient observer. onChannelLeft clears the list. Pushes also announce each newly
 * added user's nickname, and large pushes that arrive within a second of the last accepted one are
 * dropped.
 */
package com.yy.core.channel.onlineuser;

import android.text.TextUtils;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.basechannel.PushOnlineUser;
import com.yy.core.channel.basechannel.UserInfoProperties;
import com.yy.core.channel.client.IChannelClient;
import com.yy.core.channel.client.IChannelUserInfoClient;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述:在线用户信息管理类 -- 直播房间的用户列表功能类.
 */
public class MobileLiveChannelOnlineUserCoreImpl implements IChannelClient, IChannelUserInfoClient, IChannelOnlineUserCore {


    public static final String TAG = "MobileLiveChannelOnlineUserCoreImpl";

    public static IChannelOnlineUserCore instance;
    /**
     * Ordered oldest first; it holds no duplicates and at most 400 uids.
     */
    private LinkedList<Long> onlineUserIds = new LinkedList();

    public static IChannelOnlineUserCore getInstance() {
        if (instance == null) {
            instance = new MobileLiveChannelOnlineUserCoreImpl();
        }
        return instance;
    }

    private MobileLiveChannelOnlineUserCoreImpl() {
        NotificationCenter.INSTANCE.addObserver(this);
    }


    @Override
    public void onChannelJoined(ChannelInfo channelInfo) {
    }

    @Override
    public void onChannelLeft(ChannelInfo channelInfo) {
        // Leaving a channel empties the list, so the next channel starts with no uids.
        onlineUserIds.clear();
    }

    @Override
    public void onChannelError(int reason) {

    }

    @Override
    public LinkedList<Long> getOnlineUserIds() {
        // Returns the live internal list, the same object passed to observers, so later pushes
        // change what callers hold.
        return onlineUserIds;
    }

    private static final int MAX_TRACKED_USERS = 400;
    private static final int ENTER_DEBOUNCE_MS = 1000;
    private static final int MAX_UPDATED_PER_PUSH = 30;
    private static final int MAX_REMOVED_PER_PUSH = 30;

    /**
     * Time of the last accepted push; because it starts at 0, the first push is never dropped.
     */
    private long lastPushTime = 0;

    /**
     * Returns true only for a newly added nonzero uid. At 400 entries the head is popped to make
     * room for a new uid; a repeated uid evicts nothing.
     */
    private boolean addOnlineUser(long uid) {
        if (uid == 0) return false;
        // The head is the oldest uid added, so at capacity the oldest is evicted. For example,
        // with 400 uids stored, adding the new uid 7 pops the head and appends 7, and the size
        // stays 400.
        if (onlineUserIds.size() >= MAX_TRACKED_USERS && !onlineUserIds.contains(uid)) {
            onlineUserIds.pop();
        }
        if (!onlineUserIds.contains(uid)) {
            onlineUserIds.add(uid);
            return true;
        }
        return false;
    }

    @Override
    public void onPushOnlineUser(PushOnlineUser et) {
        if (et != null) {
            int removeCount = CollectionUtils.longArraySize(et.removedUserIds);
            int updateCount = CollectionUtils.arraySize(et.updatedUsers);
            Logger2.info(TAG, "onPushOnlineUser et.removes = " + removeCount + " et.updates = " + updateCount);

            long now = System.currentTimeMillis();
            // drop large pushes that arrive too soon after the previous one
            if (now - lastPushTime < ENTER_DEBOUNCE_MS && (removeCount + updateCount) > MAX_UPDATED_PER_PUSH + MAX_REMOVED_PER_PUSH) {
                // Example: after a push accepted at 10000 ms, a push at 10500 ms with 40 removals
                // and 25 updates (65, over 60) is dropped. The same push at 11000 ms passes,
                // because the gap is no longer under 1000.
                Logger2.info(TAG, "onPushOnlineUser drop");
                return;
            }
            // Only accepted pushes move the window, so a dropped push does not delay the next one.
            lastPushTime = now;

            if (et.removedUserIds != null && et.removedUserIds.length > 0) {
                // At most 30 removals are applied; later entries in the array are ignored.
                for (int i = 0; i < et.removedUserIds.length && i < MAX_REMOVED_PER_PUSH; i++) {
                    long leftUid = et.removedUserIds[i];
                    // Removes by value, not by index; a uid that is not in the list changes
                    // nothing.
                    onlineUserIds.remove(Long.valueOf(leftUid));
                }
            }

            boolean isUserIn;
            if (et.updatedUsers != null && et.updatedUsers.length > 0) {
                for (int i = 0; i < et.updatedUsers.length && i < MAX_UPDATED_PER_PUSH; i++) {
                    isUserIn = addOnlineUser(toUid((et.updatedUsers[i].getIntProperty(UserInfoProperties.PROPERTY_KEY_1))));
                    if (isUserIn) {
                        try {
                            // Property 100 is decoded as UTF-8 and announced only for a newly
                            // added uid whose decoded text is not empty.
                            String user = new String(et.updatedUsers[i].getBytesProperty(UserInfoProperties.PROPERTY_KEY_100), "UTF-8");
                            if (!TextUtils.isEmpty(user)) {
                                ((IOnlineUserClient)NotificationCenter.INSTANCE.getObserver(IOnlineUserClient.class)).channelOnlineUserEnterNotify(user);
                            }
                        } catch (Throwable th) {
                            // Any failure while decoding or notifying is logged, and the loop
                            // moves on to the next user.
                            Logger2.error(TAG, "channelOnlineUserNotify:" + th);
                        }
                    }
                }
            }

            ((IOnlineUserClient)NotificationCenter.INSTANCE.getObserver(IOnlineUserClient.class)).channelOnlineUserNotify(onlineUserIds);
        }
    }

    /**
     * 主动通知
     */
    @Override
    public void onUpdateOnlineUids(List<ChannelUserInfo> list) {
        // A null list is ignored and sends no notification. Otherwise each uid goes through
        // addOnlineUser, so zero uids are skipped and the 400 cap holds.
        if (list != null) {
            Logger2.info(TAG, "onUpdateOnlineUidList onUpdateOnlineUidList = " + list.toString());
            for (ChannelUserInfo uid : list) {
                addOnlineUser(uid.userId);
            }
            ((IOnlineUserClient)NotificationCenter.INSTANCE.getObserver(IOnlineUserClient.class)).channelOnlineUserNotify(onlineUserIds);
        }
    }

    @Override
    public void onUserInfoError(int errCode) {

    }

    @Override
    public void onChannelUserList(List<ChannelUserInfo> list) {

    }
    
    private long toUid(int y) {
        // Gives the same result as masking for every int: 5 stays 5, 0 stays 0, and -2 becomes
        // 4294967294.
        return y > 0 ? (long)y : (y & 0xffffffffL);
    }
}
