/*
 * Declares the contract of a channel core: joining a channel named by a top and sub channel id in
 * several ways, and leaving or switching it. It also reads channel, seat, user and connection
 * state, and controls the microphone and other users. Listeners are added through
 * addChannelLinkListener, and joinChannel takes an IJoinResultInterface for its outcome.
 */
package com.garvato.core.basechannel;

import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.IJoinResultInterface;
import com.garvato.core.IBaseCore;
import com.garvato.core.channellink.ChannelLinkListener;
import com.yy.core.channel.ChannelState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public interface IChannelLinkCore extends IBaseCore {
    /**
     * Unlike joinChannelSilently, this variant takes a callback for the join outcome. extras
     * carries free-form string pairs alongside the password and context.
     */
    void joinChannel(long topSid, long subSid, String context, String password, HashMap<String, String> extras, IJoinResultInterface joinResult);

    void joinChannelSilently(long topSid, long subSid, String context, String password, HashMap<String, String> extras);

    void sendVoiceData(long topSid, long subSid, boolean enabled, byte[] data, byte[] extraData, String from, String context, HashMap<String, String> extras);

    void joinChannelWithToken(long topSid, long subSid, String token, String nickName, String deviceId, HashMap<String, String> param);

    void joinChannelByName(long topSid, long subSid, boolean isUserInviteJoin, String inviter, String password, String title, HashMap<String, String> param);

    void resetChannelState();

    ChannelInfo getChannelInfo();

    ChannelState getChannelState();

    ArrayList<Integer> getSeatIndexes();

    void addChannelLinkListener(ChannelLinkListener channelLinkListener);

    int getUserRole(long uid);

    /**
     * A TreeMap iterates its Long keys in ascending order, so callers walking the seat map see the
     * entries sorted by key.
     */
    TreeMap<Long, Integer> getSeatMap();

    int getSeatCount();

    long getTopSid();

    long getSubSid();

    long getChannelId();

    void leaveChannel();

    void setSelfMute(boolean isMuted);

    void startSpeaking();

    boolean isSpeaking();

    void resumeMic();

    void setMicEnabled(boolean enabled);

    void releaseMic();

    void kickUser(long uid);

    void banUser(long targetUid);

    void setUserMute(long uid, boolean isMuted);

    long getAnchorUid();

    int getNetworkState();

    boolean isInChannel();

    boolean isConnected();

    boolean isMicOn();

    boolean isAdmin();

    boolean isLive();

    long getOwnerUid();

    List<Long> getOnlineUids();

    void refreshOnlineUsers();

    List<ChannelInfo> getChannelInfoList();

    void updateUserList(List<Long> list);

    /**
     * Takes a primitive long array, where updateUserList takes a List of boxed Long values.
     */
    void updateUidArray(long[] uids);

    void removeUser(long uid);

    String getChannelTitle();

    HashMap<String, String> getExtraInfo();

    void setUserSpeaking(long uid, boolean isSpeaking);

    /**
     * Takes the same uid, sub channel id and role triple as setSubChannelRole.
     */
    void updateUserRole(long uid, long subSid, int role);

    boolean isInBackground();

    boolean isReconnecting();

    void sendChannelMessage(long topSid, long subSid, boolean isBroadcast, long targetUid, byte[] messageData);

    void joinSubChannel(long subSid, long channelId);

    ArrayList<Long> getSubChannelIds();

    void setSubChannelRole(long uid, long subSid, int role);

    void switchChannel(long newChannelId);

    void setBackgroundMode(boolean isBackground);

    boolean isLoggedIn();

    String getChannelKey();
}
