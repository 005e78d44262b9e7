/*
 * Logger keeps a static table of per-tag log modules and sends every log call through one
 * background HandlerThread. writeLog formats a line, queues a LogModel in pendingLogs and posts a
 * message to the writer thread, whose callback writes, flushes and trims the modules. init must
 * run first, since each public entry point checks the initialized flag and does nothing before
 * init or after shutdown. login opens a channel through an IChannelMode, starts a heartbeat and
 * listens for unicast notices that trigger upload, which zips the log directory on a new thread
 * and posts it. report asks the report endpoint for upload parameters, calls upload and reports
 * its result on the main thread.
 */
package com.yy.yylogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yy.platform.baseservice.IChannelListener;
import com.yy.yylogger.mode.IChannelMode;
import com.yy.yylogger.model.BuildLog;
import com.yy.yylogger.model.HeartBeat;
import com.yy.yylogger.model.LogModel;
import com.yy.yylogger.model.UnicastNotify;
import com.yy.yylogger.module.IModule;
import com.yy.yylogger.module.ModuleImp;
import com.yy.yylogger.scope.IScope;
import com.yy.yylogger.utils.HttpUtils;
import com.yy.yylogger.utils.LogUtils;
import com.yy.yylogger.utils.StorageUtils;
import com.yy.yylogger.utils.ZipHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

    /**
     * Message codes for writerHandler: one delayed entry write, a write of the whole queue
     * followed by a flush for warn and error entries, and a final drain that also stops the
     * looper.
     */
    private static final int MSG_WRITE = 1;
    private static final int MSG_FLUSH = 2;
    private static final int MSG_QUIT = 3;

    private static final String TAG = "Logger";
    /**
     * Passed to each ModuleImp when it is constructed, so a later setLevel call only reaches
     * modules registered after it.
     */
    private static int logLevel = Logger.Level.LEVEL_INFO;
    /**
     * Set by init and cleared by shutdown; every public logging, login and report method returns
     * without effect while it is false.
     */
    private static boolean initialized = false;

    /**
     * Created by the first registerModule call; until then, and for any tag never registered,
     * writeLog returns early.
     */
    private static Map<String, IModule> modules;
    private static String uploadUrl;
    private static String reportUrl;

    private static IChannelMode channelMode;
    private static IChannelListener.IServiceUnicastNotify unicastListener;
    private static long appId;
    /**
     * Id of the most recently queued entry; the writer thread compares entries against it to
     * decide when to flush.
     */
    private static String lastMessageId;
    private static Timer heartbeatTimer;

    /**
     * Count of MSG_WRITE entries written since the last flush. It is read and changed only inside
     * the writer-thread callback, and reset to 0 by every flush.
     */
    private static int pendingCount = 0;

    private static Handler writerHandler;
    /**
     * Entries queued by writeLog and not yet written. A delayed MSG_WRITE whose entry has already
     * been drained by a flush finds it missing here and is skipped.
     */
    private static ConcurrentLinkedQueue<LogModel> pendingLogs;
    /**
     * Holds the application context weakly, so getContext returns null once that context has been
     * collected.
     */
    private static WeakReference<Context> appContext;

    private static IScope scope;
    /**
     * Compared with the service and action of each incoming unicast; setTestEnv switches
     * serviceName to the test value.
     */
    public static String serviceName = "argo";
    public static String actionName = "logAction";

    private static long uid;
    private static boolean channelConnected = false;
    /**
     * Bound to the main looper so that report delivers ReportListener callbacks on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static HandlerThread writerThread;

    /**
     * 初始化Logger模块
     *
     * @param appId 分配给app的appId
     * @param context Application Context
     */
    public static void init(long appId, Context context) {
        // A second init call is ignored, so the appId and context from the first call stay in
        // effect until shutdown.
        if (!initialized) {
            initialized = true;
            Logger.appId = appId;
            Logger.uploadUrl = "https://conf.logservice.example/webservice/sdk/log/upload";
            Logger.reportUrl = "https://conf.logservice.example/webservice/sdk/log/add.do";
            // Keeps the application context rather than the context passed in.
            appContext = new WeakReference<>(context.getApplicationContext());
            pendingLogs = new ConcurrentLinkedQueue<>();
            writerThread = new HandlerThread("LogWriterThread");
            writerThread.start();
            // Every module write, flush and trim runs in this callback on the writer thread, one
            // message at a time.
            writerHandler = new Handler(writerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // Sent for warn and error entries. It writes everything still queued, in
                        // queue order, then flushes and trims every module, so a severe entry
                        // reaches storage without waiting for the 50 ms delay.
                        case MSG_FLUSH:
                            Log.d("yylog", "warning flush log");
                            for (LogModel model : pendingLogs) {
                                modules.get(model.getTag()).write(model.getLevel());
                                pendingLogs.poll();
                            }
                            for (String s : modules.keySet()) {
                                modules.get(s).flush();
                                modules.get(s).trim();
                            }
                            pendingCount = 0;
                            break;

                        // Final drain sent by shutdown. It writes the queued entries, flushes and
                        // trims each module, then quits the looper, so messages posted after it
                        // are never handled.
                        case MSG_QUIT:
                            Logger.debug("yylog", "flush log");
                            for (LogModel model : pendingLogs) {
                                modules.get(model.getTag()).write(model.getLevel());
                            }
                            for (String s : modules.keySet()) {
                                modules.get(s).flush();
                                modules.get(s).trim();
                            }

                            writerThread.getLooper().quit();
                            break;

                        // A delayed single write. If a flush has already removed the entry from
                        // pendingLogs, the entry is skipped so that it is not written twice.
                        case MSG_WRITE:
                            LogModel obj = (LogModel) msg.obj;
                            if (!pendingLogs.contains(obj)) {
                                break;
                            }
                            pendingCount++;
                            modules.get(obj.getTag()).write(obj.getLevel());
                            pendingLogs.remove(obj);
                            // Flushes all modules when this entry's message equals lastMessageId,
                            // the id set by the latest writeLog call, or when 1000 entries have
                            // been written since the last flush. For example, the thousandth
                            // unflushed write triggers a flush and resets the count to 0.
                            if (obj.getMessage().equals(lastMessageId) || pendingCount >= 1000) {
                                for (String s : modules.keySet()) {
                                    modules.get(s).flush();
                                    modules.get(s).trim();
                                }
                                pendingCount = 0;
                            }
                            break;

                        default:

                            break;
                    }
                    return true;
                }
            });
            // Default timestamped module used by the logger's own messages. It is registered after
            // initialized is set because registerModule checks that flag.
            registerModule("yylog", true);

            // Goes through writeLog into the "yylog" module created just above.
            info("yylog", "init yylogger, version is: " + BuildConfig.VERSION_NAME);
        }
    }

    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    public static void setLevel(@Logger.Level int level) {
        // Modules that already exist keep the level they were constructed with.
        logLevel = level;
    }

    /**
     * 设置开启测试环境开关
     * @param flag 是否开启测试环境
     */
    public static void setTestEnv(boolean flag) {
        // Passing false changes nothing, so once set, the test service name and endpoints stay in
        // place for the life of the process.
        if (flag) {
            serviceName = "argo_test";
            actionName = "logAction";
            uploadUrl = "http://203.0.113.10:8114/webservice/sdk/log/upload";
            reportUrl = "http://203.0.113.10:8086/webservice/sdk/log/add.do";
        }
    }

    /**
     * The quit message queues behind any pending writes, so they are drained before the looper
     * stops. Clearing initialized makes later calls no-ops, and a later init builds a new writer
     * thread while the existing modules map is kept.
     */
    public static void shutdown() {
        if (initialized) {
            Message msg = new Message();
            msg.what = MSG_QUIT;
            writerHandler.sendMessage(msg);
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            initialized = false;
        }
    }

    /**
     * 注册新的日志模块
     *
     * @param tag 新模块的标识
     * @param timestamped 是否需要显示时间戳
     */
    public static void registerModule(String tag, boolean timestamped) {
        // Ignored before init. Registering an existing tag replaces its module with a new one that
        // uses the current logLevel.
        if (initialized) {
            ModuleImp indexModule = new ModuleImp(tag, logLevel, timestamped);
            if (null == modules) {
                modules = new ConcurrentHashMap<>();
            }
            modules.put(tag, indexModule);
        }
    }

    /**
     * 登录
     *
     * @param channelMode 登录定制器
     * @param uid 用户uid
     * @param callback 登录结果回调
     */
    public static void login(IChannelMode channelMode, long uid, IScope scope, IChannelMode.LoginCallback callback) {
        // Only one channel is open at a time: a login while already connected is ignored until
        // logout clears channelConnected.
        if (initialized && !channelConnected) {
            Logger.channelMode = channelMode;
            Logger.uid = uid;
            Logger.scope = scope;
            // The listener acts only on unicasts matching serviceName and actionName whose decoded
            // JSON has action "logAction". It passes the "params" string unchanged to upload,
            // using the scope stored at login.
            unicastListener = new IChannelListener.IServiceUnicastNotify() {
                @Override
                public void onUnicast(long fromId, String service, String action, String extraInfo, /** nullable */ byte[] data) {
                    debug("yylog", "logAction: " + fromId + service + action);
                    if (service.equals(Logger.serviceName) && action.equals(Logger.actionName)) {
                        try {
                            UnicastNotify notify = new UnicastNotify();
                            notify.decode(data);
                            String message = notify.getMessage();
                            debug("yylog", message);
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.getString("action").equals("logAction")) {
                                String params = jsonObject.getString("params");
                                upload(Logger.scope, params);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Logger.channelMode.login(appId, uid, callback, unicastListener);
            // Each login creates a new Timer, since logout cancels the old one. The first
            // heartbeat is sent at once and then every 45000 ms, carrying the uid as a string.
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.channelMode.sendRpc(new HeartBeat(String.valueOf(uid)));
                }
            }, 0, 45000);
            // Set as soon as the login request is issued, not when the callback reports its
            // result.
            channelConnected = true;
        }
    }

    /**
     * 登出通道
     *
     * @param callback 登出结果回调
     */
    public static void logout(IChannelMode.LogoutCallback callback) {
        // Does nothing unless a login is active. The unicast listener created at login is handed
        // back so the channel can detach it.
        if (initialized && channelConnected) {
            channelMode.logout(callback, unicastListener);
            heartbeatTimer.cancel();
            channelConnected = false;
        }
    }

    /**
     * 写入日志
     *
     * @param tag 日志模块标识
     * @param level 日志级别（debug,info,warn,error）
     * @param message 日志内容
     */
    private static void writeLog(String tag, @Level int level, String message) {
        // a tag never registered as a module has no file to go to
        if (modules == null || !modules.containsKey(tag)) {
            return;
        }
        String formatString = null;
        // For a timestamped module at warn level with message "disk full\n", this gives
        // "<timestamp> <w> disk full\n"; a module without timestamps gets "<w> disk full\n".
        if (modules.get(tag).isTimestamped()) {
            formatString = LogUtils.getTimestamp() + " <" + levelToString(level) + "> " + message;
        } else {
            formatString = "<" + levelToString(level) + "> " + message;
        }
        // A fresh UUID for each entry. It is stored so the writer thread can tell when it has
        // reached the newest entry.
        lastMessageId = UUID.randomUUID().toString();
        Message msg = new Message();
        msg.obj = new LogModel(tag, lastMessageId, formatString);
        // The entry is queued before the message is sent, so the writer thread always finds it in
        // pendingLogs.
        pendingLogs.offer((LogModel) msg.obj);
        // Warn and error entries are flushed right away, while debug and info entries are written
        // after a 50 ms delay.
        if (level >= Level.LEVEL_WARN) {
            msg.what = MSG_FLUSH;
            writerHandler.sendMessage(msg);
        } else {
            msg.what = MSG_WRITE;
            writerHandler.sendMessageDelayed(msg, 50);
        }
    }

    /**
     * Does nothing, and never calls the listener, before init. Otherwise it posts appId and uids
     * to reportUrl on a new thread, and every listener callback is posted to the main thread.
     */
    public static void report(final IScope scope, long appId, long uids, final ReportListener listener) {
        if (initialized) {
            final String params = "appId=" + appId + "&uids=" + uids + "&clientType=1";
            HttpResponse response = new HttpResponse() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A code of 1 is treated as a failure and its "message" is passed to the
                        // listener.
                        if (jsonObject.getInt("code") == 1) {
                            final String message = jsonObject.getString("message");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(message);
                                }
                            });
                        } else {
                            // The "object" string becomes the params for upload. onSuccess is
                            // posted without waiting, because upload runs on its own thread.
                            String url = jsonObject.getString("object");
                            upload(scope, url);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(e.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final String message) {
                    Log.d(TAG, "report failure: " + message);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(message);
                        }
                    });
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtils.post(reportUrl, params, response);
                }
            }).start();
        }
    }

    /**
     * Each call starts a new thread, and uploadLock makes those threads take turns, so two uploads
     * never build the same zip file at once.
     */
    private static void upload(final IScope scope, final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (uploadLock) {
                String zipUrl = StorageUtils.getStorageDir(getContext()).getPath() + "/yylogger/logfile.zip";
                File file = new File(zipUrl);
                // Any zip left from an earlier upload is deleted before the new one is built.
                if (file.exists()) {
                    file.delete();
                }
                File logDir = new File(StorageUtils.getStorageDir(getContext()).getPath() + "/yylogger/log");
                File[] files = null;
                // Mode "all" takes every file in the log directory; any other mode keeps only
                // files whose names appear in scope.getFileNames().
                if (scope.getMode().equals("all")) {
                    files = logDir.listFiles();
                } else {
                    files = logDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return scope.getFileNames().contains(filename);
                        }
                    });
                }
                ZipHelper.zip(files, zipUrl);

                // The start and end strings are both formatted from the current time.
                String start = dateFormat.format(new Date());
                String end = dateFormat.format(new Date());

                HttpUtils.upload(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.debug("yylog", "上传成功:\n " + response);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.debug("yylog", "上传失败: " + message);
                    }
                }, uploadUrl, zipUrl, String.valueOf(uid), start, end, params, appId + "_android_logfile.zip");
                }
            }
        }).start();
    }

    /**
     * Must be called after init, because appContext is only set there; it returns null once the
     * weakly held context is gone.
     */
    public static Context getContext() {
        return appContext.get();
    }

    /**
     * DEBUG级别日志
     */
    public static void debug(String tag, BuildLog buildLog) {
        // Logcat output appears only in debuggable apps and uses buildLog.getModule() as its tag,
        // while the file entry goes to the module for the tag argument.
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.d(buildLog.getModule(), buildLog.toString());
            }
            writeLog(tag, Level.LEVEL_DEBUG, buildLog.toString());
        }
    }

    public static void debug(String tag, String message) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.d(tag, message);
            }
            // A newline is appended so each entry ends its own line; the BuildLog variants add
            // none.
            writeLog(tag, Level.LEVEL_DEBUG, message + "\n");
        }
    }

    /**
     * INFO级别日志
     */
    public static void info(String tag, BuildLog buildLog) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.i(buildLog.getModule(), buildLog.toString());
            }
            // Uses the text from buildLog.toString() for both logcat and the file.
            writeLog(tag, Level.LEVEL_INFO, buildLog.toString());
        }
    }

    public static void info(String tag, String message) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.i(tag, message);
            }
            // Written after the 50 ms delay, like debug entries.
            writeLog(tag, Level.LEVEL_INFO, message + "\n");
        }
    }

    /**
     * WARN级别日志
     */
    public static void warn(String tag, BuildLog buildLog) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.w(buildLog.getModule(), buildLog.toString());
            }
            // Warn entries trigger an immediate flush in writeLog.
            writeLog(tag, Level.LEVEL_WARN, buildLog.toString());
        }
    }

    public static void warn(String tag, String message) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.w(tag, message);
            }
            writeLog(tag, Level.LEVEL_WARN, message + "\n");
        }
    }

    /**
     * ERROR级别日志
     */
    public static void error(String tag, BuildLog buildLog) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.e(buildLog.getModule(), buildLog.toString());
            }
            // Error entries are flushed at once, the same as warn entries.
            writeLog(tag, Level.LEVEL_ERROR, buildLog.toString());
        }
    }

    public static void error(String tag, String message) {
        if (initialized) {
            if (isDebuggable(getContext())) {
                Log.e(tag, message);
            }
            writeLog(tag, Level.LEVEL_ERROR, message + "\n");
        }
    }

    /**
     * 日志级别
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Level {
        /**
         * The values rise with severity, so the check level >= LEVEL_WARN in writeLog selects both
         * warn and error.
         */
        int LEVEL_DEBUG = 0;
        int LEVEL_INFO = 1;
        int LEVEL_WARN = 2;
        int LEVEL_ERROR = 3;
    }

    /**
     * Any exception, for example from a null context, is treated as not debuggable, so logcat
     * output is then skipped.
     */
    private static boolean isDebuggable(Context context) {
        try {
            return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the one-letter level marker placed in each line; values outside the four levels map to
     * "d".
     */
    private static String levelToString(int level) {
        String levelString;
        switch (level) {
            case Level.LEVEL_DEBUG:
                levelString = "d";
                break;
            case Level.LEVEL_INFO:
                levelString = "i";
                break;
            case Level.LEVEL_WARN:
                levelString = "w";
                break;
            case Level.LEVEL_ERROR:
                levelString = "e";
                break;
            default:
                levelString = "d";
                break;
        }
        return levelString;
    }

    /**
     * Uses two spaces between the date and the time. It is used only inside the uploadLock block,
     * so only one thread formats with it at a time.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private static final Object uploadLock = new Object();


    /**
     *  Report 回调
     */
    public interface ReportListener {
        /**
         * report posts both methods through the main-thread handler.
         */
        void onSuccess();
        void onFailure(String message);
    }

    /**
     *  Http 请求回调
     */
    public interface HttpResponse {
        /**
         * The implementations in report pass their results on to the main thread, while upload's
         * implementation only writes a debug log.
         */
        void onSuccess(String response);
        void onFailure(String message);
    }

}
