/*
 * Builds one-line log text fluently: a Trace holds the calling method name, an optional message
 * and name:value pairs, and toString renders them. Trace.once starts a standalone trace. A Flow
 * groups traces under one generated log id and stamps each with the time since that flow's
 * previous trace. toString clears the message and pairs afterwards, so a Trace renders them only
 * once.
 */
package com.syroren.im._internals.log.trace;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syroren.im._internals.shared.LogId;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class Trace {

    public static class Flow {

        private final ArrayList<Long> timestamps = new ArrayList<>();
        public final long logId = LogId.generate();
        /**
         * Left-aligned and padded to at least 19 characters so flow prefixes line up, e.g. id 42
         * becomes "42" followed by 17 spaces.
         */
        private final String name = String.format(Locale.US,"%-19d", logId);

        /**
         * Records the current time and returns the gap in ms to the previous trace of this flow,
         * or null on the first call.
         */
        private Long getIntervalByAdvancingTimestamp() {
            Long timestamp = System.currentTimeMillis();
            Long interval = null;
            if (timestamps.size() >= 1) {
                Long lastTimestamp = timestamps.get(timestamps.size() - 1);
                interval = timestamp - lastTimestamp;
            }
            timestamps.add(timestamp);
            return interval;
        }

        public Trace trace() {
            // Every trace call advances the timestamp list, so a flow's traces must be created in
            // the order the traced steps happen.
            return new Trace(StackTraceInfo.getInvokingMethodName())
                    .asFlow(name, getIntervalByAdvancingTimestamp());
        }

        public Trace trace(Object msg) {
            return new Trace(StackTraceInfo.getInvokingMethodName())
                    .asFlow(name, getIntervalByAdvancingTimestamp())
                    .msg(msg == null ? "null" : msg.toString());
        }

        public Trace trace(String format, Object... args) {
            return new Trace(StackTraceInfo.getInvokingMethodName())
                    .asFlow(name, getIntervalByAdvancingTimestamp())
                    .msg(format, args);
        }
    }

    private String methodName;
    private final List<String> parameters = new LinkedList<>();
    private String message;
    private Long flowElapsed = null;
    private String flowName = null;

    private Trace(String methodName) {
        this.methodName = methodName;
    }

    private Trace asFlow(String flowName, Long elapsed) {
        this.flowName = flowName;
        this.flowElapsed = elapsed;
        return this;
    }

    public static Trace once() {
        return new Trace(StackTraceInfo.getInvokingMethodName());
    }

    public static Trace once(Object msg) {
        return new Trace(StackTraceInfo.getInvokingMethodName())
                .msg(msg == null ? "null" : msg.toString());
    }

    public static Trace once(String format, Object... args) {
        return new Trace(StackTraceInfo.getInvokingMethodName()).msg(format, args);
    }

    public Trace info(String name, Object info) {
        parameters.add(name + ":" + info);
        return this;
    }

    public Trace method(@NonNull String method) {
        methodName = method;
        return this;
    }

    public Trace msg(Object msg) {
        message = (msg == null ? "null" : msg.toString());
        return this;
    }

    public Trace msg(String format, Object... args) {
        // Locale.US keeps number formatting independent of the device locale; a format that does
        // not match its arguments makes String.format throw.
        message = String.format(Locale.US, format, args);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (flowName != null)
            sb.append(String.format(Locale.US, "[%s]", flowName));
        sb.append(methodName);
        // Elapsed time shows only from 10 ms up: a gap of 12 renders "name(12ms)", while 9 or a
        // first trace (null) adds nothing.
        if (flowElapsed != null && flowElapsed >= 10) {
            sb.append("(");
            sb.append(flowElapsed);
            sb.append("ms)");
        }
        // The " |" separator appears only when a message or parameter follows the method name.
        if (message != null || parameters.size() > 0)
            sb.append(" |");
        if (message != null) {
            sb.append(" ");
            sb.append(message);
        }
        if (parameters.size() > 0) {
            sb.append(" {");
            sb.append(TextUtils.join(", ", parameters));
            sb.append("}");
        }

        // After this a second toString gives just the flow prefix, method name and elapsed time,
        // since those fields are kept.
        parameters.clear();
        message = null;
        return sb.toString();
    }
}
