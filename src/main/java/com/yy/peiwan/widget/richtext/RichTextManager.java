/*
 * Keeps one text filter per Feature and runs those filters over text to add spans. Callers choose
 * features in order with parseFeatures or parseFeaturesWithLimit, or run every registered filter
 * with parseAll or parseAllWithTag. Each of these marks up a Spannable source in place and wraps
 * any other CharSequence in a new SpannableString. Click listeners and tags go to the filter
 * stored for a feature, and features with no filter are ignored.
 */
package com.yy.peiwan.widget.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.mobile.framework.R;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.GroupTicketFilter;
import com.yy.mobile.richtext.RichTextFilter;
import com.yy.mobile.richtext.RichTextFilter.ClickListener;
import com.yy.mobile.richtext.media.VoiceFilter;
import com.yy.peiwan.widget.richtext.media.ImageFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RichTextManager {

    /**
     * NUMBER and VIPEMOTICON get no filter from this class, so parsing skips them.
     */
    public static enum Feature {
        EMOTICON(0), CHANNELAIRTICKET(1), GROUPTICKET(2), IMAGE(3), VOICE(4), VIPEMOTICON(
                5), NUMBER(6), NOBLEEMOTION(7), NOBLEGIFEMOTION(8);

        private int value;

        Feature(int val) {
            this.value = val;
        }

        public int value() {
            return value;
        }
    }

    private static RichTextManager instance;

    /**
     * Lazily created shared instance. The constructor is public as well, and every instance builds
     * its own filter map.
     */
    public static synchronized RichTextManager getInstance() {
        if (instance == null) {
            instance = new RichTextManager();
        }
        return instance;
    }

    /**
     * A plain HashMap shared by every call on this instance, with no synchronization of its own.
     */
    private Map<Feature, RichTextFilter> filters = new HashMap<Feature, RichTextFilter>();

    public RichTextManager() {
        init();
    }

    public void setNobleEmoticonFilter(RichTextFilter filter) {
        // Replaces any filter already stored for NOBLEEMOTION.
        filters.put(Feature.NOBLEEMOTION, filter);
    }

    public RichTextFilter getFilter(Feature feature) {
        return filters.get(feature);
    }

    private void init() {
        filters.put(Feature.IMAGE, new ImageFilter());
        // Channel tickets and group tickets use the same background drawable resource.
        filters.put(Feature.CHANNELAIRTICKET, new ChannelTicketFilter(R.drawable.feijipiao_bg_new));
        filters.put(Feature.GROUPTICKET , new GroupTicketFilter(R.drawable.feijipiao_bg_new));
        filters.put(Feature.EMOTICON, new EmoticonFilter());
        filters.put(Feature.VOICE, new VoiceFilter());
    }

    public void setNobleGifEmoticonFilter(RichTextFilter gifFilter) {
        filters.put(Feature.NOBLEGIFEMOTION, gifFilter);
    }

    public void removeNobleGifEmoticonFilter() {
        filters.remove(Feature.NOBLEGIFEMOTION);
    }

    public Spannable parseFeatures(Context context, CharSequence source, List<Feature> features) {
        Spannable text;
        if (source instanceof Spannable) {
            text = (Spannable) source;
        } else {
            text = new SpannableString(source);
        }
        // Filters run in list order, each with no width limit; a feature listed twice runs its
        // filter twice.
        for (Feature feature : features) {
            RichTextFilter filter = filters.get(feature);
            if (filter != null) {
                filter.parseSpannable(context, text, Integer.MAX_VALUE);
            }
        }
        return text;
    }

    public Spannable parseFeaturesWithLimit(Context context, CharSequence source, List<Feature> features, int limitWidth) {
        Spannable text;
        if (source instanceof Spannable) {
            text = (Spannable) source;
        } else {
            text = new SpannableString(source);
        }
        for (Feature feature : features) {
            RichTextFilter filter = filters.get(feature);
            if (filter != null) {
                // A non-positive limitWidth becomes Integer.MAX_VALUE in the first width argument
                // but is passed unchanged as the second, so 0 gives (MAX_VALUE, 0).
                filter.parseSpannableWithLimit(context, text, limitWidth > 0?limitWidth:Integer.MAX_VALUE, limitWidth);
            }
        }
        return text;
    }
    /**
     * Nothing is returned, so results are visible only when source is a Spannable, which receives
     * its spans in place.
     */
    public void parseAll(Context context, CharSequence source, int limitWidth) {
        parseAllWithTag(context,source,limitWidth, null);
    }
    public void parseAllWithTag(Context context, CharSequence source, int limitWidth, Object tag) {
        Spannable text;
        if (source instanceof Spannable) {
            text = (Spannable) source;
        } else {
            text = new SpannableString(source);
        }
        Set<Entry<Feature, RichTextFilter>> entrySet = filters.entrySet();
        Iterator<Entry<Feature, RichTextFilter>> iterator = entrySet.iterator();
        // Filters run in the HashMap's iteration order, not in enum or registration order.
        while (iterator.hasNext()) {
            Entry<Feature, RichTextFilter> entry = iterator.next();
            RichTextFilter filter = entry.getValue();
            int _limitWidth = limitWidth > 0?limitWidth:Integer.MAX_VALUE;
            // A null tag selects parseSpannable; otherwise the tag is passed to
            // parseSpannableWithTag.
            if (tag == null) {
                filter.parseSpannable(context, text, _limitWidth);
            } else {
                filter.parseSpannableWithTag(context, text, _limitWidth, tag);
            }
        }
    }

    public void setClickListener(Feature feature, ClickListener clickListener) {
    	// Delegates with an empty id.
    	setClickListener(feature, clickListener, "");
    }
    public void setClickListener(Feature feature, ClickListener clickListener,
                                 String id) {
        RichTextFilter filter = filters.get(feature);
        // Features without a filter are silently ignored, as in setFeatureTag below.
        if (filter != null) {
            filter.setClickListener(clickListener, id);
        }
    }

    public void resetFeatureTag(Feature feature) {
        // Resets by storing an empty tag, not null.
        setFeatureTag(feature, "");
    }

    public void setFeatureTag(Feature feature, String tag) {
        RichTextFilter filter = filters.get(feature);
        if (filter != null) {
            filter.setTag(tag);
        }
    }
}
