package com.yy.yycloud.bs2.stat;

import com.yy.yycloud.bs2.stat.model.BS2ClientStat;
import com.yy.yycloud.bs2.stat.model.RequestStat;
import com.yy.yycloud.bs2.utility.Logger;

/** Writes the statistics of each BS2 operation and each of its attempts to the log. */
public class StatReporter {

    private static final Logger log = Logger.getLogger(StatReporter.class);

    public static void report(RequestStat stat) {
        log.info("%s", stat);
    }

    public static void report(BS2ClientStat stat) {
        log.info("%s", stat);
    }
}
