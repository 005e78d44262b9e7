/*
 * Static entry point for the IM SDK. init starts the IImProtoMgr singleton, sends device and
 * system details as one login-module request, registers a connectivity receiver and records the
 * current network type. Native libraries load through loadLibrary, which IImProtoMgr calls on its
 * first getInstance, so setLibraryPaths must run before anything touches the singleton. The
 * network type lives in a static field that the receiver refreshes on each connectivity broadcast
 * and, in debug mode, reports when it changes. Handlers are passed straight through to the
 * singleton.
 */
package com.im.outlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.duowan.mobile.utils.IMLog;
import com.duowan.mobile.utils.IMLogToES;
import com.im.base.IMLogHelper;
import com.im.mobile.ImHandler;
import com.im.protocol.login.ImLoginRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * IM模块，提供整个模块初始化功能，以及添加删除消息监听功能
 */
public class ImModule {

	public static final String TAG = "ImModule";
	
	/**
	 * Set only at the end of a full pass through init; later calls return true without redoing any
	 * work.
	 */
	private static boolean      initialized           = false;
    
	//Network type
    private static int                        networkType         		   = -100;
    /**
     * networkType starts at -100, meaning no connected mobile or Wi-Fi network; these constants
     * equal Android's TYPE_MOBILE 0 and TYPE_WIFI 1, which lets updateNetworkType compare them
     * directly.
     */
    public static final int      NETWORK_TYPE_MOBILE                       = 0;
    public static final int      NETWORK_TYPE_WIFI                         = 1;
    public static final int      NETWORK_TYPE_OTHER		           		   = 2;
    
    /**
     * Maps a library name to a directory prefix; names missing from the map load from the app's
     * default library path.
     */
    private static Map<String, String> libraryPaths = new HashMap<String, String>();
    /**
     * Single background thread used by execute unless setExecutor replaces it.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
  
    /**
     * 设置library路径
     */
    public static synchronized void setLibraryPaths(Map<String, String> paths) {
        // Replaces the map reference; it must be set before the first IImProtoMgr.getInstance,
        // since that call is when the libraries load.
        libraryPaths = paths;
    }

    /**
     * 设置基础网络执行线程
     */
    public static synchronized void setExecutor(Executor e) {
        // A null executor is ignored, so the field keeps the default or the last non-null value
        // given.
        if (e != null) {
            executor = e;
        }
    }

    /**
     * 在基础网络执行线程中执行runnalbe
     */
    public static synchronized void execute(Runnable r) {
        if (executor != null) {
            executor.execute(r);
        }
    }
    
    public static synchronized boolean init(Context context, String systemModel, String systemVersion, String deviceId, int systemScreenWidth, int systemFlagOne, String logAbsPath, boolean isDebug) {
        // A repeat call also returns true, so the result does not distinguish a fresh start from a
        // duplicate.
        if (initialized) {
            IMLog.log(TAG, "Duplicate Initialize");
            return true;
        }
        
        IImProtoMgr.getInstance().init(context, deviceId, systemScreenWidth, isDebug);
        
        ImLoginRequest.ImReqSetSystemInfo req = new ImLoginRequest.ImReqSetSystemInfo();
        req.systemModel = systemModel;
        req.systemVersion = systemVersion;
        req.systemFlagOne = systemFlagOne;
        // systemFlagTwo gets the connection code: 1 for Wi-Fi, 2 for mobile, 0x7f for other
        // available types, and 0 when nothing is available.
        req.systemFlagTwo = getNetworkTypeCode(context);
        req.systemDeviceId = deviceId;
        req.systemScreenWidth = systemScreenWidth;
        req.systemChannel = "null";
        req.systemFlagThree = isDebug;
        
        String country = Build.MODEL;
        if(country != null){
        	req.systemLanguage = country;
        }
        
        String timeZone = Build.VERSION.RELEASE;
        if(timeZone != null){
        	req.systemCountry = timeZone;
        }
        
        //设置日志路径
        boolean res = IMLogToES.setLogPath(logAbsPath);
        IMLogHelper.logInfoArgs("log path=%s, toEsPath=%s, res=%b", logAbsPath, IMLogToES.getToEsPath(), res);
		if (logAbsPath == null) {
			String logAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String portalLogFile = IMLogToES.getToEsPath();
			if (logAbsolutePath != null && portalLogFile != null) {
				req.systemTimezone = logAbsolutePath + portalLogFile;
			}
		} else {
			req.systemTimezone = logAbsPath;
		}
        
        // set devices information
        IImProtoMgr.getInstance().getLoginImpl().sendRequest(req);
        
        // add network state listener
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Guarded by the initialized check at the top, so the receiver is registered only once per
        // process.
        context.registerReceiver(sNetworkReceiver, filter);
          
        // updateNetworkType runs after registration, so the stored type starts from the current
        // connection rather than -100.
        initialized = true;
        
        // Make sure that we are not initialized with the invalidate network type
        updateNetworkType(context);
        return true;
    }
    
