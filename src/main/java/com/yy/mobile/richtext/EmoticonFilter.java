package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.garvato.baseapi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons: a tag "/{xx" in a text is shown as its picture, sized to the text line.
 */
public class EmoticonFilter extends RichTextFilter {

    /** The delete key of the emoticon panel; not an emoticon. */
    public static final String DELETE_TAG = "/{del";

    private static final String[][] SMILES = {
            {"/{wx", "微笑"}, {"/{dx", "大笑"}, {"/{tx", "偷笑"}, {"/{kx", "哭泣"},
            {"/{sq", "生气"}, {"/{jy", "惊讶"}, {"/{hx", "害羞"}, {"/{dy", "得意"},
            {"/{kun", "困"}, {"/{yw", "疑问"}, {"/{zan", "赞"}, {"/{xin", "爱心"},
    };

    private static final int[] DRAWABLES = {
            R.drawable.emoticon_wx, R.drawable.emoticon_dx, R.drawable.emoticon_tx, R.drawable.emoticon_kx,
            R.drawable.emoticon_sq, R.drawable.emoticon_jy, R.drawable.emoticon_hx, R.drawable.emoticon_dy,
            R.drawable.emoticon_kun, R.drawable.emoticon_yw, R.drawable.emoticon_zan, R.drawable.emoticon_xin,
    };

    static final Pattern TAG_PATTERN = Pattern.compile("/\\{[a-z]+");

    /** One emoticon of the panel: its tag, name and picture. */
    public static class SmileItem {
        private final String tag;
        private final String name;
        private final int resId;

        public SmileItem(String tag, String name, int resId) {
            this.tag = tag;
            this.name = name;
            this.resId = resId;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public int getResId() {
            return resId;
        }
    }

    /** The emoticons of the panel, in panel order. */
    public static List<SmileItem> getSmileList(Context context) {
        List<SmileItem> list = new ArrayList<>();
        for (int i = 0; i < SMILES.length; i++) {
            list.add(new SmileItem(SMILES[i][0], SMILES[i][1], DRAWABLES[i]));
        }
        return list;
    }

    /** The emoticons of the new panel: the same set. */
    public static List<SmileItem> getNewSmileList(Context context) {
        return getSmileList(context);
    }

    /** The picture of an emoticon tag; 0 for none. */
    public static int getResId(String tag) {
        for (int i = 0; i < SMILES.length; i++) {
            if (SMILES[i][0].equals(tag)) {
                return DRAWABLES[i];
            }
        }
        return 0;
    }

    /** The longest known tag a found tag starts with ("/{kun" before "/{k…"); null for none. */
    static String longestKnownTag(String found) {
        for (String tag = found; tag.length() > 2; tag = tag.substring(0, tag.length() - 1)) {
            if (getResId(tag) != 0) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        Matcher matcher = TAG_PATTERN.matcher(spannable);
        int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 20);
        while (matcher.find()) {
            String tag = longestKnownTag(matcher.group());
            if (tag == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(getResId(tag));
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                    matcher.start() + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
