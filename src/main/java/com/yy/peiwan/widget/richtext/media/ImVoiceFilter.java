/*
 * Converts between IM voice message text and ImVoiceInfo objects. Such a message has a duration
 * prefix, then the voice link wrapped in the start and end tags, then trailing text. The two parse
 * methods split a message with voicePattern and read the seconds from the text before the tags,
 * and buildVoiceTag writes the message back using formatDuration. ImVoiceInfo maps its link, or a
 * local path, to a file in ImCacheSetting's voice directory. The span-applying overrides have
 * empty bodies, so this filter adds no spans to text.
 */
package com.yy.peiwan.widget.richtext.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.util.StringUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * im语音消息解析类
 */
public class ImVoiceFilter extends MediaFilter {

    /**
     * 语音消息开始标记
     */
    private static final String VOICE_START_TAG = "[dyimg][dysnd]";

    /**
     * 语音消息结束标记
     */
    private static final String VOICE_END_TAG = "[/dysnd][/dyimg]";

    /**
     * 语音消息匹配字符串
     */
    private static final Pattern voicePattern = compileTagPattern(VOICE_START_TAG, VOICE_END_TAG);

    /**
     * im时间匹配字符串
     */
    private static final Pattern timePattern = Pattern.compile("\\d{2}:\\d{2}");

    /**
     * 本地文本转换成{@link ImVoiceInfo}对象
     *
     * @param raw 原始文本
     * @return 语音消息实体
     */
    public static ImVoiceInfo parseVoiceInfo(String raw) {
        // containsVoiceTag also returns false for null or empty text, so both cases give null
        // here.
        if (!containsVoiceTag(raw)) {
            return null;
        }

        ImVoiceInfo voiceInfo = null;

        Matcher matcher = voicePattern.matcher(raw);
        // Each match builds a fresh object, so when several tag pairs occur only the last one is
        // returned, and its seconds come from all of the text before that pair.
        while (matcher.find()) {
            voiceInfo = new ImVoiceInfo();

            voiceInfo.rawText = raw;
            // Example: "00:07[dyimg][dysnd]u[/dysnd][/dyimg]ok" gives seconds 7, voiceText "u" and
            // suffixText "ok".
            voiceInfo.seconds = parseTimeToSeconds(raw.substring(0, matcher.start()));
            voiceInfo.voiceText = raw.substring(matcher.start() + VOICE_START_TAG.length(), matcher.end() - VOICE_END_TAG.length());
            voiceInfo.suffixText = raw.substring(matcher.end());
        }

        return voiceInfo;
    }

    /**
     * 根据原始文本和本地路径构造{@link ImVoiceInfo}
     */
    public static ImVoiceInfo parseVoiceInfoWithPath(String raw, String path) {
        // Same parsing as parseVoiceInfo, but the given local path is also stored, which
        // getLocalPath uses when both cache flags are on.
        if (!containsVoiceTag(raw)) {
            return null;
        }

        ImVoiceInfo voiceInfo = null;

        Matcher matcher = voicePattern.matcher(raw);
        while (matcher.find()) {
            voiceInfo = new ImVoiceInfo();

            voiceInfo.rawText = raw;
            voiceInfo.seconds = parseTimeToSeconds(raw.substring(0, matcher.start()));
            voiceInfo.voiceText = raw.substring(matcher.start() + VOICE_START_TAG.length(), matcher.end() - VOICE_END_TAG.length());
            voiceInfo.suffixText = raw.substring(matcher.end());
            voiceInfo.path = path;
        }

        return voiceInfo;
    }

    /**
     * 时间转换成seconds
     *
     * @param text 时间字符串
     * @return 秒
     */
    public static int parseTimeToSeconds(String text) {
        if (CollectionUtils.isEmpty(text)) {
            return 0;
        }

        // find only checks that two digits, a colon and two digits occur somewhere; the split
        // below then takes the first and second colon-separated pieces of the whole text.
        if (!timePattern.matcher(text).find()) {
            return 0;
        }

        try {
            int min = StringUtils.parseInt(text.split(":")[0]);
            int sec = StringUtils.parseInt(text.split(":")[1]);
            // Example: "01:30" gives 1 * 60 + 30 = 90.
            return min * 60 + sec;
        } catch (Exception e) {
            // Any parse error is logged, and the method then returns 0 rather than throwing.
            Logger2.error("parseTimeStr", "parseTimeStr e = " + e);
        }
        return 0;
    }

    public void apply(Context context, Spannable out, final int matchStart, final int matchEnd, Object data) {

    }

    @Override
    public void applyToLength(Context context, Spannable out, int length) {

    }

    @Override
    public void applyToRange(Context context, Spannable out, int matchStart, int matchEnd) {

    }

