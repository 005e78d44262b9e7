// Stand-in for the hdreport collector (the maker's statistics server, not reachable here): a
// small HTTP server on loopback that takes a report as the URL parameters of a GET, checks that it
// ends with hd_p=E and that its key is the md5 of act + time + appkey, and keeps it (200); a report
// that fails the checks gets 400. refuse makes it answer 503, as an overloaded collector does.
package com.yy.hdcollector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.loopback.LoopbackHttp;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportCollector {

    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile boolean refuse;
    private HttpServer server;

    /** Starts on a free loopback port; returns the URL reports go to. */
    public synchronized String start() throws IOException {
        server = LoopbackHttp.start(this::handle);
        return "http://" + LoopbackHttp.hostPort(server) + "/c.gif";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void refuse(boolean refuse) {
        this.refuse = refuse;
    }

    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawQuery();
            int status;
            if (refuse) {
                status = 503;
            } else if (raw == null || !raw.endsWith("hd_p=E")) {
                status = 400;
            } else {
                Map<String, String> report = new LinkedHashMap<>();
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    report.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                if (md5(report.get("act") + report.get("time") + report.get("appkey")).equals(report.get("key"))) {
                    reports.add(report);
                    status = 200;
                } else {
                    status = 400;
                }
            }
            exchange.sendResponseHeaders(status, -1);
        } finally {
            exchange.close();
        }
    }

    private static String md5(String text) throws IOException {
        return LoopbackHttp.md5(text.getBytes("UTF-8"));
    }
}
