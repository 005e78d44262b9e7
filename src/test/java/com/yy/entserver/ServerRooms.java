package com.yy.entserver;

/** Lets tests set the room stand-in's state: every room closed, or the seeded rooms open again. */
public final class ServerRooms {

    private ServerRooms() {
    }

    public static void closeAll() {
        SmartServer smart = EntServer.getInstance().smart();
        synchronized (smart) {
            smart.roomServer.closeAll();
        }
    }

    public static void reopenSeeded() {
        SmartServer smart = EntServer.getInstance().smart();
        synchronized (smart) {
            smart.roomServer.openSeededRooms();
        }
    }
}
