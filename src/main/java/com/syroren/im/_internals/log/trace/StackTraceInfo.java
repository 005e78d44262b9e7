package com.syroren.im._internals.log.trace;

/**
 * The name of the method that called into Trace, read from the current stack.
 */
final class StackTraceInfo {

    static String getInvokingMethodName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (cls.equals(Thread.class.getName())
                    || cls.equals("dalvik.system.VMStack")
                    || cls.equals(StackTraceInfo.class.getName())
                    || cls.startsWith(Trace.class.getName())) {
                continue;
            }
            return element.getMethodName();
        }
        return "unknown";
    }
}
