package com.yy.core.yyp.smart;

import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;

public class SmartReq implements IEntProtocol {
    private static final String TAG = "SmartReq";

    Uint32 maxType = new Uint32(0);
    Uint32 minType = new Uint32(0);

    String content = "";

    public SmartReq() {
    }

    /**
     * Signed ints go through Uint32.toUInt.
     */
    public SmartReq(int maxType, int minType, String content) {
        this.maxType =  Uint32.toUInt(maxType);
        this.minType = Uint32.toUInt(minType);
        this.content = content;
    }

    public SmartReq(Uint32 maxType, Uint32 minType, String content) {
        this.maxType = maxType;
        this.minType = minType;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void marshall(ByteString out) {

        // Only content is packed; maxType and minType are not written into the body and reach
        // callers only through the getters.
        Pack p = new Pack();
        p.push(content);
        out.write(p.toBytes());

    }

    @Override
    public Uint32 getMaxType() {
        return maxType;
    }

    @Override
    public Uint32 getMinType() {
        return minType;
    }

    /**
     * Left empty: this request is only encoded, never decoded.
     */
    @Override
    public void unmarshall(ByteString data) {

    }
}
