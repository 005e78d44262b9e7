/*
 * Static helpers with no shared state: request id generation, argument guards that throw
 * IllegalArgumentException, string joining and stack-trace capture.
 */
package com.yy.yycloud.bs2.utility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.UUID;

/** Argument checks and small helpers of the BS2 client. */
public class Utility {

    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void rejectNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Null passes; only a zero-length string is rejected, so a single space is accepted.
     */
    public static void rejectEmptyValue(String value, String message) {
        if (value != null && value.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void rejectEmptyValue(Long value, String message) {
        // Null passes; only zero is rejected, and negative values are accepted.
        if (value != null && value == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static String joinString(String separator, List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // Checks the builder's length, not the position in the list, so leading empty strings
            // add no separator: ["", "b"] with "," gives "b".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(value);
        }
        return sb.toString();
    }

    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
