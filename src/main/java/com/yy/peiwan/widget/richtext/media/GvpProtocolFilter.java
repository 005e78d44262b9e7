package com.yy.peiwan.widget.richtext.media;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.peiwan.util.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 匹配规则为 [gvp]xx;state=2[/gvp]
 */
public class GvpProtocolFilter extends MediaFilter {
    protected static final String gvpStartTag = "[gvp]";

    protected static final String gvpEndTag = "[/gvp]";

    /**
     * Reluctant so each [gvp]…[/gvp] pair matches on its own: "[gvp]a[/gvp]x[gvp]b[/gvp]" gives
     * two matches, where a greedy ".*" would give one spanning both.
     */
    protected static final String lazyWildcard = ".*?";

    protected static final Pattern tagPattern = buildTagPattern(gvpStartTag, gvpEndTag);

    public GvpProtocolFilter() {
    }

    /**
     * 给传入的文本添加标签,使用默认标签[gvp][/gvp]
     *
     * @param originText 原始文本
     * @return 例如: [gvp]xxxx[/gvp]
     */
    public static String wrapText(String originText) {
        return wrapWithTags(gvpStartTag, gvpEndTag, originText);
    }

    public static String wrapTextWithState(String originText, int state) {
        return wrapWithTagsAndState(gvpStartTag, gvpEndTag, originText, state);
    }

    /**
     * 构建正则pattern
     *
     * @param startTag 头部标签
     * @param endTag   尾部标签
     * @return 例如: Pattern.compile("\\[gvp\\].*?\\[/gvp\\]")
     */
    protected static Pattern buildTagPattern(String startTag, String endTag) {
        // Brackets are escaped so the tags match literally instead of as character classes; no
        // other regex metacharacter in a tag is escaped.
        return Pattern.compile(escapeBrackets(startTag) + lazyWildcard + escapeBrackets(endTag));
    }

    public static boolean containsTag(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }

        // Match on the normalized text so that the same rules apply here as in getMediaInfos and
        // replaceTags.
        String tempText = StringUtils.normalize(text);
        return tagPattern.matcher(tempText).find();
    }

    /**
     * 获取匹配到的媒体信息
     *
     * @param text 匹配到标签的文字 e.g. "[gvp]123[/gvp]"
     * @return 媒体信息列表
     */
    public static List<MediaInfo> getMediaInfos(String text) {
        if (StringUtils.isEmpty(text)) {
            // Empty input yields null, not an empty list.
            return null;
        }

        // The matcher and collectMediaInfos get the same normalized string, so match positions
        // line up with the text being cut.
        String tempText = StringUtils.normalize(text);
        Matcher matcher = tagPattern.matcher(tempText);
        return collectMediaInfos(tempText, matcher, gvpStartTag, gvpEndTag);
    }

    public void apply(Context context, Spannable out, int matchStart, int matchEnd, Object info) {

    }

    @Override
    public void applyToLength(Context context, Spannable out, int length) {

    }

    @Override
    public void applyToRange(Context context, Spannable out, int matchStart, int matchEnd) {

    }

    @Override
    public void applyWithInfo(Context context, Spannable out, int offset, Object info) {

    }

    /**
     * 替换字符串 '[' 和 ']' 为'\[' 和 '\]'
     */
    protected static String escapeBrackets(String str) {
        str = str.replace("[", "\\[");
        str = str.replace("]", "\\]");
        return str;
    }

    /**
     * 根据头部标签和尾部标签给文本添加标签
     *
     * @param openingTag 头部标签
     * @param closingTag 尾部标签
     * @param originText 原文本
     */
    protected static String wrapWithTags(String openingTag, String closingTag, String originText) {
        return openingTag + originText + closingTag;
    }

    protected static String wrapWithTagsAndState(String openingTag, String closingTag, String originText, int state) {
        // Example: wrapTextWithState("xx", 2) gives "[gvp]xx;state=2[/gvp]".
        return openingTag + originText + String.format(";state=%d", state) + closingTag;
    }

    /**
     * 根据头部标签和尾部标签给文本截取其中间的文本内容
     *
     * @param originText 原文本
     * @param open     头部起始位置
     * @param close    尾部结束位置
     * @param openingTag 头部标签
     * @param closingTag 尾部标签
     * @return 不带标签的文本
     */
    protected static String substringBetweenTags(String originText, int open, int close, String openingTag, String closingTag) {
        // open is the match start and close the exclusive match end: "[gvp]123[/gvp]" with open 0,
        // close 14 gives substring(5, 8) = "123".
        return originText.substring(open + openingTag.length(), close - closingTag.length());
    }

    /**
     * 替换gvp文本
     *
     * @param originText 原文本
     * @param replace  替换文本
     * @return 替换之后的文本
     */
    public static String replaceTags(String originText, String replace) {
        if (StringUtils.isEmpty(originText) || StringUtils.isEmpty(replace)) {
            // Empty text or empty replacement returns the input as is, without normalizing it.
            return originText;
        }
        String tempText = StringUtils.normalize(originText);
        // replace is quoted, so any "$" or "\" in it is inserted literally.
        return tempText.replaceAll(escapeBrackets(gvpStartTag) + lazyWildcard + escapeBrackets(gvpEndTag), Matcher.quoteReplacement(replace));
    }
}
