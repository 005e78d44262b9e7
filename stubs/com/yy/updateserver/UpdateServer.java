// Stand-in for the app update server (the maker's, not reachable here): a small HTTP server on
// loopback. It keeps the released version of each product with its package. GET /update/query
// (pid, sv, ...) answers 204 when sv is the released version or newer, else 200 with the update as
// JSON (targetVersion, packageName, title, description, updateType, url, md5, patchUrls); the url
// points back at this server, at the host the query was sent to. GET /apk/<pid>-<version>.apk
// serves the package, from the offset a "Range: bytes=N-" header asks for (206), else whole (200).
// GET /update/report keeps the report's parameters. corruptDownloads makes it serve damaged
// packages, as a broken transfer would.
package com.yy.updateserver;

import static com.yy.loopback.LoopbackHttp.parseQuery;
import static com.yy.loopback.LoopbackHttp.reply;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.loopback.LoopbackHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {

    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private static class Release {
        String version;
        String updateType;
        byte[] apk;
    }

    private final Map<String, Release> releases = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean corrupt;
    private HttpServer server;

    /** Starts on a free loopback port; returns "http://host:port". */
    public synchronized String start() throws IOException {
        server = LoopbackHttp.start(this::handle);
        return "http://" + LoopbackHttp.hostPort(server);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Releases version of the product; updateType "force" asks the app to prompt the user. */
    public void publish(String productId, String version, byte[] apk, String updateType) {
        Release release = new Release();
        release.version = version;
        release.apk = apk;
        release.updateType = updateType;
        releases.put(productId, release);
    }

    public void corruptDownloads(boolean corrupt) {
        this.corrupt = corrupt;
    }

    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** The Range headers of the package requests, "" for none. */
    public List<String> ranges() {
        return new ArrayList<>(ranges);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/update/query")) {
                onQuery(exchange, query);
            } else if (path.startsWith("/apk/")) {
                onDownload(exchange, path.substring("/apk/".length()), exchange.getRequestHeaders().getFirst("Range"));
            } else if (path.equals("/update/report") && query.containsKey("pid")) {
                reports.add(query);
                reply(exchange, 200, new byte[0]);
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private void onQuery(HttpExchange exchange, Map<String, String> query) throws IOException {
        String pid = query.get("pid");
        String version = query.get("sv");
        if (pid == null || version == null || !VERSION.matcher(version).matches()) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        Release release = releases.get(pid);
        if (release == null || compare(release.version, version) <= 0) {
            reply(exchange, 204, new byte[0]);
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JSONObject answer = new JSONObject();
        try {
            answer.put("targetVersion", release.version)
                    .put("packageName", pid)
                    .put("title", "发现新版本 " + release.version)
                    .put("description", "修复了一些问题，体验更流畅")
                    .put("updateType", release.updateType)
                    .put("url", "http://" + host + "/apk/" + pid + "-" + release.version + ".apk")
                    .put("md5", md5(release.apk))
                    .put("patchUrls", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        reply(exchange, 200, answer.toString().getBytes("UTF-8"));
    }

    private void onDownload(HttpExchange exchange, String name, String range) throws IOException {
        ranges.add(range == null ? "" : range);
        byte[] apk = null;
        for (Map.Entry<String, Release> entry : releases.entrySet()) {
            if (name.equals(entry.getKey() + "-" + entry.getValue().version + ".apk")) {
                apk = entry.getValue().apk;
            }
        }
        if (apk == null) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        if (corrupt) {
            apk = apk.clone();
            apk[apk.length / 2] ^= 0x5A;
        }
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher == null || !matcher.matches()) {
            reply(exchange, 200, apk);
            return;
        }
        int from = Integer.parseInt(matcher.group(1));
        if (from >= apk.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            reply(exchange, 416, new byte[0]);
            return;
        }
        byte[] rest = new byte[apk.length - from];
        System.arraycopy(apk, from, rest, 0, rest.length);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        reply(exchange, 206, rest);
    }

    private static int compare(String a, String b) {
        Matcher x = VERSION.matcher(a);
        Matcher y = VERSION.matcher(b);
        x.matches();
        y.matches();
        for (int i = 1; i <= 3; i++) {
            int diff = Integer.compare(Integer.parseInt(x.group(i)), Integer.parseInt(y.group(i)));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    public static String md5(byte[] bytes) {
        return LoopbackHttp.md5(bytes);
    }
}