    public static void addHandler(ImHandler handler){
    	IMLog.logFormat(TAG, "addHandler: %s", handler.getClass().getName());
    	IImProtoMgr.getInstance().addHandler(handler);
    }
    
    public static void removeHandler(ImHandler handler){
    	IMLog.logFormat(TAG, "removeHandler: %s", handler.getClass().getName());
    	IImProtoMgr.getInstance().removeHandler(handler);
    }
    
    protected static synchronized void loadLibrary(String name) {
        if (libraryPaths.containsKey(name)) {
            // The prefix is joined directly, so it needs a trailing separator; for example,
            // "/data/libs/" and "im" give "/data/libs/libim.so".
            String path = libraryPaths.get(name) + "lib" + name + ".so";
            IMLog.log(TAG, "ImSdk LoadLibrary absolute : " + path);
            // Errors from System.load or System.loadLibrary propagate to IImProtoMgr.getInstance,
            // which logs them and retries.
            System.load(path);
        } else {
        	IMLog.log(TAG, "ImSdk LoadLibrary loal : " + name);
            System.loadLibrary(name);
        }
    }
    
    private static BroadcastReceiver      sNetworkReceiver        = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
        	//Reset the network type
        	int oldNetworkType = networkType;
			// The old value is captured first because updateNetworkType overwrites the static
			// field.
			updateNetworkType(context);
			
			// Outside debug mode the receiver only refreshes the stored type and sends nothing.
			if(!IImProtoMgr.getInstance().isDebugMode())return;
			
			// A broadcast that leaves the type unchanged sends nothing, for example Wi-Fi to
			// Wi-Fi; Wi-Fi to no network sends status 0.
			if(oldNetworkType != networkType){
				IMLog.log(TAG, "Network type changed");
				if(networkType == ImModule.NETWORK_TYPE_WIFI){
            		sendNetworkStatus(1);
            	}else if(networkType == ImModule.NETWORK_TYPE_MOBILE){
            		sendNetworkStatus(2);
            	}else{
            		sendNetworkStatus(0);
            	}
			}
        }
    };
    
    /**
     * Maps the internal type to the status codes 1 for Wi-Fi, 2 for mobile and 0 otherwise, the
     * same codes the receiver sends.
     */
    public static synchronized int getNetworkType(){
        if(networkType == ImModule.NETWORK_TYPE_WIFI){
    		return 1;
    	}else if(networkType == ImModule.NETWORK_TYPE_MOBILE){
    		return 2;
    	}else{
    		return 0;
    	}
    }
    
    private static byte getNetworkTypeCode(Context ctx){
    	ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            switch (netInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return 2;
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                default:
                    return 0x7f;

            }
        }
        return 0;
    }

    private static void updateNetworkType(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr != null){
	        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
	        if (netInfo != null) {
	        	// Only a CONNECTED network counts; connecting or disconnected states fall through
	        	// to -100.
	        	if(netInfo.getState() != null && netInfo.getState() == NetworkInfo.State.CONNECTED){
	        		IMLog.logFormat(TAG, "Network type is %d",netInfo.getType());
	        		// This works because the internal constants equal Android's type values, so an
	        		// unchanged Wi-Fi or mobile connection returns early.
	        		if(networkType == netInfo.getType()){
	        			IMLog.logFormat(TAG, "Network type not changed",networkType);
	        			return;
	        		}
	        		
	        		if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
	        			IMLog.log(TAG, "Network is TYPE_WIFI");
	        			networkType = ImModule.NETWORK_TYPE_WIFI;
	                    return;
	        		}
	        		
	        		if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){
	        			IMLog.log(TAG, "Network is TYPE_MOBILE");
	        			networkType = ImModule.NETWORK_TYPE_MOBILE;
	                    return;
	        		}
	        	}
	        }
        }
        // Reached when there is no manager, no active network, a state other than connected, or a
        // connected type other than Wi-Fi and mobile, such as Ethernet.
        networkType = -100;
        IMLog.log(TAG, "Network is invalidate");
    }
    
    private static void sendNetworkStatus(int type){
    	// Sent through the login module, the same path init uses for the system info request.
    	ImLoginRequest.ImReqNetworkStatus req = new ImLoginRequest.ImReqNetworkStatus(type);
    	IImProtoMgr.getInstance().getLoginImpl().sendRequest(req);
    }
}
