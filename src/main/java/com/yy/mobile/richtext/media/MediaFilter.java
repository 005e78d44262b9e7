package com.yy.mobile.richtext.media;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

import com.yy.mobile.richtext.RichTextFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A filter of media tags ("[start]content[end]"): the tag pattern, the media found in a text, and
 * the parse entry points, which hand the text to the apply methods a subclass overrides.
 */
public abstract class MediaFilter extends RichTextFilter {

    /** One media tag found in a text. */
    public static class MediaInfo {
        /** Its place among the text's media tags, from 0. */
        public int index;
        /** Where the whole tag starts and ends (exclusive) in the text. */
        public int start;
        public int end;
        /** Loading progress, 0..100. */
        public int progress;
        /** The whole tag as written, or the label of the text it was found in. */
        public Object tag;
        /** What stands between the start and end marks. */
        public String content;

        @Override
        public String toString() {
            return "MediaInfo{index=" + index + ", start=" + start + ", end=" + end + ", content=" + content + "}";
        }
    }

    /** Gets a tap on a media span. */
    public interface MediaClickListener {
        void onMediaClick(View view, MediaInfo info);
    }

    protected MediaClickListener mediaClickListener;

    /** Changes the text's tags, a span at most length pixels wide; nothing unless overridden. */
    public void applyToLength(Context context, Spannable out, int length) {
    }

    /** Changes the tags between matchStart and matchEnd; nothing unless overridden. */
    public void applyToRange(Context context, Spannable out, int matchStart, int matchEnd) {
    }

    /** As applyToLength, for a text labelled with info; nothing unless overridden. */
    public void applyWithInfo(Context context, Spannable out, int offset, Object info) {
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        applyToLength(context, spannable, maxWidth);
    }

    @Override
    public void parseSpannableWithTag(Context context, Spannable spannable, int maxWidth, Object tag) {
        applyWithInfo(context, spannable, maxWidth, tag);
    }

    /** The pattern of a tag between the marks start and end, taken literally, shortest first. */
    protected static Pattern compileTagPattern(String start, String end) {
        return Pattern.compile(Pattern.quote(start) + ".*?" + Pattern.quote(end));
    }

    /** The media tags matcher finds in text, with their content between start and end. */
    protected static List<MediaInfo> collectMediaInfos(String text, Matcher matcher, String start, String end) {
        List<MediaInfo> infos = new ArrayList<>();
        while (matcher.find()) {
            MediaInfo info = new MediaInfo();
            info.index = infos.size();
            info.start = matcher.start();
            info.end = matcher.end();
            info.tag = text.substring(info.start, info.end);
            info.content = text.substring(info.start + start.length(), info.end - end.length());
            infos.add(info);
        }
        return infos;
    }

    /** The tag's marks as a regular expression matching them literally. */
    protected static String escapeTag(String tag) {
        return Pattern.quote(tag);
    }

    /** The text with each tag (marks and content) taken out. */
    protected static String stripTags(String start, String end, String input) {
        return input == null ? null : compileTagPattern(start, end).matcher(input).replaceAll("");
    }

    /** The content of the index-th tag (from 0) in the text; null when there are fewer. */
    protected static String extractTag(String start, String end, String input, int index) {
        if (input == null) {
            return null;
        }
        List<MediaInfo> infos = collectMediaInfos(input, compileTagPattern(start, end).matcher(input), start, end);
        return index >= 0 && index < infos.size() ? infos.get(index).content : null;
    }

    /** Whether an image address is on the network rather than a local file. */
    protected static boolean isNetworkImage(String url) {
        return isMediaUrl(url);
    }

    /** Whether a media address is on the network (http or https). */
    protected static boolean isMediaUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
