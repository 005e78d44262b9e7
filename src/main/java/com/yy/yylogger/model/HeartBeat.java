/*
 * Builds a heartbeat RPC whose JSON payload holds the client type and the user id, and sends it
 * under the service and action names held by Logger. The payload is made once in the constructor.
 * Each getData call encodes a packet with the next sequence number and strips its first ten bytes
 * before sending. A response is decoded and discarded, and errors are only logged.
 */
package com.yy.yylogger.model;

import android.support.annotation.NonNull;

import com.yy.yylogger.Logger;
import com.yy.yylogger.marshal.ProtoPacket;
import com.yy.yylogger.mode.IChannelMode;
import com.yy.yylogger.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeat extends ProtoPacket implements IChannelMode.RPC {
    private static final String TAG = "HeartBeat";

    private short flags = 0;
    private String payload;

    /**
     * Static, so every heartbeat instance draws from one counter.
     */
    private static int sequence;

    @Override
    public IChannelMode.ProtoNames getProtoNames() {
        return new IChannelMode.ProtoNames(Logger.serviceName, Logger.actionName);
    }

    /**
     * The payload has client_type set to the client type constant, and an "extra" object with uid,
     * and with sid and ssid both "0"; on a JSONException the payload stays null.
     */
    public HeartBeat(String uid) {
        JSONObject obj = new JSONObject();

        try {
            Map<String, String> dict = new HashMap<String, String>();
            dict.put("uid", uid);
            dict.put("sid", "0");
            dict.put("ssid", "0");

            obj.put("client_type", Constants.CLIENT_TYPE);
            obj.put("extra", new JSONObject(dict));

            this.payload = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getData() {
        // Drops the first 10 bytes of the encoding, so a 30-byte packet sends 20 bytes. Each call
        // encodes again and so uses another sequence number.
        byte[] data = this.encode();
        return LogUtils.subBytes(data, 10, data.length - 10);
    }

    @Override
    public byte[] encode() {
        this.writeByte((byte) 1);
        // Post-increment: the first heartbeat carries 0 and leaves the counter at 1.
        this.writeInt(sequence++);
        this.writeShort(this.flags);
        this.writeString(this.payload);

        return super.encode();
    }

    @Override
    public void decode(byte[] data) {
        // Reads the fields in order to step through the data, but keeps none of their values.
        super.decode(data);

        this.readHeader();
        this.readResultCode();
        this.readString();
    }

    @Override
    public Error handleResponse(@NonNull byte[] response) {
        this.decode(response);
        // Always returns null, so no error reaches the caller this way.
        return null;
    }

    @Override
    public void onError(int resCode, String desc) {
        Logger.debug("yylog", "code: " + resCode + "error: " + desc);
    }

    @Override
    public long getTimeout() {
        return 0;
    }
}
