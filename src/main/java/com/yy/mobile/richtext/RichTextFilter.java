package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Turns the tags of one kind in a text into spans, in place. A filter may carry a click listener
 * for its spans and a tag the caller labels its texts with.
 */
public abstract class RichTextFilter {

    public interface ClickListener {
        void onTicketClick(View view, ClickableSpan span);
    }

    protected ClickListener clickListener;
    protected String tag = "";

    /** Replaces this filter's tags in spannable; maxWidth bounds a span's width in pixels. */
    public abstract void parseSpannable(Context context, Spannable spannable, int maxWidth);

    /** As parseSpannable; limit is the caller's width limit (0 or less: none). */
    public void parseSpannableWithLimit(Context context, Spannable spannable, int maxWidth, int limit) {
        parseSpannable(context, spannable, maxWidth);
    }

    /** As parseSpannable, for a text labelled with tag. */
    public void parseSpannableWithTag(Context context, Spannable spannable, int maxWidth, Object tag) {
        parseSpannable(context, spannable, maxWidth);
    }

    public void setClickListener(ClickListener clickListener, String id) {
        this.clickListener = clickListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
