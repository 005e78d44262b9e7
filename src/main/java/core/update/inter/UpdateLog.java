/*
 * Maps the update SDK's log level strings to Logger2 calls under the AppUpdate tag.
 */
package core.update.inter;

import com.yy.mobile.util.log.Logger2;
import com.yy.yyappupdate.log.LogWriter;

/** Writes the update SDK's log lines into the app's log. */
public class UpdateLog implements LogWriter {

    private static final String TAG = "AppUpdate";

    @Override
    public void write(String level, String message) {
        // The match is exact and case-sensitive, so only "E" and "W" are picked out. Any other
        // level, null included, is logged as info.
        if ("E".equals(level)) {
            Logger2.error(TAG, message);
        } else if ("W".equals(level)) {
            Logger2.warn(TAG, message);
        } else {
            Logger2.info(TAG, message);
        }
    }
}
