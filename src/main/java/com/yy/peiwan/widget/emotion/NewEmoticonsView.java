/*
 * Builds a paged emoticon picker over the newer smile list, with a ViewPager and a row of dot
 * indicators, and routes every pick through one reusable insert listener. initView creates that
 * listener bound to the given EditText. It then wraps one EmoticonsPageAdapter in
 * ScrollEmoticonsPageAdapter, whose constructor fills the shared pageIndexes and itemIndexes
 * lists, and draws the dots. handleEmoticonInsert can later point the listener at another
 * EditText. Each pick replaces the current selection with the smile tag, or sends a delete key for
 * the delete tag, unless the optional limit listener blocks it.
 */
package com.yy.peiwan.widget.emotion;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.peiwan.widget.emotion.adapter.EmoticonsGridAdapter;
import com.yy.peiwan.widget.emotion.adapter.EmoticonsPageAdapter;
import com.garvato.baseapi.R;

import java.util.ArrayList;
import java.util.List;

public class NewEmoticonsView {
    protected List<ImageView> dots = new ArrayList();
    protected LinearLayout cursorLayout;
    protected ScrollEmoticonsPageAdapter scrollAdapter;
    private Context context;
    private View rootView;
    private ViewPager pager;
    private int currentPage = 0;
    /**
     * createInsertListener creates this once and reuses it, so retargeting it through
     * handleEmoticonInsert changes where every later pick goes.
     */
    private NewEmoticonsView.NewEmoticonsInsertListener insertListener = null;
    /**
     * This list and itemIndexes run in parallel, mapping each pager position to a page adapter and
     * an item inside it.
     */
    private List<Integer> pageIndexes = new ArrayList();
    private List<Integer> itemIndexes = new ArrayList();
    private IEmoticonLimitedListener limitedListener;

