package com.syroren.im._internals.shared;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Codecs between models (M) and their encoded forms (E), each under a data type (K). Decoding
 * picks the codec of the given type; encoding picks the last codec registered for the model's
 * class, so a legacy codec registered before the current one only decodes.
 */
public final class CodecManager<K, E, M> {
    private static final String TAG = "CodecManager";

    public interface Codec<K, E, M> {
        M decode(E data) throws JSONException;

        E encode(M model) throws JSONException;

        K getDataType();

        Class<? extends M> getModelClass();
    }

    private final List<Codec<K, E, M>> codecs = new ArrayList<>();

    public synchronized void register(Codec<K, E, M> codec) {
        codecs.add(codec);
    }

    private synchronized Codec<K, E, M> codecOfModel(M model) {
        for (int i = codecs.size() - 1; i >= 0; i--) {
            if (codecs.get(i).getModelClass().isInstance(model)) return codecs.get(i);
        }
        return null;
    }

    private synchronized Codec<K, E, M> codecOfType(K type) {
        for (int i = codecs.size() - 1; i >= 0; i--) {
            if (codecs.get(i).getDataType().equals(type)) return codecs.get(i);
        }
        return null;
    }

    /** Null when no codec takes the model or encoding fails. */
    public E encode(M model) {
        Codec<K, E, M> codec = codecOfModel(model);
        if (codec == null) {
            Log.e(TAG, Trace.once().method("encode").info("no codec for", model));
            return null;
        }
        try {
            return codec.encode(model);
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("encode").info("model", model).info("exception", e));
            return null;
        }
    }

    /** Null when no codec has the type or the data can't be decoded. */
    public M decode(K type, E data) {
        Codec<K, E, M> codec = codecOfType(type);
        if (codec == null) {
            Log.e(TAG, Trace.once().method("decode").info("no codec for", type));
            return null;
        }
        try {
            return codec.decode(data);
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("decode").info("type", type).info("exception", e));
            return null;
        }
    }

    public K getDataType(M model) {
        Codec<K, E, M> codec = codecOfModel(model);
        return codec == null ? null : codec.getDataType();
    }
}
