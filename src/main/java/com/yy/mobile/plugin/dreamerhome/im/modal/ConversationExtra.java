/*
 * Converts a user id plus free text to and from an "id/text" string, and orders two values by user
 * id, counting a null value or a null id as 0.
 */
package com.yy.mobile.plugin.dreamerhome.im.modal;

import java.util.Locale;

public final class ConversationExtra {
    public final Long userId;
    public final String extraText;

    private ConversationExtra(Long userId, String extraText) {
        this.userId = userId;
        this.extraText = extraText;
    }

    public static String toKeyString(ConversationExtra extra) {
        if (extra == null) {
            return null;
        }
        return format(extra.userId, extra.extraText);
    }

    /**
     * Null parts become empty: (12, "hi") gives "12/hi" and (null, null) gives "/".
     */
    public static String format(Long userId, String text) {
        String userIdString = userId == null ? "" : String.valueOf(userId);
        String extraTextString = text == null ? "" : text;
        return String.format(Locale.US, "%s/%s", userIdString, extraTextString);
    }

    public static ConversationExtra parse(String string) {
        if (string == null) {
            return null;
        }
        // Splitting at the first slash lets the text contain slashes: "12/a/b" gives id 12 and
        // text "a/b".
        int sep = string.indexOf('/');
        if (sep < 0) {
            // A string without a slash is accepted only if it is all digits, which gives an id
            // with null text; anything else yields null.
            if (string.matches("\\d+")) {
                return new ConversationExtra(Long.parseLong(string), null);
            }
            return null;
        }
        String userIdString = string.substring(0, sep);
        String extraTextString = string.substring(sep + 1);
        // An empty id part gives a null id, so "/" parses to a null id with text "" rather than
        // null; a non-numeric id part makes Long.parseLong throw NumberFormatException.
        Long userId = userIdString.isEmpty() ? null : Long.parseLong(userIdString);
        return new ConversationExtra(userId, extraTextString);
    }

    public static boolean isGreater(ConversationExtra extra1, ConversationExtra extra2) {
        long userId1 = extra1 == null || extra1.userId == null ? 0L : extra1.userId;
        long userId2 = extra2 == null || extra2.userId == null ? 0L : extra2.userId;
        return userId1 > userId2;
    }
}
