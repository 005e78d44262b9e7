/*
 * Accumulates query parameters into a string: each value is URL-encoded as UTF-8 and skipped when
 * empty, and parameters are joined with '&'. A base URL can be inserted in front at any point. For
 * example, appendPid("a b") then appendType("x") gives "pid=a+b&t=x", and prependUrl("base?") then
 * makes "base?pid=a+b&t=x". No '?' is added, so the base must end with its own separator.
 */
package com.yy.yyappupdate.http;

import com.yy.yyappupdate.log.ULog;
import com.yy.yyappupdate.utility.UpdateInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateURLBuilder {
    private StringBuilder urlBuilder = new StringBuilder();
    /**
     * False means no parameter has been written yet; the first parameter gets no '&' and sets the
     * flag true.
     */
    private boolean first = false;

    public UpdateURLBuilder prependUrl(String baseUrl) {
        // Inserts at index 0, so a second call puts the later base in front of the earlier one.
        urlBuilder.insert(0, baseUrl);
        return this;
    }

    public UpdateURLBuilder appendPid(String pid) {
        return appendParam("pid", pid);
    }

    /**
     * Calling an appender twice adds the key twice, since nothing checks for duplicates.
     */
    private UpdateURLBuilder appendParam(String key, String value) {
        // Values that UpdateInfoUtil.isEmpty rejects add nothing, neither key nor separator.
        if (UpdateInfoUtil.isEmpty(value)) return this;

        String valueUtf8;
        try {
            // Only the value is encoded, because keys are fixed literals. Spaces become '+', and
            // '&' and '=' are escaped so a value cannot split into extra parameters.
            valueUtf8 = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ULog.error("add param error", e);
            return this;
        }

        // The separator is written only after encoding succeeds, so a skipped parameter leaves no
        // stray '&'.
        appendSeparator();
        urlBuilder.append(key).append("=").append(valueUtf8);
        return this;
    }

    public UpdateURLBuilder appendType(String type) {
        return appendParam("t", type);
    }

    public UpdateURLBuilder appendVersion(String version) {
        return appendParam("sv", version);
    }

    public UpdateURLBuilder appendFormat(String format) {
        return appendParam("f", format);
    }

    public UpdateURLBuilder appendName(String name) {
        return appendParam("n", name);
    }

    public UpdateURLBuilder appendUid(String uid) {
        return appendParam("uid", uid);
    }

    public UpdateURLBuilder appendYid(String yid) {
        return appendParam("yid", yid);
    }

    public UpdateURLBuilder appendChannel(String channel) {
        return appendParam("cn", channel);
    }

    public UpdateURLBuilder appendUinfoMc(String mc) {
        return appendParam("uinfo_mc", mc);
    }

    public UpdateURLBuilder appendUinfoSp(String sp) {
        return appendParam("uinfo_sp", sp);
    }

    public UpdateURLBuilder appendUinfoNs(String ns) {
        return appendParam("uinfo_ns", ns);
    }

    public UpdateURLBuilder appendUinfoMb(String mb) {
        return appendParam("uinfo_mb", mb);
    }

    public UpdateURLBuilder appendUinfoMm(String mm) {
        return appendParam("uinfo_mm", mm);
    }

    public UpdateURLBuilder appendRefer(String refer) {
        return appendParam("r", refer);
    }

    public UpdateURLBuilder appendSign(String sign) {
        return appendParam("s", sign);
    }

    public UpdateURLBuilder appendTvVersion(String tv) {
        return appendParam("tv", tv);
    }
    
    public UpdateURLBuilder appendGuid(String guid) {
        return appendParam("guid", guid);
    }
    
    public UpdateURLBuilder appendSecurityCode(String securityCode) {
        return appendParam("scode", securityCode);
    }

    public UpdateURLBuilder appendEnableChannel() {
        // The value is fixed, so this call always adds "enableChannel=true".
        return appendParam("enableChannel", "true");
    }

    public String build() {
        return urlBuilder.toString();
    }

    private void appendSeparator() {
        if (first) {
            urlBuilder.append('&');
        }
        first = true;
    }
}
