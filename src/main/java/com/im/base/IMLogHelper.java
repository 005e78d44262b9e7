/*
 * Wraps IMLog so each message is prefixed with the calling code's stack frame in brackets. Methods
 * without a tag argument log under the fixed tag "ImModule", while the Tag variants take the tag
 * from the caller. Each public method calls getCallerTag itself, so the number of frames between
 * the real caller and getCallerTag stays the same for every method.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;

public class IMLogHelper {
	
	/**
	 * Builds the prefix from one fixed position in the current thread's stack trace and does not
	 * look for the caller by name.
	 */
	private static String getCallerTag() {
		StackTraceElement [] callStacks = Thread.currentThread().getStackTrace();
		String callerTag = "[invalid method name] ";
		// Index 4 is read as the frame of the code that called a public log method. If
		// getCallerTag were reached through one more helper method, the prefix would name the
		// wrong frame. A stack shorter than 5 frames keeps the placeholder tag.
		if(callStacks != null && callStacks.length >= 5){
			callerTag = "[" + callStacks[4] + "] ";
		}
		return callerTag;
	}
	
    public static void logInfoArgs(String msg, Object... args) {  
    	IMLog.info("ImModule", getCallerTag() + msg, args);
    }  
    
    public static void logInfoMsg(String msg) {  
    	IMLog.infoMsg("ImModule", getCallerTag() + msg);
    }  
    
    public static void logInfoTagArgs(Object tag, String msg, Object... args) {  
    	IMLog.info(tag, getCallerTag() + msg, args);
    }  
    
    public static void logWarnArgs(String msg, Object... args) {  
    	IMLog.warn("ImModule", getCallerTag() + msg, args);
    }  
    
    public static void logWarnTagMsg(Object tag, String msg) {  
    	IMLog.warnMsg(tag, getCallerTag() + msg);
    }  
    
    public static void logWarnMsg(String msg) {  
    	IMLog.warnMsg("ImModule", getCallerTag() + msg);
    }  
    
    public static void logErrorTagArgs(Object tag, String msg, Object... args) {  
    	IMLog.error(tag, getCallerTag() + msg, args);
    }  
    
    public static void logErrorArgs(String msg, Object... args) {  
    	IMLog.error("ImModule", getCallerTag() + msg, args);
    }  
    
    public static void logDebugTagMsg(Object tag, String msg) {  
    	IMLog.debugMsg(tag, getCallerTag() + msg);
    }  
    
    public static void logDebugMsg(String msg) {  
    	IMLog.debugMsg("ImModule", getCallerTag() + msg);
    }
    
    public static void logVerboseTagArgs(Object tag, String msg, Object... args) {  
    	IMLog.verbose(tag, getCallerTag() + msg, args);
    }  
    
    public static void logVerboseArgs(String msg, Object... args) {  
    	IMLog.verbose("ImModule", getCallerTag() + msg, args);
    }  
    
    public static void logVerboseTagMsg(Object tag, String msg) {  
    	IMLog.verboseMsg(tag, getCallerTag() + msg);
    }  
    
    public static void logVerboseMsg(String msg) {  
    	IMLog.verboseMsg("ImModule", getCallerTag() + msg);
    }  
    
}
