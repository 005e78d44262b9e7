// Stand-in for the picture upload server (the maker's web upload service, not reachable here): a
// small HTTP server on loopback. A multipart/form-data POST to any path stores its "file" part
// under a new name and answers {"status":0,"data":"<address of the stored file>"}; a GET of that
// address serves the stored bytes back. A request without a file part answers status 1. Files are
// kept in memory while the server runs.
package com.yy.uploadserver;

import static com.yy.loopback.LoopbackHttp.readAll;
import static com.yy.loopback.LoopbackHttp.reply;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.loopback.LoopbackHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {

    public static final String UPLOAD_PATH = "/web/file/ambiguous/uploadFile";
    private static final String FILES = "/files/";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    /** Starts on a free loopback port; returns the upload address. */
    public synchronized String start() throws IOException {
        server = LoopbackHttp.start(this::handle);
        base = "http://" + LoopbackHttp.hostPort(server);
        return base + UPLOAD_PATH;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(FILES)) {
                byte[] data = files.get(path.substring(FILES.length()));
                reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, new byte[0]);
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            String[] part = filePart(type, body);
            JSONObject answer = new JSONObject();
            if (part == null) {
                answer.put("status", 1);
                answer.put("msg", "没有上传文件");
            } else {
                String name = UUID.randomUUID().toString().replace("-", "") + "_" + part[0];
                files.put(name, part[1].getBytes(StandardCharsets.ISO_8859_1));
                answer.put("status", 0);
                answer.put("data", base + FILES + name);
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 500, new byte[0]);
        }
    }

    /** The "file" part's file name and bytes (as ISO-8859-1 text), or null. */
    private static String[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            if (!headers.contains("name=\"file\"")) {
                continue;
            }
            String fileName = "file";
            int at = headers.indexOf("filename=\"");
            if (at >= 0) {
                fileName = headers.substring(at + 10, headers.indexOf('"', at + 10));
            }
            String content = section.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new String[]{fileName, content};
        }
        return null;
    }
}
