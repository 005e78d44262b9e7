/*
 * Uses a self type so the with-setters return the subclass. A chain such as new
 * CompleteMultiPartUploadRequest().withBucketName(b).withUpload(id, n) therefore keeps its type.
 * The casts to T are unchecked and rely on each subclass naming itself as T. Overrides are boxed
 * Integers so that null can mean unset.
 */
package com.yy.yycloud.bs2.model;

import com.yy.yycloud.bs2.auth.BS2SessionCredentials;
import com.yy.yycloud.bs2.dns.DnsResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * What every BS2 request carries: the object (bucket and key), extra query parameters and headers,
 * and per-request overrides of the client's credentials, resolver, retries and timeouts (null
 * means the client's own).
 */
@SuppressWarnings("unchecked")
public class BS2WebServiceRequest<T extends BS2WebServiceRequest> {

    private String bucketName;
    private String keyName;
    /**
     * null until the first putCustomQueryParameter, so callers of the getter must handle null.
     */
    private Map<String, String> customQueryParameters;
    private Map<String, String> customRequestHeaders;
    private BS2SessionCredentials requestCredentials;
    private DnsResolver dnsResolver;
    private Integer retryTimes;
    private Integer retryInterval;
    private Integer connectTimeout;
    private Integer readTimeout;
    private Integer writeTimeout;

    public String getBucketName() {
        return bucketName;
    }

    public T withBucketName(String bucketName) {
        this.bucketName = bucketName;
        return (T) this;
    }

    public String getKeyName() {
        return keyName;
    }

    public T withKeyName(String keyName) {
        this.keyName = keyName;
        return (T) this;
    }

    public Map<String, String> getCustomQueryParameters() {
        // Returns the live map, so changes made through it change the request.
        return customQueryParameters;
    }

    /**
     * Creates the map on first use; a repeated name replaces the earlier value.
     */
    public void putCustomQueryParameter(String name, String value) {
        if (customQueryParameters == null) {
            customQueryParameters = new HashMap<>();
        }
        customQueryParameters.put(name, value);
    }

    public Map<String, String> getCustomRequestHeaders() {
        return customRequestHeaders;
    }

    public BS2SessionCredentials getRequestCredentials() {
        return requestCredentials;
    }

    public DnsResolver getDnsResolver() {
        return dnsResolver;
    }

    public Integer getRetryTimes() {
        return retryTimes;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public Integer getWriteTimeout() {
        return writeTimeout;
    }
}
