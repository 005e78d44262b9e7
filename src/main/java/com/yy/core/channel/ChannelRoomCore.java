/*
 * Keeps one process-wide flag saying whether the room is entered; it is read through getInstance
 * and changed only by setInRoom.
 */
package com.yy.core.channel;

import com.yy.common.notification.NotificationCenter;

public class ChannelRoomCore implements IChannelRoomCore {
	
	private static IChannelRoomCore instance;
	
	public static IChannelRoomCore getInstance(){
        if(instance == null){
            instance = new ChannelRoomCore();
        }
        return instance;
    }
	
	private ChannelRoomCore(){
        // The instance registers itself as a notification observer when it is created.
        NotificationCenter.INSTANCE.addObserver(this);
    }
	
	private boolean inRoom = false;
	
	public void setInRoom(boolean inRoom){
		this.inRoom = inRoom;
	}
	
	public boolean isInRoom(){
		return inRoom;
	}

}