    @Override
    public void applyWithInfo(Context context, Spannable out, int offset, Object data) {

    }

    /**
     * 构造语音消息信息对象
     *
     * @param info 语音消息实体
     * @return 语音消息展示
     */
    public static String buildVoiceTag(ImVoiceInfo info) {
        if (info == null) {
            return null;
        }

        // This round-trips with parseVoiceInfo: seconds 7 is written as "00:07", which is read
        // back as 7.
        return info.formatDuration()
                + VOICE_START_TAG
                + info.voiceText
                + VOICE_END_TAG
                + info.suffixText;
    }

    /**
     * 判断是否包含语音消息
     *
     * @param content im消息内容
     * @return true:包含语音消息
     */
    public static boolean containsVoiceTag(String content) {
        if (CollectionUtils.isEmpty(content)) {
            return false;
        }

        Matcher matcher = voicePattern.matcher(content);
        return matcher.find();
    }

    /**
     * Draws the span's drawable through super, then draws its own text with a fixed offset from
     * the span's position.
     */
    class ImVoiceSpan extends DynamicDrawableSpan {

        private Drawable drawable;
        private String text;

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            canvas.save();

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            // Example: with x 0 and baseline y 40 the text starts at (10, 40); textHeight is only
            // logged.
            float transX = x + 10;
            float transY = y / 2 + 20;

            Logger2.debug("voicedbg", "top = " + top + ";y = " + y + ";bottom = " + bottom + ";height = " + textHeight);

            canvas.translate(transX, transY);
            canvas.drawText(this.text, 0, 0, paint);

            canvas.restore();
        }
    }

    /**
     * 语音消息实体
     */
    public static class ImVoiceInfo {
        /**
         * 秒
         */
        public int seconds;

        /**
         * 语音链接
         */
        public String voiceText;

        /**
         * 结尾文字
         */
        public String suffixText;

        /**
         * 原始文本
         */
        public String rawText;

        /**
         * 本地路径
         */
        public String path;

        /**
         * Package-private, used by the parse methods, which fill in the fields one at a time.
         */
        ImVoiceInfo() {
        }

        public ImVoiceInfo(int seconds, String voiceText, String suffixText, String rawText, String path) {
            this.seconds = seconds;
            this.voiceText = voiceText;
            this.suffixText = suffixText;
            this.rawText = rawText;
            this.path = path;
        }

        public ImVoiceInfo(int seconds, String voiceText, String suffixText, String rawText) {
            this.seconds = seconds;
            this.voiceText = voiceText;
            this.suffixText = suffixText;
            this.rawText = rawText;
        }

        public boolean isPlayable() {
            return isMediaUrl(voiceText);
        }

        /**
         * Examples: 5 gives "00:05", 42 gives "00:42", and 60 gives "00:60"; any value above 60 is
         * also written as "00:60".
         */
        public String formatDuration() {
            if (seconds < 10) {
                return "00:0" + String.valueOf(seconds);
            } else if (seconds <= 60) {
                return "00:" + String.valueOf(seconds);
            }

            return "00:60";
        }

        /**
         * Non-playable entries give null. If either flag is off, the file name comes from
         * voiceText with ".aud"; only when both flags are on is the stored local path used.
         */
        public String getLocalPath(boolean enableFileCache, boolean enableVoiceCache) {
            if (isPlayable()) {
                if (!enableFileCache) {
                    return getCachePath(voiceText);
                }

                if (!enableVoiceCache) {
                    return getCachePath(voiceText);
                }

                return getPathFromCacheDir(path);
            }

            return null;
        }

        /**
         * 根据网络地址生成本地地址
         *
         * @param voice 网络地址
         * @return 本地缓存地址
         */
        public static String getCachePath(String voice) {
            if (TextUtils.isEmpty(voice)) {
                return null;
            }
            // getVoiceDir may create the directory here, and it returns null when that fails.
            File cacheDir = ImCacheSetting.getInstance().getVoiceDir();
            if (cacheDir != null) {
                // Gives the voice directory, a separator, the MD5 of the link, then ".aud".
                return String.format("%s.aud", cacheDir.getAbsolutePath().concat(File.separator).concat(MD5Utils.getMD5String(voice)));
            }

            return null;
        }

        /**
         * 根据本地地址在缓存目录中生成缓存路径
         */
        public static String getPathFromCacheDir(String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File cacheDir = ImCacheSetting.getInstance().getVoiceDir();
            if (cacheDir != null) {
                // The file name is the MD5 of the local path plus the text after its last dot, so
                // the original extension is kept.
                return ImCacheSetting.getInstance().buildVoicePath(cacheDir, path);
            }

            return null;
        }
    }
}
