package com.yy.core.room;

/** The user entered or left a room, or the room's live info (host, guests) changed. */
public class RoomLiveInfoChangedEventArgs {
}
