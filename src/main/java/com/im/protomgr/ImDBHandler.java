package com.im.protomgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoPacket;
import com.im.protobase.ProtoReq;
import com.im.protocol.login.ImLoginEvent;

/**
 * The packet store on the ImDBThread: one SQLite file per user ("im_<uid>.db"), opened by
 * MSG_WRITE_STRING with the user id and emptied by MSG_FLUSH; any other what is a uri under
 * which an event (its class) or a request (its marshalled body) is kept. dbMode 1 keeps the file
 * on disk, any other mode keeps it in memory.
 */
class ImDBHandler extends Handler {
    private final Context context;
    private final int dbMode;
    private SQLiteDatabase db;
    private volatile int pendingCount;
    private volatile int errorCount;
    private volatile int serverTime;

    ImDBHandler(Context context, int dbMode, Looper looper) {
        super(looper);
        this.context = context;
        this.dbMode = dbMode;
    }

    boolean isDatabaseOpen() {
        return db != null && db.isOpen();
    }

    /** Rows kept for the current user. */
    int getPendingCount() {
        return pendingCount;
    }

    /** The last server time the server synced (30003), else the device clock, in seconds. */
    int getServerTime() {
        return serverTime != 0 ? serverTime : (int) (System.currentTimeMillis() / 1000);
    }

    /** Writes that failed since the store was made. */
    int getErrorCount() {
        return errorCount;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case ImProtoDBMgr.MSG_WRITE_STRING:
                    open((String) ((Object[]) msg.obj)[0]);
                    break;
                case ImProtoDBMgr.MSG_FLUSH:
                    if (isDatabaseOpen()) {
                        db.delete("packet", null, null);
                        pendingCount = 0;
                    }
                    break;
                default:
                    store(msg.what, msg.obj);
                    break;
            }
        } catch (SQLiteException e) {
            errorCount++;
            IMLog.error(this, "db error what=%d: %s", msg.what, e.getMessage());
        }
    }

    private void open(String uid) {
        if (db != null) {
            db.close();
        }
        if (dbMode == 1) {
            db = context.openOrCreateDatabase("im_" + uid + ".db", Context.MODE_PRIVATE, null);
        } else {
            db = SQLiteDatabase.create(null);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS packet (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uri INTEGER, kind TEXT, body BLOB, time INTEGER)");
        pendingCount = (int) android.database.DatabaseUtils.queryNumEntries(db, "packet");
    }

    private void store(int uri, Object packet) {
        if (packet instanceof ImLoginEvent.ImEvtSyncServerTime) {
            serverTime = ((ImLoginEvent.ImEvtSyncServerTime) packet).serverTime;
        }
        if (!isDatabaseOpen() || !(packet instanceof ProtoPacket)) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("uri", uri);
        row.put("kind", packet.getClass().getName());
        if (packet instanceof ProtoReq) {
            row.put("body", ((ProtoReq) packet).marshall());
        } else if (!(packet instanceof ProtoEvent)) {
            row.put("body", ((ProtoPacket) packet).toBytes());
        }
        row.put("time", System.currentTimeMillis());
        if (db.insert("packet", null, row) == -1) {
            errorCount++;
        } else {
            pendingCount++;
        }
    }
}
