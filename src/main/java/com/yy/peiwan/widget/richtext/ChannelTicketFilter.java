package com.yy.peiwan.widget.richtext;

import android.content.Context;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Channel tickets: "yy://pd-[sid=123&subid=456]" (subid optional) in a text is shown as a ticket
 * "频道 123" that can be tapped.
 */
public class ChannelTicketFilter extends AirTicketFilter {

    private static final Pattern PATTERN = Pattern.compile("yy://pd-\\[sid=(\\d+)(?:&subid=(\\d+))?\\]");

    public ChannelTicketFilter(int resId) {
        super(resId);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        parseTickets(this, context, spannable, maxWidth, PATTERN, "频道 ");
    }

    /**
     * Each match of pattern becomes a ticket span showing prefix + the first group, and a click
     * span that tells the filter's listener.
     */
    public static void parseTickets(AirTicketFilter filter, Context context, Spannable spannable, int maxWidth,
                                    Pattern pattern, String prefix) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String text = prefix + matcher.group(1);
            spannable.setSpan(filter.new AirTicketSpan(filter.createBackground(context), text, maxWidth),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(filter.new TicketClickSpan(), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
