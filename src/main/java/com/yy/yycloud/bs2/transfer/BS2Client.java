/*
 * Uploads and deletes objects over HTTP through OkHttp, either as a single PUT or as a multipart
 * sequence of init, optional last-part lookup, part uploads and completion. Each public operation
 * checks its request fields, chooses a host and path, and hands off to execute. The host is the
 * bucket plus a fixed domain suffix, or the zone from an upload token. execute resolves
 * credentials, builds the query string, resolves DNS, retries and reports statistics, and returns
 * a still-open Response. The multipart calls share state only through the composite upload token
 * "v1/<zone>/<uploadId>": initMultiPartUpload and getLastPart build it, and getLastPart,
 * uploadPart and completeMultiPartUpload parse it.
 */
package com.yy.yycloud.bs2.transfer;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.BS2SessionCredentials;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.model.BS2WebServiceRequest;
import com.yy.yycloud.bs2.model.CompleteMultiPartUploadRequest;
import com.yy.yycloud.bs2.model.CompleteMultiPartUploadResult;
import com.yy.yycloud.bs2.model.DeleteRequest;
import com.yy.yycloud.bs2.model.DeleteResult;
import com.yy.yycloud.bs2.model.GetLastPartRequest;
import com.yy.yycloud.bs2.model.GetLastPartResult;
import com.yy.yycloud.bs2.model.InitMultiPartUploadRequest;
import com.yy.yycloud.bs2.model.InitMultiPartUploadResult;
import com.yy.yycloud.bs2.model.UploadOnceRequest;
import com.yy.yycloud.bs2.model.UploadOnceResult;
import com.yy.yycloud.bs2.model.UploadPartRequest;
import com.yy.yycloud.bs2.model.UploadPartResult;
import com.yy.yycloud.bs2.stat.StatReporter;
import com.yy.yycloud.bs2.stat.model.BS2ClientStat;
import com.yy.yycloud.bs2.stat.model.RequestStat;
import com.yy.yycloud.bs2.utility.Logger;
import com.yy.yycloud.bs2.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Each call clones the single configured OkHttpClient, so per-request timeouts never change the
 * shared instance.
 */
class BS2Client implements BS2 {
    private static Logger log = Logger.getLogger(BS2Client.class);
    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes, the largest body uploadOnce or uploadPart will buffer
     * in memory and send in one request.
     */
    private static final long MAX_SIZE_PER_REQUEST = 16 * 1024 * 1024L;

    /**
     * Number of retries after the first attempt, so the default of 2 allows up to 3 attempts.
     */
    private static final int DEFAULT_RETRY_TIMES = 2;
    /**
     * Pause between attempts, in milliseconds.
     */
    private static final int DEFAULT_RETRY_INTERVAL = 2000;
    /**
     * 30,000 ms; this and the read and write defaults below are used only when the request leaves
     * its own value null.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 1000 * 30;
    private static final int DEFAULT_READ_TIMEOUT = 1000 * 120;
    private static final int DEFAULT_WRITE_TIMEOUT = 1000 * 120;

    /**
     * Used when the request's custom headers carry no "Content-Type" entry.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private static final String GET_METHOD = "GET";
    private static final String PUT_METHOD = "PUT";
    private static final String POST_METHOD = "POST";
    private static final String DELETE_METHOD = "DELETE";

    /**
     * Suffixes appended to the bucket name: delete uses the plain one, uploadOnce and
     * initMultiPartUpload the upload one, and returned download URLs the download one.
     */
    private static final String BS2_DOMAIN = ".store.example";
    private static final String BS2_DOWNLOAD_DOMAIN = ".dl.store.example";
    private static final String BS2_UPLOAD_DOMAIN = ".ul.store.example";

    private static final String AUTH_HEADER = "Authorization";
    /**
     * Response header whose value is copied into the per-attempt statistics and into response
     * exceptions.
     */
    private static final String ERRCODE_HEADER = "error-code";
    /**
     * Response header read by uploadOnce to build the download URL when the key is empty.
     */
    private static final String BS2FILENAME_HEADER = "x-bs2-filename";
    private static final String ETAG_HEADER = "ETag";
    private static final String CONTENTTYPE_HEADER = "Content-Type";
    private static final String HOST_HEADER = "Host";

    /**
     * Template client configured without a proxy; execute never uses it directly, only clones of
     * it.
     */
    private OkHttpClient client;
    /**
     * Fallback credentials, may be null; execute fails only when neither this nor the request
     * supplies credentials.
     */
    private BS2SessionCredentials credentials;
    /**
     * Fallback resolver; when this and the request's resolver are both null, connections go to the
     * domain name itself.
     */
    private DnsResolver clientResolver;


