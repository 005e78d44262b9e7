/*
 * init picks the sink once; the level methods snapshot it under the class lock and hand a task to
 * the task engine, or run it on the caller's thread while the engine is not running. File lines
 * carry the time of the call, not the time of writing. close drops both sinks, so later lines are
 * discarded until init runs again.
 */
package com.yy.yyappupdate.log;

import com.yy.yyappupdate.tasks.TaskEngine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The update SDK's log. With a LogWriter every line goes to it; without one lines are appended to
 * "appupdate.log" in the log directory. Lines are written on the task engine's thread.
 */
public class ULog {

    private static final String FILE_NAME = "appupdate.log";

    /**
     * When set, this takes every line, and the file is not written.
     */
    private static LogWriter logWriter;
    private static TaskEngine taskEngine;
    /**
     * Opened in append mode, so lines from earlier runs are kept.
     */
    private static Writer fileWriter;

    public static synchronized void init(String dir, LogWriter writer, TaskEngine engine) {
        logWriter = writer;
        taskEngine = engine;
        // A file is opened only when there is no LogWriter and a directory is given; if opening
        // fails the field stays null and file lines are dropped.
        if (writer == null && dir != null) {
            try {
                File folder = new File(dir);
                folder.mkdirs();
                fileWriter = new FileWriter(new File(folder, FILE_NAME), true);
            } catch (IOException e) {
                fileWriter = null;
            }
        }
        // Goes through the normal path, so it appears only if a sink was set up above.
        info("----AppUpdateService Start----");
    }

    public static void info(String message) {
        write("I", message);
    }

    public static void warn(String message) {
        write("W", message);
    }

    public static void error(String message) {
        write("E", message);
    }

    /**
     * The stack trace follows the message on new lines as part of the same entry.
     */
    public static void error(String message, Throwable t) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        write("E", message + "\n" + trace);
    }

    public static synchronized void flush() {
        // Snapshot taken under the lock, so a close that follows still lets this flush reach the
        // old writer.
        final Writer writer = fileWriter;
        if (writer != null) {
            run(new Runnable() {
                @Override
                public void run() {
                    try {
                        writer.flush();
                    } catch (IOException ignored) {
                    }
                }
            });
        }
    }

    public static synchronized void close() {
        final Writer writer = fileWriter;
        // Both sinks are cleared at once, before the close is queued, so later calls return early
        // in write instead of queueing lines for a closed writer.
        fileWriter = null;
        logWriter = null;
        if (writer != null) {
            run(new Runnable() {
                @Override
                public void run() {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            });
        }
    }

    private static synchronized void write(final String level, final String message) {
        final LogWriter writer = logWriter;
        // Both sinks are read under the lock, so the task writes to the ones current at the call,
        // even if close runs before the task does.
        final Writer file = fileWriter;
        if (writer == null && file == null) {
            return;
        }
        // A new formatter for each call, since SimpleDateFormat is not thread-safe; the time is
        // taken here, so queued lines keep their call time.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        run(new Runnable() {
            @Override
            public void run() {
                if (writer != null) {
                    writer.write(level, message);
                } else {
                    try {
                        file.write(time + " " + level + " " + message + "\n");
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private static void run(Runnable task) {
        // When the engine has not started or has stopped, the task runs on the caller's thread,
        // which may block it on file I/O.
        if (taskEngine != null && taskEngine.isRunning()) {
            taskEngine.execute(task);
        } else {
            task.run();
        }
    }
}
