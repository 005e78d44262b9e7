/*
 * Rewrites a TextView's text so that each URLSpan becomes a YYUrlSpan over the same range, built
 * from the view's context and the span's URL; text that is not Spannable is left unchanged.
 */
package com.yy.mobile.ui.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.yy.mobile.ui.utils.dialog.YYUrlSpan;

/**
 * @Title: SpannableUtils
 * @Description: 处理spannable
 */
public class SpannableUtils {

    private SpannableUtils() {
    }

    /**
     * 设置TextView的URLSpan 跳转
     * @param textView
     */
    public static void replaceUrlSpans(TextView textView) {
        if (textView == null) {
            return;
        }
        if (textView.getContext() == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
            // The copy has every span removed, so the result carries only the new link spans; any
            // bold, colour or other spans on the text are lost.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.clearSpans();
            for (URLSpan span : spans) {
                ssb.setSpan(new YYUrlSpan(textView.getContext(), span.getURL()), sp.getSpanStart(span),
                        sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(ssb);
        }
    }
}