    public BS2Client() {
        this(null, null);
    }

    public BS2Client(BS2SessionCredentials credentials) {
        this(credentials, null);
    }

    public BS2Client(DnsResolver resolver) {
        this(null, resolver);
    }

    public BS2Client(BS2SessionCredentials credentials, DnsResolver clientResolver) {
        this.credentials = credentials;

        this.clientResolver = clientResolver;

        // Proxy.NO_PROXY makes every connection direct, whatever the JVM's system proxy settings
        // are.
        client = new OkHttpClient();
        client.setProxy(Proxy.NO_PROXY);
    }


    /**
     * Always throws, wrapping a transport-level failure as a service-type BS2ServiceException with
     * the cause attached.
     */
    private void throwHttpClientException(java.lang.Exception e) {
        log.warn("throw http client exception : %s", e.toString());

        BS2ServiceException exception = new BS2ServiceException(e.toString(), e);
        exception.setErrorType(BS2ServiceException.ErrorType.Service);
        throw exception;
    }

    /**
     * Always throws, carrying the HTTP status, the error-code header value and the raw body so
     * callers can inspect the server's reply.
     */
    private void throwHttpReponseException(int statusCode, String errorCode, String responseContent) {
        log.warn("throw http response exception : statusCode = %d, errorCode = %s", statusCode, errorCode);

        BS2ServiceException exception = new BS2ServiceException("server http response code invalid");
        exception.setErrorType(BS2ServiceException.ErrorType.Service);
        exception.setStatusCode(statusCode);
        exception.setErrorCode(errorCode);
        exception.setRawResponseContent(responseContent);


        throw exception;
    }

    /**
     * builder.header replaces any earlier value with the same name; entries with an empty name are
     * skipped.
     */
    private void addCustomHeaders(Request.Builder builder, Map<String, String> headers) {
        if(headers == null)
            return;

        for(Map.Entry<String,String> header : headers.entrySet()) {
            if(header.getKey().length() == 0) //ignore empty
                continue;

            builder.header(header.getKey(), header.getValue());
        }
    }

    /**
     * Appends every custom parameter whose key is not listed in noconcat, a '|'-separated,
     * case-insensitive list of keys already in the base query. The first appended pair starts with
     * '?' if the base is empty, otherwise '&'. Example: base "?uploadid=7", noconcat
     * "uploadid|partnumber", params {uploadid=7, bcrequestid=ab} gives
     * "?uploadid=7&bcrequestid=ab". With noconcat "" the split yields one empty entry, which
     * matches nothing because empty keys are already skipped.
     */
    private String addCustomQueryString(String queryString, Map<String, String> params, String noconcat) {
        if(params == null)
            return queryString;

        String[] noconcatParams = noconcat.split("\\|");

        for(Map.Entry<String,String> entry : params.entrySet()) {
            if(entry.getKey().length() == 0) //ignore empty key param
                continue;

            boolean concated = false;
            for(String s : noconcatParams) {
                if(s.toLowerCase().equals(entry.getKey().toLowerCase())) {
                    concated = true;
                    break;
                }
            }
            if(!concated) {
                if(queryString.length() == 0) {
                    queryString += String.format("?%s=%s", URLEncoder.encode(entry.getKey()), URLEncoder.encode(entry.getValue()));
                }
                else {
                    queryString += String.format("&%s=%s", URLEncoder.encode(entry.getKey()), URLEncoder.encode(entry.getValue()));
                }
            }
        }

        return queryString;
    }

    /**
     * Returns null when no resolver is configured, which tells getAddr to use the domain. An empty
     * or null result becomes a BS2ClientException. Any other failure from the resolver is wrapped
     * in one.
     */
    private List<String> getIpList(String domain, DnsResolver resolver) {
        if(resolver == null)
            return null;

        try {
            List<String> list = resolver.resovle(domain);

            if(list == null || list.size() == 0)
                throw new BS2ClientException("iplist from dns resolver is empty, check implemention");

            return list;
        }
        catch(BS2ClientException e) {
            throw e;
        }
        catch(java.lang.Exception e) {
            throw new BS2ClientException(e.toString(), e);
        }
    }

