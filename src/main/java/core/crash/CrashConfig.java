/*
 * Collects the string constants used by crash handling: a crash file extension, a log tag, storage
 * key names and the uncaught-exception file name.
 */
package core.crash;

public class CrashConfig {

    public static final String CRASH_FILE_EXT = ".cp";

    public static final String CRASH_HANDLER_TAG = "CrashHandler";

    /**
     * Storage Key
     **/
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_STACK_TRACE = "STACK_TRACE";
    public static final String KEY_UNCAUGHT_EXCEPTION = "uncaught_exception";

    /**
     * Resolves to uncaught_exception.txt, which CrashHandler writes inside the logger's directory.
     */
    public static final String FILE_UNCAUGHT_EXCEPTION = KEY_UNCAUGHT_EXCEPTION + ".txt";

}
