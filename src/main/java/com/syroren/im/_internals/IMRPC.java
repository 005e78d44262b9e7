/*
 * The channel calls getRequestBytes for the body, then handleResponse with the reply bytes or
 * handleError. Both paths find the subclass's protobuf classes by reflection on its declared
 * superclass, call their static newBuilder or parseFrom, and log under the same log id. A reply
 * ends in handleHummerSuccess or handleHummerError unless a reflective call throws.
 */
package com.syroren.im._internals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.protobuf.MessageLite;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.LogId;
import com.syroren.im.service.Channel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A chat-server call over protobuf: the subclass fills the request builder and handles the
 * parsed response. The request and response classes are the subclass's type arguments. A response
 * whose code is not 0 is handed to handleHummerError with that code and its msg.
 */
public abstract class IMRPC<Req, ReqBuilder, Resp> implements Channel.RPC {
    private static final String TAG = "IMRPC";
    public static final String SERVICE_NAME = "service_api_gateway";

    /**
     * Made once per instance, so the request and response log lines of one call share an id unless
     * getLogId is overridden.
     */
    private final long defaultLogId = LogId.generate();

    public abstract void buildHummerRequest(@NonNull ReqBuilder builder);

    public abstract String getHummerFunction();

    public abstract void handleHummerSuccess(@NonNull Resp response);

    public abstract void handleHummerError(@Nullable Resp response, @NonNull com.syroren.im.Error error);

    public String describeHummerRequest(Req request) {
        return String.valueOf(request).replace('\n', ' ');
    }

    public String describeHummerResponse(@NonNull Resp response) {
        return String.valueOf(response).replace('\n', ' ');
    }

    public long getLogId() {
        return defaultLogId;
    }

    @Override
    public String serviceName() {
        return SERVICE_NAME;
    }

    @Override
    public String protoType() {
        return "protobuf";
    }

    @Override
    public String getFunctionName() {
        return getHummerFunction();
    }

    /**
     * Index 0 is Req and 2 is Resp. Only the direct superclass is read. A class extending an IMRPC
     * subclass, or one whose argument is a type variable or a generic type, gets the -1 error.
     */
    private Class<?> typeArgument(int index) throws HummerException {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
            if (arg instanceof Class) return (Class<?>) arg;
        }
        throw new HummerException(new com.syroren.im.Error(-1, "No protobuf type on " + getClass().getName()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public byte[] getRequestBytes()
            throws HummerException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The subclass fills the builder; build() is then looked up on the builder's own class and
        // invoked reflectively.
        Object builder = typeArgument(0).getMethod("newBuilder").invoke(null);
        buildHummerRequest((ReqBuilder) builder);
        Req request = (Req) builder.getClass().getMethod("build").invoke(builder);
        Log.i(TAG, Trace.once().method(getHummerFunction()).info("logId", getLogId())
                .info("request", describeHummerRequest(request)));
        return ((MessageLite) request).toByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(@NonNull byte[] bytes)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> responseClass;
        try {
            responseClass = typeArgument(2);
        } catch (HummerException e) {
            // A missing response type goes through handleError, so it is logged and reaches
            // handleHummerError with a null response.
            handleError(e.error);
            return;
        }
        Resp response = (Resp) responseClass.getMethod("parseFrom", byte[].class).invoke(null, (Object) bytes);
        Log.i(TAG, Trace.once().method(getHummerFunction()).info("logId", getLogId())
                .info("response", describeHummerResponse(response)));
        int code = 0;
        String msg = null;
        // Public methods are scanned by name. A response without getCode counts as code 0 and
        // succeeds, and one without getMsg gives a null message.
        for (Method m : responseClass.getMethods()) {
            if (m.getName().equals("getCode") && m.getParameterTypes().length == 0) {
                code = (Integer) m.invoke(response);
            } else if (m.getName().equals("getMsg") && m.getParameterTypes().length == 0) {
                msg = (String) m.invoke(response);
            }
        }
        // For example, code 404 with msg "not found" becomes Error(404, "not found"), and the
        // parsed response still goes to the handler.
        if (code != 0) {
            handleHummerError(response, new com.syroren.im.Error(code, msg));
        } else {
            handleHummerSuccess(response);
        }
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        Log.e(TAG, error, Trace.once().method(getHummerFunction()).info("logId", getLogId()));
        handleHummerError(null, error);
    }
}