    // picks a random resolved address, preferring one different from the last used
    private String getAddr(String domain, List<String> iplist, String lastAddr) {
        // A null list means no resolver, so the request goes to the domain name itself.
        if(iplist == null)
            return domain;

        // Shuffles the caller's list in place, and execute passes the same list on every attempt,
        // so each retry draws afresh.
        Collections.shuffle(iplist);

        if(iplist.size() == 1)
            return iplist.get(0);

        // Example: list [a, b] with lastAddr a returns b whatever the shuffle order. The fallback
        // below is reached only when every entry equals lastAddr.
        for(String s : iplist) {
            if(s.equals(lastAddr))
                continue;

            return s;
        }

        return iplist.get(0);
    }

    /**
     * An interrupted sleep restores the thread's interrupt flag and returns early; the retry loop
     * then carries on with the next attempt.
     */
    private void sleep(int millisecond) {
        try {
            TimeUnit.MILLISECONDS.sleep(millisecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Closing failures are only logged, so cleanup never masks the result or exception the caller
     * is handling.
     */
    private void closeResponse(Response response) {
        try {
            response.body().close();
        } catch (IOException e) {
            log.warn("close response exception %s", e.toString());
        }
    }

    /**
     * Returns the first successful (2xx) Response with its body still open, and the caller must
     * close it. The attempt loop retries 5xx statuses and plain I/O errors until retryTimes is
     * used up. Other non-2xx statuses and protocol errors are not retried. One RequestStat is
     * reported per attempt and one BS2ClientStat per call, whether it succeeds or fails.
     */
    private Response execute(String bucket, String key, BS2WebServiceRequest<? extends BS2WebServiceRequest> request,
                                  String method, String domain, String path, String queryString, String noconcat, byte[] partContent) {

        // Read before bcrequestid is added so the statistics keep the caller's own transaction id,
        // or null.
        String txRequestId = request.getCustomQueryParameters() == null ? null : request.getCustomQueryParameters().get("txrequestid");
        String bcRequestId = Utility.generateRequestId();
        // Stored on the request object itself, so the generated id is carried into the query
        // string built on the next line.
        request.putCustomQueryParameter("bcrequestid", bcRequestId);

        // Built once and reused unchanged by every attempt.
        queryString = addCustomQueryString(queryString, request.getCustomQueryParameters(), noconcat);
        // Per-request credentials take precedence over the client-wide ones.
        BS2SessionCredentials reqCredentials = request.getRequestCredentials() == null ? this.credentials : request.getRequestCredentials();
        Utility.rejectNull(reqCredentials, "credentials is not setted");

        int retryTimes = request.getRetryTimes() == null ? DEFAULT_RETRY_TIMES : request.getRetryTimes();
        int retryInterval = request.getRetryInterval() == null ? DEFAULT_RETRY_INTERVAL : request.getRetryInterval();
        int connectTimeout = request.getConnectTimeout() == null ? DEFAULT_CONNECT_TIMEOUT : request.getConnectTimeout();
        int readTimeout = request.getReadTimeout() == null ? DEFAULT_READ_TIMEOUT : request.getReadTimeout();
        int writeTimeout = request.getWriteTimeout() == null ? DEFAULT_WRITE_TIMEOUT : request.getWriteTimeout();

        // Looked up under the exact key "Content-Type"; the same header is also sent unchanged by
        // addCustomHeaders.
        String contentType = request.getCustomRequestHeaders() == null ? null :
                request.getCustomRequestHeaders().get(CONTENTTYPE_HEADER);
        if(contentType == null) {
            contentType = DEFAULT_CONTENT_TYPE;
        }

        BS2ClientStat stat = new BS2ClientStat();
        stat.txRequestId = txRequestId;
        stat.bcRequestId = bcRequestId;
        stat.bucketName = bucket;
        stat.keyName = key;
        stat.host = domain;
        stat.method = method;
        stat.path = path;
        stat.queryString = queryString;

        stat.confRetryTimes = retryTimes;
        stat.confRetryInterval = retryInterval;
        stat.confConnectTimeout = connectTimeout;
        stat.confReadTimeout = readTimeout;
        stat.confWriteTimeout = writeTimeout;

        // Null only when no body array is passed; the GET and DELETE callers pass an empty array,
        // which records 0.
        stat.bodyLength = partContent == null ? null : (long) partContent.length;


        Response response = null;
        // The clone gets this call's timeouts; the shared client keeps its own settings.
        OkHttpClient client = this.client.clone();

        client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        try {
            stat.startTick = System.currentTimeMillis();

            long dnsStartTime = System.currentTimeMillis();

            // DNS is resolved once per call, not per attempt, and the request's resolver overrides
            // the client's.
            DnsResolver dnsResolver = request.getDnsResolver() == null ? clientResolver : request.getDnsResolver();
            List<String> iplist = getIpList(domain, dnsResolver);
            stat.dnsTime = System.currentTimeMillis() - dnsStartTime;
            stat.resovledIp = iplist == null ? domain : Utility.joinString(",", iplist);

            // Empty at first, so the first attempt may take any resolved address.
            String availableAddr = "";

            //[0..N] N+1 times try
            for(int i = 0; i <= retryTimes; i++) {

                // Cleared each attempt so the call-level stat reflects only the last attempt's
                // status.
                stat.statusCode = null;
                stat.errorCode = null;

                RequestStat requestStat = new RequestStat();

                requestStat.txRequestId = txRequestId;
                requestStat.bcRequestId = bcRequestId;
                requestStat.bucketName = bucket;
                requestStat.keyName = key;
                requestStat.host = domain;
                requestStat.method = method;
                requestStat.path = path;
                requestStat.queryString = queryString;
                requestStat.bodyLength = partContent == null ? null : (long) partContent.length;

                try {
                    long curTick = System.currentTimeMillis();
                    requestStat.startTick = curTick;

                    stat.triedTimes = i + 1;

                    long tokenTick = System.currentTimeMillis();
                    // A fresh token per attempt, scoped to this bucket, key and method.
                    String token = reqCredentials.getSessionToken(bucket, key, method);
                    requestStat.tokenTime = System.currentTimeMillis() - tokenTick;
                    //build the http request
                    Request.Builder req = new Request.Builder();
                    Map<String, String> headers = request.getCustomRequestHeaders();
                    addCustomHeaders(req, headers);

                    // Only POST and PUT send partContent and require it to be non-null; GET and
                    // DELETE ignore it. Any other method name is wrapped by the generic catch
                    // below as a BS2ClientException.
                    if (method.equals(GET_METHOD)) {
                        req.get();
                    } else if (method.equals(POST_METHOD)) {
                        Utility.rejectNull(partContent, "data is not setted");
                        req.post(RequestBody.create(MediaType.parse(contentType), partContent));

                    } else if(method.equals(PUT_METHOD)) {
                        Utility.rejectNull(partContent, "data is not setted");
                        req.put(RequestBody.create(MediaType.parse(contentType), partContent));

                    }
                    else if(method.equals(DELETE_METHOD)) {
                        req.delete();
                    }
                    else {
                        throw new IllegalArgumentException("invalid method name");
                    }

                    // Each attempt picks an address that differs from the previous one when the
                    // list has another.
                    availableAddr = getAddr(domain, iplist, availableAddr);

                    requestStat.serverIp = availableAddr;
                    // Only '?' and '#' in the key are percent-encoded, so they are not read as the
                    // start of the query or fragment. For example, key "a?b#c" becomes
                    // "/a%3Fb%23c". When DNS was resolved, the URL names an IP address while the
                    // Host header below carries the domain.
                    String url = String.format("http://%s/%s%s", availableAddr, path.replace("?", "%3F").replace("#", "%23"), queryString);

                    Request httpRequest = req.url(url)
                            .header(AUTH_HEADER, token)
                            .header(HOST_HEADER, domain)
                            .build();
                    // The token is masked in the log line.
                    log.info("execute request , method:%s, url: %s, host: %s, path: %s , token: %s , triedTimes: %d , contentType: %s",
                            method, url, domain, path, "******", i + 1, contentType);

                    long beginTime = System.currentTimeMillis();
                    response = client.newCall(httpRequest).execute();
                    long endTime = System.currentTimeMillis();


                    requestStat.requestTime = endTime - beginTime;
                    log.info("execute request statuscode:%d , method:%s, url: %s , path : %s ",
                            response.code(), method, url, path);

                    requestStat.statusCode = String.valueOf(response.code());
                    requestStat.errorCode = response.header(ERRCODE_HEADER);

                    stat.statusCode = requestStat.statusCode;
                    stat.errorCode = requestStat.errorCode;

                    // The finally block still reports this attempt's stat before the response is
                    // returned.
                    if(response.isSuccessful()) {
                        return response;
                    }
                    else {
                        // With retryTimes 2, a 5xx on attempts i=0 and i=1 is retried and on i=2
                        // is thrown. The response is closed first so its connection is released
                        // before sleeping. Statuses below 500 are never retried.
                        if (response.code() >= 500 && i + 1 <= retryTimes) {//server error, try again
                            log.warn("execute request server internal error,try again. statuscode:%d , method:%s, url: %s , path: %s ",
                                    response.code(), method, url, path);
                            closeResponse(response);
                            sleep(retryInterval);
                        } else {//no retry

                            // Reads the whole error body into the exception's raw content.
                            throwHttpReponseException(response.code(), response.header(ERRCODE_HEADER), response.body().string());

                        }
                    }

                } catch (ProtocolException e) {
                    requestStat.exception = Utility.getStackTrace(e);
                    throwHttpClientException(e);
                } catch (IOException e) {
                    requestStat.exception = Utility.getStackTrace(e);

                    // Same attempt budget as the 5xx branch: only attempts before the last one
                    // sleep and retry.
                    if (i + 1 <= retryTimes) {//server connect error,try again
                        log.warn("execute request server connect error,try again. exception %s, host: %s , path: %s ",
                                e.toString(), domain, path);
                        sleep(retryInterval);
                    } else {//no retry
                        throwHttpClientException(e);
                    }

                } catch (BS2ClientException e) {
                    requestStat.exception = Utility.getStackTrace(e);
                    throw e;
                } catch (java.lang.Exception e) {
                    requestStat.exception = Utility.getStackTrace(e);
                    e.printStackTrace();
                    log.warn("execute request client exception. exception %s, host: %s , path: %s ",
                            e.toString(), domain, path);

                    throw new BS2ClientException(e.toString(), e);

                } finally {
                    // Runs on return, retry and throw alike, so every attempt is reported exactly
                    // once.
                    requestStat.endTick = System.currentTimeMillis();

                    StatReporter.report(requestStat);

                }
            }

            // The last attempt always returns or throws in every branch, so the loop cannot finish
            // normally.
            throw new IllegalStateException("unreachable code");
        }
        catch(java.lang.Exception e) {
            stat.exception = Utility.getStackTrace(e);
            throw e;
        }
        finally {
            // Reported in every outcome, giving one call-level record alongside the per-attempt
            // ones.
            stat.endTick = System.currentTimeMillis();

            StatReporter.report(stat);
        }
    }

    /**
     * Allocates maxSize bytes up front and reads until the buffer is full or the stream ends. If
     * the stream ends early, it returns a copy trimmed to the bytes actually read. The stream is
     * left open.
     */
    private byte[] readInput(InputStream input, int maxSize){
        byte[] temp = new byte[maxSize];

        int bytesRead = 0;
        try {
            while (bytesRead < maxSize) {
                int res = input.read(temp, bytesRead, maxSize - bytesRead);
                if (res == -1) {
                    break;
                }

                bytesRead += res;
            }

            if (bytesRead < maxSize)
                return Arrays.copyOf(temp, bytesRead);

            return temp;
        }
        catch(IOException e) {
            log.warn("read inputstream exception %s, uploadId: %d", e.toString(), maxSize);

            throw new BS2ClientException(e.toString(), e);
        }
    }

    /**
     * The two parts of a composite upload token, as filled in by parseUploadToken.
     */
    private static class UploadToken {
        public String uploadId;
        public String zone;
    }

    /**
     * Expects exactly "v1/<zone>/<uploadId>". String.split drops trailing empty strings, so
     * "v1/z/" splits to two parts and fails the format check. "v1//id" splits to three, but its
     * empty zone is rejected below. The zone becomes the host for later multipart requests.
     */
    private UploadToken parseUploadToken(String uploadToken) {
        Utility.rejectNull(uploadToken, "upload token can't be null");
        Utility.rejectEmptyValue(uploadToken, "upload token can't be empty string");

        String[] values = uploadToken.split("/");
        if (values.length != 3 || !values[0].equals("v1"))
            throw new IllegalArgumentException("upload token format error");

        String zone = values[1];
        String uploadId = values[2];

        Utility.rejectEmptyValue(uploadId, "uploadId can't be empty string");
        Utility.rejectEmptyValue(zone, "zone can't be empty string");

        UploadToken token = new UploadToken();
        token.zone = zone;
        token.uploadId = uploadId;
        return token;
    }

    /**
     * Inverse of parseUploadToken; the result is what callers pass back as the upload id.
     */
    private String uploadToken(String zone, String uploadId) {
        return String.format("v1/%s/%s", zone, uploadId);
    }

    /**
     * Sends the whole object in one PUT to the bucket's upload domain, using the key as path. Only
     * the bucket is checked for emptiness, so an empty key is allowed, and the server-supplied
     * file name then forms the download URL.
     */
    @Override
    public UploadOnceResult uploadOnce(UploadOnceRequest request) throws BS2ServiceException, BS2ClientException {
        Utility.rejectNull(request, "request can't be null");

        String bucket = request.getBucketName();
        String key = request.getKeyName();
        Long totalSize = request.getSize();
        InputStream input = request.getInput();

        Utility.rejectNull(bucket, "bucketname is not setted");
        Utility.rejectNull(key, "keyname is not setted");
        Utility.rejectNull(totalSize, "size is not setted");
        Utility.rejectNull(input, "input is not setted");

        Utility.rejectEmptyValue(bucket, "bucketname can't be empty string");
        Utility.rejectEmptyValue(totalSize, "size can't be 0");

        // Checked before reading, which also keeps totalSize.intValue() + 1 within int range.
        if(totalSize > MAX_SIZE_PER_REQUEST)
            throw new IllegalArgumentException("size is too large for one request");

        // Reads one byte more than declared so extra input is detected. Declared 10 with a 10-byte
        // stream reads 10 and passes. A 12-byte stream reads 11, and an 8-byte stream reads 8;
        // both fail the check below.
        byte[] partContent = readInput(input, totalSize.intValue() + 1);

        UploadOnceResult result = new UploadOnceResult();
        if(partContent.length != totalSize)
            throw new IllegalArgumentException("input stream size not equals to size param");

        String domain = bucket + BS2_UPLOAD_DOMAIN;
        // noconcat is "" because the base query string is empty.
        Response response = execute(bucket, key, request, PUT_METHOD, domain, key, "", "", partContent);

        // Any failure while reading the response headers, such as a missing ETag, is rethrown as a
        // service-type BS2ServiceException, and the finally block still closes the response.
        try {
            String ETag = response.header(ETAG_HEADER);
            Utility.rejectNull(ETag, "etag is null");
            Utility.rejectEmptyValue(ETag, "etag is empty");

            String bs2FileName = response.header(BS2FILENAME_HEADER);
            // The file-name header is required only when the key is empty, because the URL is then
            // built from it.
            if(key.length() == 0) {
                Utility.rejectNull(bs2FileName, "bs2filename is null");
                Utility.rejectEmptyValue(bs2FileName, "bs2filename is empty");
            }
            String downloadUrl = String.format("http://%s/%s", bucket + BS2_DOWNLOAD_DOMAIN, key.length() == 0 ? bs2FileName : key.replace("?", "%3F").replace("#", "%23"));
            log.info("onceupload request response. etag: %s, bs2filename: %s, host: %s , path: %s , downloadUrl: %s ", ETag, bs2FileName, domain, key, downloadUrl);

            result.setBytesTransfered(partContent.length);
            result.setETag(ETag);
            result.setDownloadUrl(downloadUrl);

            return result;
        }
        catch (java.lang.Exception e) {
            e.printStackTrace();
            log.warn("onceupload request result exception. exception %s, host: %s , path: %s ",
                    e.toString(), domain, key);

            BS2ServiceException exception = new BS2ServiceException(e.toString(), e);
            exception.setErrorType(BS2ServiceException.ErrorType.Service);
            throw exception;
        }
        finally {
            closeResponse(response);
        }


    };

    /**
     * POSTs an empty body to "<key>?uploads" on the bucket's upload domain. The JSON reply's zone
     * and uploadid are joined into the composite token returned as the upload id. noconcat
     * "uploads" keeps a custom "uploads" parameter from being appended a second time.
     */
    @Override
    public InitMultiPartUploadResult initMultiPartUpload(InitMultiPartUploadRequest request) throws BS2ServiceException, BS2ClientException {
        Utility.rejectNull(request, "request can't be null");

        String bucket = request.getBucketName();
        String key = request.getKeyName();

        Utility.rejectNull(bucket, "bucketname is not setted");
        Utility.rejectNull(key, "keyname is not setted");

        Utility.rejectEmptyValue(bucket, "bucketname can't be empty string");
        Utility.rejectEmptyValue(key, "keyname can't be empty string");

        String domain = bucket + BS2_UPLOAD_DOMAIN;

        String result = null;

        Response response = execute(bucket, key, request, POST_METHOD, domain, key, "?uploads", "uploads", "".getBytes());

        try {
            result = response.body().string();

            log.info("initmultipartupload request response. body: %s, host: %s , path: %s ", result, domain, key);

            // Trimmed before parsing. A missing field makes getString throw, which the catch below
            // turns into a BS2ServiceException.
            JSONObject res = new JSONObject(result.trim());
            String zone = res.getString("zone");
            String uploadId = res.getString("uploadid");

            Utility.rejectEmptyValue(zone, "zone is empty");
            Utility.rejectEmptyValue(uploadId, "uploadId is empty");

            InitMultiPartUploadResult initResult = new InitMultiPartUploadResult();
            initResult.setUploadId(uploadToken(zone, uploadId));
            return initResult;
        }
        catch(java.lang.Exception e) {
            e.printStackTrace();
            log.warn("initmultipartupload request result exception. exception %s, host: %s , path: %s ",
                    e.toString(), domain, key);

            BS2ServiceException exception = new BS2ServiceException(e.toString(), e);
            exception.setErrorType(BS2ServiceException.ErrorType.Service);
            throw exception;
        }
    }

    /**
     * GETs "?getlastpart&uploadid=..." from the zone host taken from the token, not from a bucket
     * domain. It returns the part number and current size from the JSON reply, with a token
     * rebuilt from the reply's own zone and uploadid.
     */
    @Override
    public GetLastPartResult getLastPart(GetLastPartRequest request) throws BS2ServiceException, BS2ClientException {
        Utility.rejectNull(request, "request can't be null");

        String bucket = request.getBucketName();
        String key = request.getKeyName();

        Utility.rejectNull(bucket, "bucketname is not setted");
        Utility.rejectNull(key, "keyname is not setted");

        Utility.rejectEmptyValue(bucket, "bucketname can't be empty string");
        Utility.rejectEmptyValue(key, "keyname can't be empty string");


        UploadToken token = parseUploadToken(request.getUploadId());
        String uploadId = token.uploadId;
        String zone = token.zone;

        // The empty body array is ignored for GET; it only makes the stats record a body length of
        // 0.
        Response response = execute(bucket, key, request, GET_METHOD, zone, key, String.format("?getlastpart&uploadid=%s", uploadId), "getlastpart|uploadid", "".getBytes());

        try {
            String result = response.body().string();

            log.info("getlastpart request response. body: %s, host: %s , path: %s ", result, zone, key);

            JSONObject res = new JSONObject(result.trim());
            String resZone = res.getString("zone");
            String resUploadId = res.getString("uploadid");
            int partNumber = res.getInt("partnumber");
            long currentSize = res.getLong("currentsize");

            Utility.rejectEmptyValue(resZone, "zone is empty");
            Utility.rejectEmptyValue(resUploadId, "uploadId is empty");

            GetLastPartResult getLastPartResult = new GetLastPartResult();

            getLastPartResult.setUploadId(uploadToken(resZone, resUploadId));
            getLastPartResult.setPartNumber(partNumber);
            getLastPartResult.setCurrentSize(currentSize);

            return getLastPartResult;
        }
        catch(java.lang.Exception e) {
            e.printStackTrace();
            log.warn("getlastpart request result exception. exception %s, host: %s , path: %s ",
                    e.toString(), zone, key);

            BS2ServiceException exception = new BS2ServiceException(e.toString(), e);
            exception.setErrorType(BS2ServiceException.ErrorType.Service);
            throw exception;
        }
    }

    /**
     * PUTs one part to the zone host with uploadid and partnumber in the query. Unlike uploadOnce,
     * there is no exact-length check: a stream shorter than partSize sends a shorter part.
     */
    @Override
    public UploadPartResult uploadPart(UploadPartRequest request) throws BS2ServiceException, BS2ClientException {
        Utility.rejectNull(request, "request can't be null");

        String bucket = request.getBucketName();
        String key = request.getKeyName();
        Integer partNumber = request.getPartNumber();
        Long partSize = request.getPartSize();
        InputStream input = request.getInput();

        Utility.rejectNull(bucket, "bucketname is not setted");
        Utility.rejectNull(key, "keyname is not setted");
        Utility.rejectNull(partNumber, "partNumber is not setted");
        Utility.rejectNull(partSize, "partSize is not setted");
        Utility.rejectNull(input, "input is not setted");

        Utility.rejectEmptyValue(bucket, "bucketname can't be empty string");
        Utility.rejectEmptyValue(key, "keyname can't be empty string");
        Utility.rejectEmptyValue(partSize, "partSize can't be 0");

        UploadToken token = parseUploadToken(request.getUploadId());
        String uploadId = token.uploadId;
        String zone = token.zone;

        // Checked before reading so the buffer never exceeds MAX_SIZE_PER_REQUEST.
        if(partSize > MAX_SIZE_PER_REQUEST)
            throw new IllegalArgumentException("size is too large for one request");

        UploadPartResult result = new UploadPartResult();

        byte[] partContent = readInput(input, partSize.intValue());
        log.info("partupload . content.length: %d , partSize: %d ", partContent.length, partSize);

        // An empty stream sends no request and reports 0 bytes transferred.
        if(partContent.length == 0) {
            result.setBytesTransfered(0L);
            return result;
        }

        // Only success matters here, so the response is closed at once; failures surface as
        // exceptions from execute.
        closeResponse(execute(bucket, key, request, PUT_METHOD, zone, key, String.format("?uploadid=%s&partnumber=%d", uploadId, partNumber), "uploadid|partnumber", partContent));

        result.setBytesTransfered(partContent.length);
        return result;
    }

    /**
     * POSTs the part count as JSON to the zone host with the raw upload id. It builds a download
     * URL on the bucket's download domain from the key, escaping '?' and '#' as for requests.
     */
    @Override
    public CompleteMultiPartUploadResult completeMultiPartUpload(
            CompleteMultiPartUploadRequest request) throws BS2ServiceException,
            BS2ClientException {
        Utility.rejectNull(request, "request can't be null");

        String bucket = request.getBucketName();
        String key = request.getKeyName();
        Long partCount = request.getPartCount();

        Utility.rejectNull(bucket, "bucketname is not setted");
        Utility.rejectNull(key, "keyname is not setted");
        Utility.rejectNull(partCount, "partCount is not setted");


        Utility.rejectEmptyValue(bucket, "bucketname can't be empty string");
        Utility.rejectEmptyValue(key, "keyname can't be empty string");
        Utility.rejectEmptyValue(partCount, "partCount can't be 0");

        UploadToken token = parseUploadToken(request.getUploadId());
        String uploadId = token.uploadId;
        String zone = token.zone;

        // For example, partCount 3 gives the body { "partcount": 3 }.
        String data = String.format("{ \"partcount\": %d }", partCount.intValue());

        Response response = execute(bucket, key, request, POST_METHOD, zone, key, String.format("?uploadid=%s", uploadId), "uploadid", data.getBytes());

        try {
            String ETag = response.header(ETAG_HEADER);

            Utility.rejectNull(ETag, "etag is null");
            Utility.rejectEmptyValue(ETag, "etag is empty");

            String downloadUrl = String.format("http://%s/%s", bucket + BS2_DOWNLOAD_DOMAIN, key.replace("?", "%3F").replace("#", "%23"));

            log.info("completemultipartupload request response. etag: %s, host: %s , path: %s , downloadUrl: %s", ETag, zone, key, downloadUrl);

            CompleteMultiPartUploadResult result = new CompleteMultiPartUploadResult();
            result.setETag(ETag);
            result.setDownloadUrl(downloadUrl);
            return result;
        }
        catch(java.lang.Exception e) {
            e.printStackTrace();
            log.warn("completemultipartupload request result exception. exception %s, host: %s , path: %s ",
                    e.toString(), zone, key);

            BS2ServiceException exception = new BS2ServiceException(e.toString(), e);
            exception.setErrorType(BS2ServiceException.ErrorType.Service);
            throw exception;
        }
        finally {
            closeResponse(response);
        }
    }

    /**
     * Sends DELETE for the key to the bucket's plain domain; the empty body array is ignored for
     * DELETE. The response is closed at once and an empty result returned, so failures surface
     * only as exceptions from execute.
     */
    @Override
    public DeleteResult delete(DeleteRequest request) throws BS2ServiceException, BS2ClientException {
        Utility.rejectNull(request, "request can't be null");

        String bucket = request.getBucketName();
        String key = request.getKeyName();

        Utility.rejectNull(bucket, "bucketname is not setted");
        Utility.rejectNull(key, "keyname is not setted");

        Utility.rejectEmptyValue(bucket, "bucketname can't be empty string");
        Utility.rejectEmptyValue(key, "keyname can't be empty string");

        String domain = bucket +  BS2_DOMAIN;

        closeResponse(execute(bucket, key, request, DELETE_METHOD, domain, key, "", "", "".getBytes()));


        DeleteResult result = new DeleteResult();
        return result;
    }


}
