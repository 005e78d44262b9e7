// Stand-in for the maker's crash-report SDK (not served; its names are kept as its callers write
// them). afcc installs an uncaught-exception handler in front of the current one: a crash is
// written as a record file "<crashId>.dmp" (the stack trace) in the records folder, then the
// callback hears afcx (crash caught, record written) and afcy (record kept for reporting; there
// is no report server here), and the crash goes on to the handler that was there before.
package com.yy.sdk.crashreport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.UUID;

public class ebs {

    /** The crash callbacks. */
    public interface ebt {
        /** An ANR or offline record was found: whether the user's, the process, its pid, the record. */
        void afcw(boolean isUserOfflineRecord, String processName, String pid, String recordPath);

        /** A crash was caught: its id, whether native, the record and the std err / std out logs. */
        void afcx(String crashId, boolean isNativeCrash, String logFile, String stdErrorFile, String stdOutLogFile);

        /** A crash record was kept for reporting. */
        void afcy(String crashId, boolean isNativeCrash, String logFile, String stdErrorFile, String stdOutLogFile);
    }

    private static volatile File recordDir = new File(System.getProperty("java.io.tmpdir"), "crashreport");

    public static void setRecordDir(File dir) {
        recordDir = dir;
    }

    public static void afcc(final ebt callback) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                String crashId = UUID.randomUUID().toString();
                File dir = recordDir;
                File record = new File(dir, crashId + ".dmp");
                dir.mkdirs();
                try (PrintWriter out = new PrintWriter(new FileWriter(record))) {
                    out.println("thread: " + thread.getName());
                    ex.printStackTrace(out);
                } catch (IOException e) {
                    record = null;
                }
                if (record != null && callback != null) {
                    callback.afcx(crashId, false, record.getPath(), "", "");
                    callback.afcy(crashId, false, record.getPath(), "", "");
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
