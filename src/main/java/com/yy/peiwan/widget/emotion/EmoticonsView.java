/*
 * Builds a paged emoticon picker: a ViewPager backed by one EmoticonsPageAdapter over the smile
 * list, plus a row of dot indicators. A constructor either inflates the root view or receives one,
 * then calls initView or initViewWithListener. That method wires up the adapter and the
 * page-change listener and draws the first dots. The inner ScrollEmoticonsPageAdapter flattens its
 * page adapters into pager positions through the shared pageIndexes and itemIndexes lists, which
 * updateCursor also reads. Picking a smile notifies the optional emotion and message listeners,
 * then inserts its tag into the EditText or sends a delete key.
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

public class EmoticonsView {
    /**
     * Dot views for the current page's adapter; updateCursor clears and rebuilds them on every
     * call.
     */
    protected List<ImageView> dots = new ArrayList();
    protected LinearLayout cursorLayout;
    protected ScrollEmoticonsPageAdapter scrollAdapter;
    private Context context;
    private View rootView;
    private ViewPager pager;
    /**
     * Pager position last selected. It starts at 0, so the first updateCursor call highlights the
     * first dot.
     */
    private int currentPage = 0;
    /**
     * This list and itemIndexes run in parallel: entry n gives the page adapter and the item
     * inside it for pager position n.
     */
    private List<Integer> pageIndexes = new ArrayList();
    private List<Integer> itemIndexes = new ArrayList();
    /**
     * These three listeners are optional; the insert listener skips any that are null.
     */
    private IEmoticonsMessageListener messageListener;
    private IMomoEmotionListener emotionListener;
    private IEmoticonLimitedListener limitedListener;
    /**
     * Inflates the emoticons layout with no parent, so getRootView() has to be added to a view
     * hierarchy before anything shows.
     */
    public EmoticonsView(Activity activity, IEmoticonsMessageListener messageListener, EditText editText) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.emoticons_layout, null);
        context = activity;
        this.messageListener = messageListener;
        initView(editText);
    }

    /**
     * The given view must contain the cursor_layout and emoticons_pager ids that initView looks
     * up.
     */
    public EmoticonsView(Context context, View view, IEmoticonsMessageListener messageListener, EditText editText) {
        this.rootView = view;
        this.context = context;
        this.messageListener = messageListener;
        initView(editText);
    }

    /**
     * Smile picks go straight to the given listener, so the message, emotion and limit listeners
     * on this object are never consulted.
     */
    public EmoticonsView(Context context, View view, IEmoticonsMessageListener messageListener, EmoticonsGridAdapter.IEmoticonsInsertListener<EmoticonFilter.SmileItem> listener) {
        this.rootView = view;
        this.context = context;
        this.messageListener = messageListener;
        initViewWithListener(listener);
    }

    public void setEmoticonLimitedListener(IEmoticonLimitedListener limitedListener) {
        this.limitedListener = limitedListener;
    }

    public void setMomoEmotionListener(IMomoEmotionListener emotionListener) {
        this.emotionListener = emotionListener;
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
     * scrollAdapter must exist before updateCursor runs because updateCursor reads it; the last
     * call draws the dots before any page change happens.
     */
    private void initView(final EditText editText) {
        cursorLayout = (LinearLayout) rootView.findViewById(R.id.cursor_layout);
        pager = (ViewPager) rootView.findViewById(R.id.emoticons_pager);
        // Only one page adapter is wrapped, so pager positions line up one to one with that
        // adapter's items.
        EmoticonsPageAdapter emoticonsPageAdapter = new EmoticonsPageAdapter(context, EmoticonFilter.getSmileList(context), createInsertListener(editText), 21, 7);
        List list = new ArrayList();
        list.add(emoticonsPageAdapter);
        scrollAdapter = new ScrollEmoticonsPageAdapter(context, list);
        pager.setAdapter(scrollAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page change records the new position and redraws the dot row for it.
            public void onPageSelected(int position) {
                currentPage = position;
                updateCursor();
            }
        });
        // No edge glow is shown at either end.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        updateCursor();
    }

    /**
     * Does the same wiring as initView, except that the caller's insert listener replaces one
     * bound to an EditText.
     */
    private void initViewWithListener(EmoticonsGridAdapter.IEmoticonsInsertListener<EmoticonFilter.SmileItem> iEmoticonsInsertListener) {
        cursorLayout = (LinearLayout) rootView.findViewById(R.id.cursor_layout);
        pager = (ViewPager) rootView.findViewById(R.id.emoticons_pager);
        EmoticonsPageAdapter emoticonsPageAdapter = new EmoticonsPageAdapter(context, EmoticonFilter.getSmileList(context), iEmoticonsInsertListener, 21, 7);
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
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        updateCursor();
    }

    /**
     * Draws one dot per item of the page adapter that owns the current position and highlights the
     * dot at that item's index. For example, if the adapter holds 3 items and the position is 1,
     * dot 1 gets dot_xuanzhong and dots 0 and 2 get dot_weixuanzhong.
     */
    private void updateCursor() {
        // Relies on pageIndexes having an entry for currentPage; buildIndexes fills these entries
        // when scrollAdapter is constructed.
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
            // The margins of 10 are pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.gravity = Gravity.TOP;
            this.cursorLayout.addView(imageView, layoutParams);
            this.dots.add(imageView);
        }
        // -1 is the int for opaque white, 0xFFFFFFFF.
        this.cursorLayout.setBackgroundColor(-1);
    }

    /**
     * The returned listener notifies emotionListener and then messageListener with the smile tag,
     * and edits the text only when editText is non-null.
     */
    protected EmoticonsGridAdapter.IEmoticonsInsertListener<EmoticonFilter.SmileItem> createInsertListener(final EditText editText) {
        return new EmoticonsGridAdapter.IEmoticonsInsertListener<EmoticonFilter.SmileItem>() {
            @Override
            public void onInsert(EmoticonFilter.SmileItem smileItem) {
                insertSmile(smileItem);
            }

            public void insertSmile(EmoticonFilter.SmileItem smileItem) {

                if (emotionListener != null) {
                    emotionListener.onEmotionSelected(smileItem.getTag());
                }

                if (messageListener != null) {
                    messageListener.onMessageSelected(smileItem.getTag());
                }

                if (editText == null) {
                    return;
                }

                // appendAtEnd and prevSelection remember where the cursor was, so it can be put
                // back after setText replaces the whole text.
                Boolean appendAtEnd = false;
                String newText = "";
                int prevSelection = -1;

                // The delete tag is never inserted; instead a DEL key-down is sent, so the
                // EditText deletes as if from the keyboard.
                if (smileItem.getTag().equals("/{del")) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                } else {
                    // originalText is kept for rolling back, while previousText is used to build
                    // the new string.
                    String originalText = editText.getText().toString();
                    String previousText = editText.getText().toString();
                    // Only selectionStart is used, so a selected range is kept rather than
                    // replaced. With text "ab", the cursor at 1 and tag "[s]", newText is "a[s]b";
                    // with the cursor at 2 it is "ab[s]".
                    if (editText.getSelectionStart() == previousText.length()) {
                        appendAtEnd = true;
                        newText = previousText + smileItem.getTag();
                    } else {
                        appendAtEnd = false;
                        prevSelection = editText.getSelectionStart();
                        newText = previousText.substring(0, editText.getSelectionStart()) + smileItem.getTag() + previousText.substring(editText.getSelectionStart(), previousText.length());
                    }

                    // A blocking limit listener stops the insertion before the EditText is changed
                    // at all.
                    if (limitedListener != null && limitedListener.shouldBlock(newText)) {
                        //block setting text if limited
                        return;
                    }

                    editText.setText(newText);
                    // setText may not keep the string exactly, for example when an input filter
                    // trims it, and this comparison catches that case.
                    if(!editText.getText().toString().equals(newText)){
                        //text was not taken as is, restore the original text
                        editText.setText(originalText);
                    }

                    if (appendAtEnd) {
                        // move the cursor to the end
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        if (originalText.equals(editText.getText().toString())) {
                            //text unchanged, keep the previous cursor position
                            editText.setSelection(prevSelection);
                        } else {
                            // place the cursor after the inserted tag
                            editText.setSelection(prevSelection + smileItem.getTag().length());
                        }
                    }

                }
            }
        };
    }

    // maps every pager position to a page index and an item index within that page
    private void buildIndexes(List<EmoticonsPageAdapter> list) {
        // Appends to both lists without clearing them, so every call adds entries. Adapters with
        // counts 3 and 2 give pageIndexes [0,0,0,1,1] and itemIndexes [0,1,2,0,1].
        for (int i = 0; i < list.size(); i++) {
            for (int i2 = 0; i2 < list.get(i).getCount(); i2++) {
                this.pageIndexes.add(Integer.valueOf(i));
                this.itemIndexes.add(Integer.valueOf(i2));
            }
        }
    }

    /**
     * Receives the tag of every smile picked through the EditText-bound listener, including the
     * delete tag.
     */
    public interface IEmoticonsMessageListener {
        void onMessageSelected(String message);
    }

    /**
     * Called before the message listener with the same tag, and only through the EditText-bound
     * listener.
     */
    public interface IMomoEmotionListener {
        void onEmotionSelected(String momo);
    }

    /**
     * Returns true to reject the full text an insertion would produce, in which case the pick is
     * dropped.
     */
    public interface IEmoticonLimitedListener {
        boolean shouldBlock(String text);
    }

    /**
     * Presents all items of its page adapters as one flat run of pager pages. Each view is built
     * by the adapter that owns that position.
     */
    public class ScrollEmoticonsPageAdapter extends PagerAdapter {
        private List<EmoticonsPageAdapter> pages;
        private Context context;

        public ScrollEmoticonsPageAdapter(Context context, List<EmoticonsPageAdapter> list) {
            this.context = context;
            this.pages = list;
            // Fills the enclosing view's index lists as a side effect, and getCount depends on
            // those entries.
            buildIndexes(this.pages);
        }

        public int getPageIndex(int i) {
            return EmoticonsView.this.pageIndexes.get(i).intValue();
        }

        public int getItemIndex(int i) {
            return EmoticonsView.this.itemIndexes.get(i).intValue();
        }

        /**
         * Total number of items across all wrapped adapters, which equals the length of the index
         * lists.
         */
        public int getCount() {
            return EmoticonsView.this.pageIndexes.size();
        }

        /**
         * Hands the position to its owning adapter with the local item index. In the 3 and 2
         * example, position 4 goes to adapter 1 as item 1.
         */
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return this.pages.get(getPageIndex(i)).instantiateItem(viewGroup, getItemIndex(i));
        }

        /**
         * Treats the object as the page view itself, matching the identity test in
         * isViewFromObject.
         */
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }
}
