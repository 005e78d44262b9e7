/*
 * Sends reports through an HdReportMgr api to a local ReportCollector and checks the parameter
 * maps it receives. setUp points ReportCenter at the collector's address before it gets and
 * initialises the api, with the timer off and a fresh temporary cache directory. tearDown stops
 * the collector.
 */
package com.yy.hdreportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.hdcollector.ReportCollector;
import com.yy.hdreportsdk.api.HdReportMgr;
import com.yy.hdreportsdk.defs.StatisConfig;
import com.yy.hdreportsdk.defs.StatisContent;
import com.yy.hdreportsdk.defs.interf.IHdReportApi;
import com.yy.hdreportsdk.inner.core.ReportCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Map;

import core.update.NewUpdateActivityTest;

/** Reports through HdReportMgr's api to the collector stand-in the report URL setting names. */
@RunWith(RobolectricTestRunner.class)
public class HdReportTest {

    /**
     * Static, so each test's appkey differs: dreamer1, dreamer2 and so on.
     */
    private static int next;
    private final ReportCollector collector = new ReportCollector();
    private IHdReportApi api;

    @Before
    public void setUp() throws Exception {
        ReportCenter.getInstance().setReportUrl(collector.start());
        api = HdReportMgr.getApi("dreamer" + (++next));
        api.setChannel("official");
        api.setVersion("1.0.0");
        StatisConfig config = new StatisConfig();
        // With the timer off, the tests decide when reports are sent.
        config.setTimerEnabled(false);
        config.setCachePath(Files.createTempDirectory("hdreport").toString());
        api.init(config);
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    @Test
    public void forcedReportReachesTheCollectorWithItsParameters() throws Exception {
        StatisContent content = new StatisContent();
        content.put("uid", "10001");
        // A non-ASCII value, which must reach the collector unchanged.
        content.put("page", "聊天");
        api.reportForced("click", content, true);

        NewUpdateActivityTest.waitFor(() -> collector.reports().size() == 1);
        Map<String, String> report = collector.reports().get(0);
        assertEquals("click", report.get("act"));
        assertEquals("10001", report.get("uid"));
        assertEquals("聊天", report.get("page"));
        assertEquals("official", report.get("chn"));
        assertEquals("1.0.0", report.get("ver"));
        // The appkey is the "dreamer" plus counter string passed to getApi.
        assertTrue(report.get("appkey").startsWith("dreamer"));
    }

    @Test
    public void reportsNotTakenStayQueuedUntilTheNextFlush() throws Exception {
        collector.refuse(true);
        api.reportForced("first", new StatisContent(), true);
        api.report("second", new StatisContent());
        // Gives the refused sends 300 ms to run before checking that nothing arrived.
        Thread.sleep(300);
        assertEquals(0, collector.reports().size());

        collector.refuse(false);
        api.reportForced("third", new StatisContent(), true);
        // Forcing "third" also sends the two queued reports, so three arrive, in the order first,
        // second, third.
        NewUpdateActivityTest.waitFor(() -> collector.reports().size() == 3);
        assertEquals("first", collector.reports().get(0).get("act"));
        assertEquals("third", collector.reports().get(2).get("act"));
    }
}
