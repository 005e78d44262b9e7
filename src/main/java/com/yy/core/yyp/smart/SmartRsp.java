/*
 * Response counterpart keyed by the same max/min pair, which it returns as service and method IDs;
 * it declares no body fields of its own and its marshall writes nothing.
 */
package com.yy.core.yyp.smart;

import com.yy.core.yyp.BaseJsonRspProtocol;
import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint32;

public class SmartRsp extends BaseJsonRspProtocol{
    /**
     * Both IDs stay 0 until a constructor sets them.
     */
    public Uint32 max = new Uint32(0);
    public Uint32 min = new Uint32(0);

    public SmartRsp() {
    }

    public SmartRsp(int max, int min) {
       this.max = Uint32.toUInt(max);
       this.min = Uint32.toUInt(min);
    }

    public SmartRsp(Uint32 max, Uint32 min) {
        this.max = max;
        this.min = min;
    }

    @Override
    public Uint32 getServiceId() {
        return max;
    }

    @Override
    public Uint32 getMethodId() {
        return min;
    }

    @Override
    public void marshall(PacketMessage data) {

    }
}
