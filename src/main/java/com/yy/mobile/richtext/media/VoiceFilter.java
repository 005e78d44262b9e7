/*
 * Finds each IM voice tag in a text and covers it with a span that draws the word "[语音]" over the
 * tag's characters, which stay in the text unchanged. The match is non-greedy, so two voice tags
 * in one text give two spans rather than one covering both.
 */
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.yy.mobile.richtext.RichTextFilter;

/**
 * Voice tags: "[dyimg][dysnd]…[/dysnd][/dyimg]" (the IM voice tag) in a text is shown as the word
 * "[语音]".
 */
public class VoiceFilter extends RichTextFilter {

    private static final Pattern PATTERN = Pattern.compile("\\[dyimg\\]\\[dysnd\\].*?\\[/dysnd\\]\\[/dyimg\\]");
    private static final String WORD = "[语音]";

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        Matcher matcher = PATTERN.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new ReplacementSpan() {
                @Override
                public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                    // The span is as wide as the word measured with the text's paint, capped at
                    // maxWidth, whatever the length of the tag it covers.
                    return (int) Math.min(maxWidth, paint.measureText(WORD));
                }

                @Override
                public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                                 int bottom, Paint paint) {
                    // Drawn at the line's baseline with the surrounding text's paint, so the word
                    // takes that text's size and colour.
                    canvas.drawText(WORD, x, y, paint);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
