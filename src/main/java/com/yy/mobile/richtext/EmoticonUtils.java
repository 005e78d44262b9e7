package com.yy.mobile.richtext;

import java.util.regex.Matcher;

/** Emoticon tags in plain text. */
public class EmoticonUtils {

    /** The text with each known emoticon tag replaced by replacement ("[表情]" in a push). */
    public static String replaceEmoticons(String text, String replacement) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        Matcher matcher = EmoticonFilter.TAG_PATTERN.matcher(text);
        int from = 0;
        while (matcher.find()) {
            String tag = EmoticonFilter.longestKnownTag(matcher.group());
            if (tag != null) {
                out.append(text, from, matcher.start()).append(replacement);
                from = matcher.start() + tag.length();
            }
        }
        return out.append(text.substring(from)).toString();
    }
}
