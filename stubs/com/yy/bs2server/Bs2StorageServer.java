// Stand-in for BS2 cloud storage (the maker's object store, not reachable here): a small HTTP
// server on loopback that keeps objects and open multi-part uploads in memory. It tells the
// operation from the Host header as BS2Client sends it: "<bucket>.ul.store.example" takes
// one-shot uploads (PUT) and opens multi-part uploads (POST ?uploads), the zone host takes parts
// (PUT ?uploadid=&partnumber=), the last part (GET ?getlastpart&uploadid=) and completion
// (POST ?uploadid=, body {"partcount":n}), "<bucket>.dl.store.example" serves objects (GET) and
// "<bucket>.store.example" deletes them (DELETE). Each request must carry, as Authorization, the
// token of the session signed in with the sign-in stand-in (AuthSDK). Errors answer a status with
// an "error-code" header. failNext makes some of the next requests fail with a given status, as an
// overloaded service does.
package com.yy.bs2server;

import static com.yy.loopback.LoopbackHttp.md5;
import static com.yy.loopback.LoopbackHttp.parseQuery;
import static com.yy.loopback.LoopbackHttp.readAll;
import static com.yy.loopback.LoopbackHttp.reply;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.loopback.LoopbackHttp;
import com.yy.udbauth.AuthSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Bs2StorageServer {

    public static final String ZONE = "zone1.store.example";
    private static final String UPLOAD_SUFFIX = ".ul.store.example";
    private static final String DOWNLOAD_SUFFIX = ".dl.store.example";
    private static final String STORE_SUFFIX = ".store.example";

    private static class Upload {
        String bucket;
        String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private HttpServer server;
    private int passCount;
    private int failCount;
    private int failStatus;
    private int partUploads;

    /** Starts on a free loopback port; returns "host:port", the address requests go to. */
    public synchronized String start() throws IOException {
        server = LoopbackHttp.start(this::handle);
        return LoopbackHttp.hostPort(server);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** After the next pass requests, count requests are answered with status and nothing else done. */
    public synchronized void failNext(int pass, int count, int status) {
        passCount = pass;
        failCount = count;
        failStatus = status;
    }

    /** How many parts were stored in all. */
    public synchronized int partUploads() {
        return partUploads;
    }

    private synchronized boolean takeFailure() {
        if (passCount > 0) {
            passCount--;
        } else if (failCount > 0) {
            failCount--;
            return true;
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String method = exchange.getRequestMethod();
            String key = exchange.getRequestURI().getRawPath().substring(1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            query.remove("bcrequestid");
            byte[] body = readAll(exchange.getRequestBody());
            if (takeFailure()) {
                error(exchange, failStatus, "ServiceUnavailable");
            } else if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                error(exchange, 401, "AccessDenied");
            } else if (host == null) {
                error(exchange, 400, "NoHost");
            } else if (host.endsWith(UPLOAD_SUFFIX)) {
                onUploadHost(exchange, host.substring(0, host.length() - UPLOAD_SUFFIX.length()), method, key,
                        query, body);
            } else if (host.endsWith(DOWNLOAD_SUFFIX) && method.equals("GET")) {
                byte[] object = objects.get(host.substring(0, host.length() - DOWNLOAD_SUFFIX.length()) + "/" + key);
                if (object == null) {
                    error(exchange, 404, "NoSuchKey");
                } else {
                    reply(exchange, 200, object);
                }
            } else if (host.equals(ZONE)) {
                onZone(exchange, method, key, query, body);
            } else if (host.endsWith(STORE_SUFFIX) && method.equals("DELETE")) {
                if (objects.remove(host.substring(0, host.length() - STORE_SUFFIX.length()) + "/" + key) == null) {
                    error(exchange, 404, "NoSuchKey");
                } else {
                    reply(exchange, 200, new byte[0]);
                }
            } else {
                error(exchange, 400, "InvalidRequest");
            }
        } catch (JSONException | RuntimeException e) {
            error(exchange, 400, "InvalidArgument");
        } finally {
            exchange.close();
        }
    }

    private void onUploadHost(HttpExchange exchange, String bucket, String method, String key,
                              Map<String, String> query, byte[] body) throws IOException, JSONException {
        if (method.equals("PUT") && query.isEmpty()) {
            String name = key.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : key;
            objects.put(bucket + "/" + name, body);
            exchange.getResponseHeaders().set("ETag", md5(body));
            exchange.getResponseHeaders().set("x-bs2-filename", name);
            reply(exchange, 200, new byte[0]);
        } else if (method.equals("POST") && query.containsKey("uploads") && !key.isEmpty()) {
            Upload upload = new Upload();
            upload.bucket = bucket;
            upload.key = key;
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            uploads.put(uploadId, upload);
            reply(exchange, 200, new JSONObject().put("zone", ZONE).put("uploadid", uploadId).toString().getBytes("UTF-8"));
        } else {
            error(exchange, 400, "InvalidRequest");
        }
    }

    private void onZone(HttpExchange exchange, String method, String key, Map<String, String> query, byte[] body)
            throws IOException, JSONException {
        String uploadId = query.get("uploadid");
        Upload upload = uploadId == null ? null : uploads.get(uploadId);
        if (upload == null || !upload.key.equals(key)) {
            error(exchange, 404, "NoSuchUpload");
            return;
        }
        synchronized (upload) {
            if (method.equals("GET") && query.containsKey("getlastpart")) {
                long size = 0;
                for (byte[] part : upload.parts.values()) {
                    size += part.length;
                }
                int last = upload.parts.isEmpty() ? -1 : upload.parts.lastKey();
                reply(exchange, 200, new JSONObject().put("zone", ZONE).put("uploadid", uploadId)
                        .put("partnumber", last).put("currentsize", size).toString().getBytes("UTF-8"));
            } else if (method.equals("PUT") && query.containsKey("partnumber")) {
                upload.parts.put(Integer.parseInt(query.get("partnumber")), body);
                synchronized (this) {
                    partUploads++;
                }
                reply(exchange, 200, new byte[0]);
            } else if (method.equals("POST")) {
                int count = new JSONObject(new String(body, "UTF-8")).getInt("partcount");
                ByteArrayOutputStream object = new ByteArrayOutputStream();
                for (int i = 0; i < count; i++) {
                    byte[] part = upload.parts.get(i);
                    if (part == null) {
                        error(exchange, 400, "PartMissing");
                        return;
                    }
                    object.write(part);
                }
                byte[] bytes = object.toByteArray();
                objects.put(upload.bucket + "/" + upload.key, bytes);
                uploads.remove(uploadId);
                exchange.getResponseHeaders().set("ETag", md5(bytes));
                reply(exchange, 200, new byte[0]);
            } else {
                error(exchange, 400, "InvalidRequest");
            }
        }
    }

    private static boolean authorized(String token) {
        if (token == null) {
            return false;
        }
        int colon = token.indexOf(':');
        return colon > 0 && token.equals(AuthSDK.getToken(token.substring(0, colon)));
    }

    private static void error(HttpExchange exchange, int status, String errorCode) throws IOException {
        exchange.getResponseHeaders().set("error-code", errorCode);
        reply(exchange, status, errorCode.getBytes("UTF-8"));
    }
}
