package com.syroren.im._internals.services.mq;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Counters and reports of the message queue's unusual events, written to the SDK log.
 */
public final class Statistics {
    private static final String TAG = "MQStatistics";

    public static final class Codes {
        public static final Integer NotResetIsDraining = 1;
        public static final Integer ExceptionalDispatch = 2;
        public static final Integer ImpossibleScene = 3;
    }

    /** The last value put for each code. */
    public static final class Frequencies {
        private static final Map<Integer, Integer> values = new HashMap<>();

        public static synchronized void put(Integer code, int value) {
            values.put(code, value);
        }

        static synchronized Integer get(Integer code) {
            return values.get(code);
        }
    }

    /** Details of one report; subclasses fill errInfo in their initialiser. */
    public static class Fields {
        public String errInfo;
    }

    public static void report(int code, Fields fields) {
        Log.w(TAG, Trace.once().method("report").info("code", code)
                .info("frequency", Frequencies.get(code))
                .info("errInfo", fields == null ? null : fields.errInfo));
    }
}
