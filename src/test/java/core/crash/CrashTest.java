/*
 * Checks crash capture in two ways: the app's own uncaught-exception handler, which the app start
 * installs as the default, and the handler the crash SDK installs in CrashSdk.init. Each test
 * feeds an exception straight into a handler. It then checks both the written record and that the
 * exception still reached the next handler in the chain.
 */
package core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.common.util.pref.CommonPref;
import com.yy.mobile.util.log.Logger2;
import com.yy.sdk.crashreport.ebs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Crash capture: the app's own handler started by the app start, and the crash SDK. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /**
     * Reads the whole file as UTF-8 so the Chinese message text can be matched.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void startedAppWritesAnUncaughtExceptionToItsFileThenPassesItOn() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app start has already made a CrashHandler the default before any test runs.
        assertTrue(handler instanceof CrashHandler);
        List<Throwable> passedOn = new ArrayList<>();
        // A separate CrashHandler whose next handler only collects what it passes on, so the
        // pass-on can be seen without ending the process.
        Thread.UncaughtExceptionHandler test = new CrashHandler((t, e) -> passedOn.add(e));
        Thread.setDefaultUncaughtExceptionHandler(handler);

        // The state set here is written into the log line ahead of the exception, as the expected
        // "state 2 前台 ..." text shows.
        CrashHandler.setState(2, "前台");
        RuntimeException crash = new IllegalStateException("崩溃了");
        test.uncaughtException(Thread.currentThread(), crash);

        // The handler writes to a fixed file name under the logger's log directory.
        String log = read(new File(Logger2.getLogDir(), CrashConfig.FILE_UNCAUGHT_EXCEPTION));
        assertTrue(log, log.contains("state 2 前台 java.lang.IllegalStateException: 崩溃了"));
        assertEquals(1, passedOn.size());
    }

    @Test
    public void crashSdkRecordsTheCrashAndCountsIt() throws Exception {
        // A fresh temporary directory, so exactly one record file can be expected in it.
        File records = Files.createTempDirectory("records").toFile();
        ebs.setRecordDir(records);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before init so the SDK's handler takes it as the handler to pass crashes on
        // to; the finally block restores the earlier default for other tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashSdk.getInstance().init(RuntimeEnvironment.getApplication());
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalArgumentException("坏参数"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File[] written = records.listFiles();
        assertEquals(1, written.length);
        assertTrue(read(written[0]).contains("坏参数"));
        assertEquals(1, passedOn.size());
        // The crash-times preference holds comma-separated entries, so one crash gives exactly one
        // entry.
        assertEquals(1, CommonPref.instance().getString(CrashFrequencyChecker.KEY_CRASH_TIMES).split(",").length);
    }
}
