/*
 * Builds the whole table as one string that starts with a newline and logs it once at info level,
 * with the title as the trace's method name.
 */
package com.syroren.im._internals.shared;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

/**
 * Logs a titled two-column table framed in ASCII, width characters wide.
 */
public final class AsciiTable {

    public static void log(int width, String title, String[][] rows) {
        StringBuilder sb = new StringBuilder("\n");
        // Width counts the corners: width 20 gives a plus sign, 18 dashes and a plus sign.
        String line = "+" + repeat('-', width - 2) + "+\n";
        sb.append(line);
        sb.append(cell(title, width)).append(line);
        for (String[] row : rows) {
            // A row with fewer than two entries shows an empty key or value.
            String key = row.length > 0 ? row[0] : "";
            String value = row.length > 1 ? row[1] : "";
            sb.append(cell(key + ": " + value, width));
        }
        sb.append(line);
        Log.i("Hummer", Trace.once().method(title).msg(sb.toString()));
    }

    private static String cell(String text, int width) {
        String t = String.valueOf(text);
        // Four characters go to the borders, so width 20 leaves 16 for text; longer text is cut
        // and shorter text is padded with spaces. A width below 4 makes room negative, and
        // substring then throws.
        int room = width - 4;
        if (t.length() > room) t = t.substring(0, room);
        return "| " + t + repeat(' ', room - t.length()) + " |\n";
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }
}
