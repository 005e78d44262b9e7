/*
 * Queues database work onto a dedicated background thread. The constructor starts a HandlerThread
 * and binds an ImDBHandler to its looper, and every post method wraps its argument in a Message
 * for that handler. String writes and flushes carry the sync flag given at construction, while
 * events and packets are queued only while the handler reports the database open. Pending count,
 * server time and error count are read straight from the handler on the caller's thread.
 */
package com.im.protomgr;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoPacket;

public class ImProtoDBMgr {
	/**
	 * dbMode is static, so each new instance overwrites the mode shared by all instances.
	 */
	public static int dbMode = 1;
	private boolean syncFlag = false;
	private ImDBHandler dbHandler = null;
	private HandlerThread dbThread = null;

	public static final int MSG_WRITE_STRING = 1;
	public static final int MSG_FLUSH = 2;

	public ImProtoDBMgr(Context contex, int DatabaseMode, boolean isSync)
	{
		dbMode = DatabaseMode;
		syncFlag = isSync;
		initThread(contex, dbMode);
	}

	private void initThread(Context contex, int DatabaseMode)
	{
		dbThread = new HandlerThread("ImDBThread");
		dbThread.start();
		// getLooper blocks until the started thread has prepared its looper, so the handler is
		// built on a live queue.
		Looper dbLooper = dbThread.getLooper();
		dbHandler = new ImDBHandler(contex, DatabaseMode, dbLooper);
		IMLog.debug(this, "start im db thread");
	}

	public void postString(String msg)
	{
		// The payload is a two-element array: the message text and the sync flag; String.valueOf
		// turns a null message into the text "null".
		Message message = dbHandler.obtainMessage(MSG_WRITE_STRING, new Object[]{String.valueOf(msg), syncFlag});
		if (message != null)
			dbHandler.sendMessage(message);
	}

	public void flush()
	{
		Message msg = dbHandler.obtainMessage(MSG_FLUSH, syncFlag);
		if (msg != null)
			dbHandler.sendMessage(msg);
	}

	public boolean postEvent(int type, ProtoEvent evt)
	{
		// Returns false without queueing while the database is closed; otherwise the type argument
		// becomes the message's what code.
		if (!dbHandler.isDatabaseOpen())
		{
			IMLog.debug(this, "database not open");
			return false;
		}
		Message msg = dbHandler.obtainMessage(type, evt);
		if (msg != null)
			dbHandler.sendMessage(msg);
		return true;
	}

	public boolean postPacket(int type, ProtoPacket packet)
	{
		if (!dbHandler.isDatabaseOpen())
		{
			IMLog.debug(this, "database not open");
			return false;
		}
		Message msg = dbHandler.obtainMessage(type, packet);
		if (msg != null)
			dbHandler.sendMessage(msg);
		return true;
	}

	public int getPendingCount()
	{
		return dbHandler.getPendingCount();
	}

	public int getServerTime()
	{
		return dbHandler.getServerTime();
	}

	public int getErrorCount()
	{
		return dbHandler.getErrorCount();
	}
}
