/*
 * Contract for reading and setting whether the user is in a room.
 */
package com.yy.core.channel;

public interface IChannelRoomCore {
	public void setInRoom(boolean inRoom);
	public boolean isInRoom();
}
