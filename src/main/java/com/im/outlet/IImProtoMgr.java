/*
 * Lazily builds one process-wide manager that first loads the native libraries, then wraps an
 * ImProtoMgrImpl whose login, channel and report modules act as request senders. init must run
 * after getInstance and before the persistence calls. It starts the modules, creates the
 * ImProtoDBMgr only for app type 2, and registers the shared ImHandlerMgr as a watcher on the
 * login, channel and report modules. Handlers added through addHandler hang off that same
 * ImHandlerMgr. Without the database manager, the save, count and clock methods return fixed
 * fallbacks instead of failing.
 */
package com.im.outlet;

import android.content.Context;

import com.duowan.mobile.utils.IMLog;
import com.im.base.ImImplBase;
import com.im.login.ImLoginImpl;
import com.im.mobile.ImHandler;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoPacket;
import com.im.protomgr.ImProtoDBMgr;
import com.im.protomgr.ImProtoMgrImpl;

public class IImProtoMgr {
	
    /**
     * Created once under the class lock in getInstance and never reset afterwards.
     */
    private static IImProtoMgr instance = null;
    private ImProtoMgrImpl protoMgrImpl = null;
    /**
     * Static but assigned in the constructor, so it belongs to the single instance; addHandler,
     * removeHandler and dispatchEvent all route through it.
     */
    private static ImHandlerMgr handlerMgr = null;
    /**
     * Stays null unless init ran with appType 2; every persistence method below checks it before
     * use.
     */
    private static ImProtoDBMgr protoDbMgr = null;
 
    /**
     * Static so the instance accessors and ImModule's network receiver read one shared value;
     * false until setDebugMode is called.
     */
    private static boolean debugMode;
    
    /**
     * Each attempt reloads the whole chain from the first library, so at most three passes are
     * made.
     */
    private static int loadAttempts = 3;
    
    public static final int DEFAULT_LIMIT = 100;
    
    //程序基本信息
    private String appKey = null;
    private int appType = 0;
    
    public static IImProtoMgr getInstance(){  
        synchronized (IImProtoMgr.class) {  
            if( null == instance ){
                boolean loaded = false;
                // Libraries load in dependency order; a failure partway restarts from
                // gnustl_shared, and the runtime ignores a repeat load of a library that is
                // already loaded.
                for(int attemp = 0; attemp < loadAttempts; attemp++){
                    try{
                        ImModule.loadLibrary("gnustl_shared");
                        ImModule.loadLibrary("crypto.1.1");
                        ImModule.loadLibrary("ssl.1.1");
                        ImModule.loadLibrary("basenet");
                        ImModule.loadLibrary("im");
                        IMLog.log("ImModule", "ImSdk LoadLibrary success!");
                        loaded = true;
                        break;
                    }catch(UnsatisfiedLinkError err){
                        IMLog.log("ImModule", "ImSdk LoadLibrary failed:UnsatisfiedLinkError " + (err.getMessage()==null?"null":err.getMessage()));
                    }catch(SecurityException err){
                        IMLog.log("ImModule", "ImSdk LoadLibrary failed:SecurityException " + (err.getMessage()==null?"null":err.getMessage()));
                    }catch(NullPointerException err){
                        IMLog.log("ImModule", "ImSdk LoadLibrary failed:NullPointerException " + (err.getMessage()==null?"null":err.getMessage()));
                    }catch(Throwable err){
                        IMLog.log("ImModule", "ImSdk LoadLibrary failed:UnknownError " + err);
                    }
                }
                // The instance is built even when every attempt failed; the outcome is handed on
                // as the loaded flag.
                instance= new IImProtoMgr(loaded);  
            } 
            return instance;  
        }  
    } 
    
    private IImProtoMgr(boolean loaded){
    	protoMgrImpl = new ImProtoMgrImpl(loaded);
    	handlerMgr = new ImHandlerMgr(this);
    }
    
    //初始化
    public void init(Context context, String appKey, int appType, boolean isDebugMode){
    	this.appKey = appKey;
    	this.appType = appType;
    	
    	//初始化模块
    	protoMgrImpl.initModules();
    	
    	// Only app type 2 gets local storage; for example, appType 1 leaves protoDbMgr null, so
    	// savePacket returns false.
    	if(this.appType == 2){
	    	//初始化数据表
			protoDbMgr = new ImProtoDBMgr(context, ImProtoDBMgr.dbMode, isDebugMode);
    	}
    	
    	//注册消息
    	this.getLoginImpl().addWatcher(handlerMgr);
    	// Together with the login watcher above, one ImHandlerMgr receives events from all three
    	// modules; a second init would call addWatcher again, which ImModule.init avoids with its
    	// initialized flag.
    	this.getAppImpl().addWatcher(handlerMgr);
    	protoMgrImpl.getReportImpl().addWatcher(handlerMgr);
    }
    
    protected void addHandler(ImHandler handler){
    	handlerMgr.addHandler(handler);
    }
    
    protected void removeHandler(ImHandler handler){
    	handlerMgr.removeHandler(handler);
    }
    
    public String getAppKey() {
		return appKey;
	}
    
    public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		IImProtoMgr.debugMode = debugMode;
	}

	/**
	 * Posts the id as its decimal text, for example 42 becomes "42"; it does nothing when no
	 * database manager exists.
	 */
	public void setUserId(int uidInt){
    	if(protoDbMgr != null){
			protoDbMgr.postString(String.valueOf(uidInt));
    	}
    }
    
    public void clearData(){
    	if(protoDbMgr != null){
    		protoDbMgr.flush();
    	}
    }
    
    /**
     * The result says whether the packet was handed to the database manager, not whether it was
     * stored.
     */
    public boolean savePacket(int uri, ProtoPacket protoPacket){
    	if(protoDbMgr != null){
    		protoDbMgr.postPacket(uri, protoPacket);
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public boolean saveEvent(int uri, ProtoEvent protoEvent){
    	if(protoDbMgr != null){
    		protoDbMgr.postEvent(uri, protoEvent);
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public boolean dispatchEvent(int uri, ProtoEvent protoEvent){
    	return handlerMgr.dispatchChatEvent(uri, protoEvent);
    }
    
    public int getSavedCount(){
    	if(protoDbMgr != null){
    		return protoDbMgr.getPendingCount();
    	}else{
    		return 0;
    	}
    }
    
    /**
     * Without a database manager this falls back to the device clock in whole seconds, for example
     * 5,999 ms gives 5.
     */
    public int getServerTime(){
    	if(protoDbMgr != null){
    		return protoDbMgr.getServerTime();
    	}else{
    		return (int) (System.currentTimeMillis()/1000);
    	}
    }
    
    public ImLoginImpl getLoginImpl(){
        return protoMgrImpl.getLoginImpl();
    }
    
    public ImImplBase getAppImpl(){
    	return protoMgrImpl.getChannelImpl();
    }
    
    /**
     * Returns the same channel module as getAppImpl, so app and group requests share one sender.
     */
    public ImImplBase getGroupImpl(){
    	return protoMgrImpl.getChannelImpl();
    }
}
