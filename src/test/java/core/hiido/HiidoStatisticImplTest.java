/*
 * Sends two events through the statistics core, one with a property map and one without. It then
 * checks that the statistics SDK recorded both in send order, with the same event id, label and
 * properties.
 */
package core.hiido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.core.CoreManager;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A screen's event report, through CoreManager's statistics core, reaches the statistics SDK. */
@RunWith(RobolectricTestRunner.class)
public class HiidoStatisticImplTest {

    @Test
    public void reportedEventsReachTheSdkWithIdLabelAndProperties() {
        Map<String, String> properties = Collections.singletonMap("sid", "42");
        CoreManager.getStatisticCore().sendEventMapNoUid("10201", "0002", properties);
        CoreManager.getStatisticCore().sendAppEvent("10201", "0001");

        List<HiidoSDK.Record> records = HiidoSDK.ujm().records();
        // The two events are taken from the end of the record list, in send order, so records left
        // by earlier code do not matter.
        HiidoSDK.Record withProperties = records.get(records.size() - 2);
        HiidoSDK.Record plain = records.get(records.size() - 1);
        assertEquals("10201", withProperties.eventId);
        assertEquals("0002", withProperties.label);
        assertEquals(properties, withProperties.properties);
        assertEquals("10201", plain.eventId);
        assertEquals("0001", plain.label);
        // An event sent without properties is recorded with an empty map; a null map would make
        // this line throw.
        assertTrue(plain.properties.isEmpty());
    }
}
