package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Emoticon tags in plain text. */
public class EmoticonUtils {

    private static final Pattern TAG_PATTERN = Pattern.compile("/\\{[a-z]+");

    /** The text with each known emoticon tag replaced by replacement ("[表情]" in a push). */
    public static String replaceEmoticons(String text, String replacement) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        Matcher matcher = TAG_PATTERN.matcher(text);
        int from = 0;
        while (matcher.find()) {
            String tag = matcher.group();
            while (tag.length() > 2 && EmoticonFilter.getResId(tag) == 0) {
                tag = tag.substring(0, tag.length() - 1);
            }
            if (EmoticonFilter.getResId(tag) != 0) {
                out.append(text, from, matcher.start()).append(replacement);
                from = matcher.start() + tag.length();
            }
        }
        return out.append(text.substring(from)).toString();
    }
}
