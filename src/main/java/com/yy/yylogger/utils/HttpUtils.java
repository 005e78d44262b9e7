/*
 * Blocking HttpURLConnection helpers with a 15-second connect and read timeout; Android requires
 * them to run off the main thread. get returns the body or throws NetworkErrorException, while
 * post and upload report through a Logger.HttpResponse callback on the calling thread, with
 * onSuccess for HTTP 200 and onFailure otherwise. read drains the response body as UTF-8 for all
 * three.
 */
package com.yy.yylogger.utils;

import android.accounts.NetworkErrorException;

import com.yy.yylogger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The log service's HTTP calls: a GET, a form POST and a multipart upload of the zipped logs.
 */
public class HttpUtils {
    private static final int TIMEOUT = 15000;

    private static String read(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    public static String get(String url) throws NetworkErrorException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200, other 2xx codes included, counts as failure;
            // getResponseCode is what sends the request.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new NetworkErrorException("HTTP " + conn.getResponseCode());
            }
            return read(conn);
        } catch (IOException e) {
            // Wraps connection and read errors so callers only see NetworkErrorException.
            throw new NetworkErrorException(e);
        }
    }

    public static void post(String url, String params, Logger.HttpResponse response) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // params must already be URL-encoded form text; its UTF-8 bytes are sent
                // unchanged.
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                response.onFailure("HTTP " + conn.getResponseCode());
                return;
            }
            response.onSuccess(read(conn));
        } catch (IOException e) {
            // getMessage may be null; String.valueOf turns it into "null", so onFailure always
            // gets a string.
            response.onFailure(String.valueOf(e.getMessage()));
        }
    }

    public static void upload(Logger.HttpResponse response, String url, String filePath, String uid, String start,
                              String end, String params, String fileName) {
        // A fresh UUID as the boundary makes a clash with the file's bytes unlikely.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                // Each text field is written as its own part with its value unescaped, and a null
                // value is written as the text "null".
                String[][] fields = {{"uid", uid}, {"start", start}, {"end", end}, {"params", params}};
                for (String[] field : fields) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                            + "\"\r\n\r\n" + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                // The file part comes last, under the field name "file", with the given file name
                // and the application/zip type.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + fileName + "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(new File(filePath))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
                // The closing boundary starts with CRLF to end the file bytes, and the trailing
                // "--" marks the end of the body.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                response.onFailure("HTTP " + conn.getResponseCode());
                return;
            }
            response.onSuccess(read(conn));
        } catch (IOException e) {
            response.onFailure(String.valueOf(e.getMessage()));
        }
    }
}
