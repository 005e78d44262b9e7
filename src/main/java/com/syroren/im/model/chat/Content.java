package com.syroren.im.model.chat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.model.chat.states.Preparing;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The content of a chat message. Each kind registers a codec under its type number; the codec
 * turns the content into its database string and its protobuf bytes and back.
 */
public abstract class Content {
    private static final String TAG = "Content";

    public interface Codec {
        Class<? extends Content> contentClass();

        Content makeChatContent(String data) throws JSONException;

        Content makeChatContent(byte[] data) throws InvalidProtocolBufferException;

        String makeDBString(Content content) throws JSONException;

        byte[] makePBBytes(Content content);

        int type();
    }

    /** Content that has work to do (an upload) before it can be sent. */
    public interface Preparable {
        void prepare(PreparingCallback callback);
    }

    public interface PreparingCallback {
        void onPrepareSuccess();

        void onPrepareFailed(com.syroren.im.Error error);

        void onPrepare(Preparing.Progress progress);
    }

    private static final Map<Integer, Codec> codecsByType = new HashMap<>();
    private static final Map<Class<? extends Content>, Codec> codecsByClass = new HashMap<>();

    /** A later codec for the same type or class replaces the earlier one. */
    public static synchronized void registerCodec(Codec codec) {
        codecsByType.put(codec.type(), codec);
        codecsByClass.put(codec.contentClass(), codec);
    }

    private static synchronized Codec codecOf(int type) {
        return codecsByType.get(type);
    }

    private static synchronized Codec codecOf(Content content) {
        return content == null ? null : codecsByClass.get(content.getClass());
    }

    /** Null when no codec has the type or the string is not that type's form. */
    public static Content makeContent(int type, String data) {
        Codec codec = codecOf(type);
        if (codec == null) {
            Log.e(TAG, Trace.once().method("makeContent").info("unknown type", type));
            return null;
        }
        try {
            return codec.makeChatContent(data);
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("makeContent").info("type", type).info("exception", e));
            return null;
        }
    }

    /** Null when no codec has the type or the bytes are not that type's form. */
    public static Content makeContent(int type, byte[] data) {
        Codec codec = codecOf(type);
        if (codec == null) {
            Log.e(TAG, Trace.once().method("makeContent").info("unknown type", type));
            return null;
        }
        try {
            return codec.makeChatContent(data);
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG, Trace.once().method("makeContent").info("type", type).info("exception", e));
            return null;
        }
    }

    /** -1 when no codec knows the content's class. */
    public static int getDataType(Content content) {
        Codec codec = codecOf(content);
        return codec == null ? -1 : codec.type();
    }

    public static String makeString(Content content) {
        Codec codec = codecOf(content);
        if (codec == null) {
            Log.e(TAG, Trace.once().method("makeString").info("unknown content", content));
            return null;
        }
        try {
            return codec.makeDBString(content);
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("makeString").info("exception", e));
            return null;
        }
    }

    public static byte[] makeBytes(Content content) {
        Codec codec = codecOf(content);
        if (codec == null) {
            Log.e(TAG, Trace.once().method("makeBytes").info("unknown content", content));
            return null;
        }
        return codec.makePBBytes(content);
    }
}
