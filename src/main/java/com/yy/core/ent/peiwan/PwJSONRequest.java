/*
 * Builds a request envelope with the payload held as JSON text, filled partly by the constructor
 * and partly by callers writing the public fields. The constructor stamps the code id, a fixed
 * "android" origin and the creation time in milliseconds. It fills mac from an SDK call given the
 * app context and sets encrypted to 0. seq, ip, md5 and extjson keep their defaults until
 * assigned. setParams serializes a typed object into params, and toString gives a one-line
 * summary.
 */
package com.yy.core.ent.peiwan;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.common.util.AppEnv;
import com.yy.mobile.util.json.JsonParser;

public class PwJSONRequest<T> implements IPwReqProtocol<T> {
    public long seq; //序列号
    public long uri; //code id
    public String from; //from
    public String ip; //ip
    public String mac; //mac地址
    public long ts; //时间戳
    public String md5; //md5认证码
    public int encrypted; //加密算法方式
    public String params; //数据内容
     public String extjson; //扩展数据

    public PwJSONRequest(long uri) {
        this.uri = uri;
        this.from = "android";
        // ts is taken once here, at construction, not when the request is sent.
        this.ts = System.currentTimeMillis();
        this.mac = HiidoSDK.ujm().ulo(AppEnv.getInstance().getAppContext());
        this.encrypted = 0;
    }

    @Override
    public long getUri() {
        return uri;
    }


    @Override
    public void setParams(T params) {
        // Each call replaces params with the new object's JSON; earlier params are not merged.
        this.params = JsonParser.toJson(params);
    }

    @Override
    public String toString() {
        // Null string fields are left out, while numeric fields always print, so seq shows 0 until
        // assigned.
        StringBuffer buffer = new StringBuffer();
        buffer.append("uri=" + uri);
        buffer.append("  seq=" + seq);
        if (from != null) {
            buffer.append("  from=" + from);
        }
        if (ip != null) {
            buffer.append("  ip=" + ip);
        }
        if (mac != null) {
            buffer.append("  mac=" + mac);
        }
        buffer.append("  ts =" + ts);
        if (md5 != null) {
            buffer.append("  md5=" + md5);
        }
        buffer.append("  encrypted=" + encrypted);
        if (params != null) {
            buffer.append("  params = " + params);
        }
        if (extjson != null) {
            buffer.append("  extjson=" + extjson);
        }
        return buffer.toString();
    }
}
