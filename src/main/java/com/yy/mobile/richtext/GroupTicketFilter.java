package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

import com.yy.peiwan.widget.richtext.AirTicketFilter;
import com.yy.peiwan.widget.richtext.ChannelTicketFilter;

import java.util.regex.Pattern;

/**
 * Group tickets: "yy://qun-[gid=123]" in a text is shown as a ticket "群 123" that can be tapped.
 */
public class GroupTicketFilter extends AirTicketFilter {

    private static final Pattern PATTERN = Pattern.compile("yy://qun-\\[gid=(\\d+)\\]");

    public GroupTicketFilter(int resId) {
        super(resId);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        ChannelTicketFilter.parseTickets(this, context, spannable, maxWidth, PATTERN, "群 ");
    }
}
