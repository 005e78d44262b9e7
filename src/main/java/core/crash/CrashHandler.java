/*
 * Records uncaught exceptions to the log and to a text file, then hands them on to whichever
 * handler was passed in as the previous default. Constructing an instance installs it as the
 * process-wide default handler. setState may be called from any thread to tag later crash records
 * with a state number and a note. On a crash, uncaughtException builds the trace text and
 * saveCrashLog timestamps and writes it. The logger is then flushed, and after a one-second pause
 * the previous handler runs.
 */
package core.crash;

import android.annotation.SuppressLint;

import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeoutException;

/**
 * 记录程序的crash 用于分析
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Receives every exception after it has been recorded; may be null, in which case the chain
     * ends here.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /** The app's state (CoreManager.terminate sets 4) and a note, written with each crash. */
    private static volatile int state;
    private static volatile String stateNote;

    /**
     * 传递默认的异常处理 以供最后调用
     *
     * @param previousHandler 上一个异常处理器
     */
    public CrashHandler(final Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
        // Installing here replaces the old default, so the caller must read it and pass it in
        // beforehand or it drops out of the chain.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * The fields are volatile so values set on one thread are seen by the crashing thread; a null
     * note is left out of the written record.
     */
    public static void setState(int newState, String note) {
        state = newState;
        stateNote = note;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        /**
         * 未捕获的超时异常的线程是FinalizerWatchdogDaemon时，不处理该异常。
         */
        final String threadName = thread.getName();
        // A timeout on that thread returns early, so it is neither recorded nor passed to the
        // previous handler.
        if (threadName.equals("FinalizerWatchdogDaemon") && ex instanceof TimeoutException){
            return;
        }
        try {
            /*------ 保存崩溃消息 -------*/
            saveCrashLog(getStackTraceString(ex), ex);
            Logger2.flush();
            // Delays the hand-off by one second; an interruption here lands in the catch, which
            // logs the exception instead, and the previous handler still runs afterwards.
            Thread.sleep(1000);
        } catch (Exception e) {
            Logger2.logThrowable(this, ex);
        }
        /**---- 如果存在默认的 异常处理器 则交给它处理---**/
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * 获取异常的信息
     *
     * @param e 异常
     * @return 字符串形式的异常
     */
    public String getStackTraceString(Throwable e) {
        // A null exception yields an empty string; surrounding whitespace, including the trailing
        // newline printStackTrace leaves, is trimmed away.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (e != null) {
            e.printStackTrace(pw);
        }
        String crash = sw.toString();
        pw.close();
        crash = crash.trim();
        return crash;
    }

    /**
     * 保存崩溃日志
     *
     * @param getStackTrace 堆栈跟踪异常信息
     * @param e             异常信息
     */
    private void saveCrashLog(final String getStackTrace,
                              Throwable e) {
        // Stays empty if formatting fails, so the record then starts with " state"; in that case
        // the trace is logged in the catch and again below.
        String date = "";

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String pattern = "yyyy-MM-dd kk:mm:ss.SSS";

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = DateFormatUtil.getDateFormat(pattern);
            date = formatter.format(calendar.getTime());
        } catch (Throwable t) {
            Logger2.error(CrashConfig.CRASH_HANDLER_TAG, getStackTrace);
        }

        try {
            String time = "";
            if (date != null) {
                time = date;
            }
            final String stack = getStackTrace;
            Logger2.error(CrashConfig.CRASH_HANDLER_TAG, stack);

            File file = new File(Logger2.getLogDir(), CrashConfig.FILE_UNCAUGHT_EXCEPTION);
            // 超过2M时删除重建
            if (file.exists() && file.length() > 1024 * 1024 * 2) {
                try {
                    file.delete();
                    file = new File(Logger2.getLogDir(), CrashConfig.FILE_UNCAUGHT_EXCEPTION);
                } catch (Exception e1) {
                    Logger2.error(CrashConfig.CRASH_HANDLER_TAG, " delete" + e1.toString());
                }
            }
            // Each record is two newlines, the time, " state ", the state number, the note if set,
            // then the trace; with no setState call this gives the time followed by " state 0 "
            // and the trace.
            FileUtil.writeFile(file, ("\n\n" + time + " state " + state + (stateNote == null ? "" : " " + stateNote) + " " + stack).getBytes(), true, true);
        } catch (final Exception e2) {
            Logger2.logThrowable(CrashConfig.CRASH_HANDLER_TAG, e2);
        }
    }

}
