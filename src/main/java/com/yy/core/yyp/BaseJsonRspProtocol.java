package com.yy.core.yyp;

import com.garvato.core.ent.protos.IEntProtocol;
import com.yy.mobile.yyprotocol.core.PackDecoder;
import com.yy.mobile.yyprotocol.core.PacketMessage;

/**
 * A reply whose body is one JSON string (packed as SmartReq packs its content).
 */
public abstract class BaseJsonRspProtocol implements IEntProtocol {

    protected String content = "";

    public String getContent() {
        return content;
    }

    @Override
    public void unmarshall(PacketMessage data) {
        content = new PackDecoder(data.getData()).popString();
    }
}
