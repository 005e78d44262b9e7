/*
 * Outgoing request in which two type numbers act as the service and method IDs and the only
 * payload is one string, which marshall packs into the packet body.
 */
package com.yy.core.yyp.smart;

import com.garvato.core.ent.protos.IEntProtocol;
import com.yy.mobile.yyprotocol.core.PackEncoder;
import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint32;

public class SmartReq implements IEntProtocol {
    private static final String TAG = "SmartReq";

    Uint32 maxType = new Uint32(0);
    Uint32 minType = new Uint32(0);

    String content = "";

    public SmartReq() {
    }

    public SmartReq(int maxType, int minType, String content) {
        // Both int arguments are converted to the unsigned wrapper that the ID getters return.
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
    public void marshall(PacketMessage out) {

        PackEncoder p = new PackEncoder();
        // Only content goes into the body; the type numbers are not encoded here and are exposed
        // through getServiceId and getMethodId instead.
        p.push(content);
        out.setData(p.toBytes());

    }

    @Override
    public Uint32 getServiceId() {
        // Defaults to 0 when the no-argument constructor is used.
        return maxType;
    }

    @Override
    public Uint32 getMethodId() {
        return minType;
    }

    @Override
    public void unmarshall(PacketMessage data) {

    }
}