    public NewEmoticonsView(Activity activity, EditText editText) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.emoticons_layout, null);
        context = activity;
        initView(editText);
    }

    public NewEmoticonsView(Context context, View view, EditText editText) {
        this.rootView = view;
        this.context = context;
        initView(editText);
    }

    public void setEmoticonLimitedListener(IEmoticonLimitedListener limitedListener) {
        this.limitedListener = limitedListener;
    }

    /**
     * Points the shared listener at editText for later picks. Returns false when
     * createInsertListener has not stored a listener yet.
     */
    public boolean handleEmoticonInsert(EditText editText) {
        if (this.insertListener != null) {
            this.insertListener.setEditText(editText);
            return true;
        }
        return false;
    }

    public View getRootView() {
        return rootView;
    }

    public int getVisibility() {
        return rootView.getVisibility();
    }

    public void setVisibility(int i) {
        rootView.setVisibility(i);
    }

    /**
     * Shows or hides only the dot row and leaves the pager as it is.
     */
    public void setCursorVisibility(int i){
        cursorLayout.setVisibility(i);
    }

    private void initView(final EditText editText) {
        cursorLayout = (LinearLayout) rootView.findViewById(R.id.cursor_layout);
        pager = (ViewPager) rootView.findViewById(R.id.emoticons_pager);
        // Reads getNewSmileList rather than getSmileList, and the listener created here is the one
        // handleEmoticonInsert retargets.
        EmoticonsPageAdapter emoticonsPageAdapter = new EmoticonsPageAdapter(context, EmoticonFilter.getNewSmileList(context), createInsertListener(editText), 21, 7);
        List list = new ArrayList();
        list.add(emoticonsPageAdapter);
        scrollAdapter = new ScrollEmoticonsPageAdapter(context, list);
        pager.setAdapter(scrollAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                currentPage = position;
                updateCursor();
            }
        });
        // No edge glow is shown at either end of the pager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        updateCursor();
    }

    /**
     * Draws one dot per item of the page adapter that owns currentPage and highlights the dot at
     * that item's index. It clears the row first, so dots never pile up.
     */
    private void updateCursor() {
        int i = this.scrollAdapter.pages.get(this.scrollAdapter.getPageIndex(this.currentPage)).getCount();
        int itemIndex = this.scrollAdapter.getItemIndex(this.currentPage);
        this.cursorLayout.removeAllViews();
        this.dots.clear();
        for (int i2 = 0; i2 < i; i2++) {
            ImageView imageView = new ImageView(this.context);
            if (i2 == itemIndex) {
                imageView.setImageResource(R.drawable.dot_xuanzhong);
            } else {
                imageView.setImageResource(R.drawable.dot_weixuanzhong);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.gravity = Gravity.TOP;
            this.cursorLayout.addView(imageView, layoutParams);
            this.dots.add(imageView);
        }
        this.cursorLayout.setBackgroundColor(-1);
    }

    /**
     * Creates the listener only on the first call; later calls return the existing one and ignore
     * their editText argument.
     */
    protected EmoticonsGridAdapter.IEmoticonsInsertListener<EmoticonFilter.SmileItem> createInsertListener(final EditText editText) {
        if (this.insertListener == null) {
            this.insertListener = new NewEmoticonsView.NewEmoticonsInsertListener(editText);
        }
        return this.insertListener;
    }

    // maps every pager position to a page index and an item index within that page
    private void buildIndexes(List<EmoticonsPageAdapter> list) {
        // Appends without clearing, so each ScrollEmoticonsPageAdapter that is built adds another
        // run of entries to both lists.
        for (int i = 0; i < list.size(); i++) {
            for (int i2 = 0; i2 < list.get(i).getCount(); i2++) {
                this.pageIndexes.add(Integer.valueOf(i));
                this.itemIndexes.add(Integer.valueOf(i2));
            }
        }
    }

    /**
     * Returns true to reject the full text an insertion would produce, and then nothing is
     * changed.
     */
    public interface IEmoticonLimitedListener {
        boolean shouldBlock(String text);
    }

    /**
     * Presents the items of all wrapped page adapters as one flat run of pager pages. getCount and
     * each view lookup go through the outer index lists.
     */
    public class ScrollEmoticonsPageAdapter extends PagerAdapter {
        private List<EmoticonsPageAdapter> pages;
        private Context context;

        public ScrollEmoticonsPageAdapter(Context context, List<EmoticonsPageAdapter> list) {
            this.context = context;
            this.pages = list;
            buildIndexes(this.pages);
        }

        public int getPageIndex(int i) {
            return NewEmoticonsView.this.pageIndexes.get(i).intValue();
        }

        public int getItemIndex(int i) {
            return NewEmoticonsView.this.itemIndexes.get(i).intValue();
        }

        public int getCount() {
            return NewEmoticonsView.this.pageIndexes.size();
        }

        /**
         * Delegates to the adapter that owns the position, passing that adapter's own item index.
         */
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return this.pages.get(getPageIndex(i)).instantiateItem(viewGroup, getItemIndex(i));
        }

        /**
         * Treats the object as the page view, matching the identity test in isViewFromObject.
         */
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Implements the raw listener type, so onInsert receives an Object and casts it; anything that
     * is not a SmileItem throws ClassCastException.
     */
    private class NewEmoticonsInsertListener implements EmoticonsGridAdapter.IEmoticonsInsertListener {
        private EditText editText;

        @Override
        public void onInsert(Object o) {
            insertSmile((EmoticonFilter.SmileItem) o);
        }

        public NewEmoticonsInsertListener(EditText editText) {
            this.editText = editText;
        }

        /**
         * Retargets later picks to editText; a null value makes every later pick do nothing.
         */
        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public void insertSmile(EmoticonFilter.SmileItem smileItem) {
            if (editText == null) {
                return;
            }

            // The delete tag is never inserted; a DEL key-down is sent to the EditText instead.
            if (smileItem.getTag().equals("/{del")) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                this.editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
            } else {
                // The whole selection is replaced, from selection start to selection end. For
                // example, "abcd" with "bc" selected (1 to 3) and tag "[s]" becomes "a[s]d".
                StringBuffer sb = new StringBuffer(editText.getText());
                int start = editText.getSelectionStart();
                sb.replace(start, editText.getSelectionEnd(), smileItem.getTag());

                // The limit check sees the full proposed text before the EditText is touched.
                if (limitedListener != null && limitedListener.shouldBlock(sb.toString())) {
                    return;
                }

                this.editText.setText(sb);
                // Puts the cursor just after the tag: a start of 1 plus a tag length of 3 gives
                // position 4.
                this.editText.setSelection(start + smileItem.getTag().length());
            }

        }
    }
}
