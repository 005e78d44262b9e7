/*
 * Moves the ent server's clock an hour ahead of the device and checks when the share core takes
 * the server time. A refresh within the expiry interval keeps the time taken at start, which
 * equals the device time because the clock had not yet moved. A refresh with the interval set to
 * zero fetches the server's time, one hour later.
 */
package core.share;

import static org.junit.Assert.assertEquals;

import com.garvato.core.CoreFactory;
import com.yy.core.share.IShareInfoCore;
import com.yy.entserver.EntServer;
import com.yy.mobile.ui.basicfunction.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's refresh asks the ent service for its time; later refreshes ask again once it ages out. */
@RunWith(RobolectricTestRunner.class)
public class ShareInfoCoreImplTest {

    @Test
    public void refreshTakesTheServerTimeAgainOnceExpired() {
        IShareInfoCore share = CoreFactory.getCore(IShareInfoCore.class);
        // Saved so the finally block can restore the static interval and the server clock for
        // other tests.
        long interval = ShareUtil.expireIntervalSeconds;
        EntServer.getInstance().adjustClock(3600);
        try {
            long deviceNow = System.currentTimeMillis() / 1000;
            share.refresh();
            // The last argument allows one second of drift between the two clock readings.
            assertEquals("not expired: the time the start got stays", deviceNow, share.getTimestamp(), 1);

            // An interval of 0 makes the held time count as expired on the next refresh.
            ShareUtil.expireIntervalSeconds = 0;
            share.refresh();
            assertEquals(deviceNow + 3600, share.getTimestamp(), 1);
        } finally {
            ShareUtil.expireIntervalSeconds = interval;
            EntServer.getInstance().adjustClock(-3600);
        }
    }
}
