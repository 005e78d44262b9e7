package core.share;

import static org.junit.Assert.assertEquals;

import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.yy.core.share.IShareInfoCore;
import com.yy.entserver.EntServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's refresh asks the ent service for its time through the protocol manager. */
@RunWith(RobolectricTestRunner.class)
public class ShareInfoCoreImplTest {

    @Test
    public void refreshTakesTheServerTime() {
        EntServer.getInstance().adjustClock(3600);
        try {
            ICoreManagerBase.registerCores();
            IShareInfoCore share = CoreFactory.getCore(IShareInfoCore.class);
            share.refresh();

            long deviceNow = System.currentTimeMillis() / 1000;
            assertEquals(deviceNow + 3600, share.getTimestamp(), 1);
        } finally {
            EntServer.getInstance().adjustClock(-3600);
        }
    }
}
