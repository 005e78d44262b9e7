package com.yy.mobile.plugin.dreamerhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;

import java.util.List;

/**
 * Tag row that positions its children inside onMeasure. Collapsed, tags wrap over several lines.
 * Expanded, tags stay on one line with an optional more view and arrow, and tags that don't fit
 * are dropped.
 */
public class TagCloudView extends ViewGroup {

    public static class TagBean {
        public long gender;
        public String tagId;
        public String tagName;

        public TagBean(long gender, String tagId, String tagName) {
            this.gender = gender;
            this.tagId = tagId;
            this.tagName = tagName;
        }
    }

    public interface OnTagClickListener {

        /**
         * Fires when user clicks on a tag
         *
         * @param position tag position in the TagCloudView
         */
        void onTagClick(int position);
    }

    private static final String TAG = TagCloudView.class.getSimpleName();

    /**
     * -1 is also the int value of opaque white, so an unset color gives white text.
     */
    private static final int NO_COLOR = -1;
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_BACKGROUND = R.drawable.tag_background;
    /**
     * When an attribute is absent, these defaults are used as raw pixels, not dp.
     */
    private static final int DEFAULT_PADDING = 6;
    private static final int DEFAULT_MARGIN = 8;
    private static final int DEFAULT_SPACING = 5;
    private static final int DEFAULT_ITEM_LAYOUT = R.layout.item_tag;
    private static final int DEFAULT_ARROW = R.drawable.arrow_right;
    private static final boolean DEFAULT_EXPANDED = false;
    private static final boolean DEFAULT_ENABLED = true;
    private static final boolean DEFAULT_VISIBLE = true;
    private static final String MORE_TEXT = " … ";
    private static final boolean DEFAULT_CLICKABLE = true;

    /**
     * Marks tag views so that layout and width sums skip the arrow and more views.
     */
    private static final int TAG_ITEM_VALUE = 1;

    private float textSize;
    private int textColor;
    private int itemBackgroundRes;
    private int itemPaddingH;
    private int itemMargin;
    private int lineSpacing;
    private int arrowRes;
    private boolean interceptEnabled;
    private boolean expanded;
    private boolean showArrow;
    private boolean showMore;
    private String moreText;
    private int itemLayoutRes;


    private List<TagBean> tags;
    private LayoutInflater inflater;
    private OnTagClickListener listener;
    private int width;
    private int height;

    private ImageView arrowView = null;
    private int arrowWidth;
    private int arrowHeight;

    private int moreTextWidth = 0;
    private int moreTextHeight = 0;
    private TextView moreTextView = null;

    private boolean multiColor = false;
    private boolean female = false;

    /**
     * Like the setters below, applies only to views built by the next setTags or setExpanded.
     */
    public void setBackgroundResId(int backgroundResId) {
        itemBackgroundRes = backgroundResId;
    }

    public void setTagColor(int color) {
        textColor = color;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public void setIsMultiColor(boolean isMultiColor) {
        multiColor = isMultiColor;
    }

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);

        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TagCloudView, defStyleAttr, defStyleAttr);
        // Indices must follow the attribute order of the TagCloudView styleable. Text size is read
        // as a plain integer and applied in sp.
        textSize = (float) a.getInteger(3, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(1, NO_COLOR);
        itemBackgroundRes = a.getResourceId(0, DEFAULT_BACKGROUND);
        itemPaddingH = a.getDimensionPixelSize(2, DEFAULT_PADDING);
        itemMargin = a.getDimensionPixelSize(6, DEFAULT_MARGIN);
        lineSpacing = a.getDimensionPixelSize(5, DEFAULT_SPACING);
        interceptEnabled = a.getBoolean(12, DEFAULT_ENABLED);
        arrowRes = a.getResourceId(11, DEFAULT_ARROW);
        expanded = a.getBoolean(7, DEFAULT_EXPANDED);
        showArrow = a.getBoolean(9, DEFAULT_VISIBLE);
        showMore = a.getBoolean(8, DEFAULT_VISIBLE);
        // May be null; the more view then falls back to MORE_TEXT.
        moreText = a.getString(10);
        itemLayoutRes = a.getResourceId(13, DEFAULT_ITEM_LAYOUT);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When expanded with interception off, this view takes every touch, so tag and more clicks
        // don't fire.
        return (!interceptEnabled && expanded) || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Child sizes must be known before the layout passes below use them.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        addExtraViews(widthMeasureSpec, heightMeasureSpec);

        int offsetY = lineSpacing;
        int offsetX = 0;
        if (expanded) {
            offsetY = layoutExpanded(offsetX, offsetY);
        } else {
            offsetY = layoutCollapsed(offsetX, offsetY);
        }
        width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept. Otherwise the height is the content height, even past an
        // AT_MOST limit.
        height = (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(heightMeasureSpec) : offsetY;

        setMeasuredDimension(width, height);
    }

    private void addExtraViews(int widthMeasureSpec, int heightMeasureSpec) {
        if (!expanded) {
            return;
        }
        // The arrow and more views of an earlier pass go first. Adding and removing in layout asks
        // for no new layout pass.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() == null) {
                removeViewInLayout(getChildAt(i));
            }
        }

        if (showArrow) {
            arrowView = new ImageView(getContext());
            arrowView.setImageResource(arrowRes);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowView.setLayoutParams(layoutParams);
            arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            measureChild(arrowView, widthMeasureSpec, heightMeasureSpec);
            int wSpec = arrowView.getMeasuredWidth();
            int hSpec = arrowView.getMeasuredHeight();
            arrowWidth = wSpec;
            arrowHeight = hSpec;
            addViewInLayout(arrowView, -1, layoutParams);
        }

        if (showMore) {
            moreTextView = (TextView) inflater.inflate(itemLayoutRes, null);
            // Custom item layouts keep their own styling.
            if (itemLayoutRes == R.layout.item_tag) {
                moreTextView.setBackgroundResource(itemBackgroundRes);
                moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                moreTextView.setTextColor(textColor);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            moreTextView.setLayoutParams(layoutParams);
            moreTextView.setText((moreText == null || moreText.equals("")) ? MORE_TEXT : moreText);
            measureChild(moreTextView, widthMeasureSpec, heightMeasureSpec);
            int hSpec = moreTextView.getMeasuredHeight();
            int wSpec = moreTextView.getMeasuredWidth();
            moreTextHeight = hSpec;
            moreTextWidth = wSpec;

            addViewInLayout(moreTextView, -1, layoutParams);

            moreTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // -1 tells the listener that the more view was clicked rather than a tag.
                        listener.onTagClick(-1);
                    }
                }
            });
        }
    }

    private int layoutExpanded(int offsetX, int offsetY) {

        int curX = offsetX;
        int curY = offsetY;

        curX += itemPaddingH;

        int textWidth = getTextTotalWidth();
        // When all tags fit beside the arrow, the more view gets zero width and is not laid out.
        if (textWidth < width - arrowWidth) {
            moreTextView = null;
            moreTextWidth = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWit = child.getMeasuredWidth();
            int childHei = child.getMeasuredHeight();

            // The row bottom comes from the first child's height.
            if (i == 0) {
                curX += childWit;
                curY = itemPaddingH + childHei;
            } else {
                curX += itemMargin + childWit;
            }

            if (child.getTag() != null && (int) child.getTag() == TAG_ITEM_VALUE) {
                // Stops at the first tag that would leave no room for the margin, padding, more
                // view and arrow. Later tags are not laid out.
                if (curX + itemMargin + itemPaddingH + moreTextWidth + itemPaddingH + arrowWidth >= width) {
                    curX -= childWit + itemPaddingH;
                    break;
                }
                child.layout(curX - childWit + lineSpacing, curY - childHei, curX + lineSpacing, curY);
            }
        }

        if (moreTextView != null) {
            moreTextView.layout(curX + itemPaddingH + lineSpacing, curY - moreTextHeight,
                    curX + itemPaddingH + moreTextWidth + lineSpacing, curY);
        }

        curY += itemPaddingH;

        if (arrowView != null) {
            // Centers the arrow vertically within the row height.
            arrowView.layout(width - arrowWidth - itemPaddingH, (curY - arrowHeight) / 2, width - itemPaddingH,
                    (curY - arrowHeight) / 2 + arrowHeight);
        }

        return curY;
    }

    /**
     * Wraps to a new line when the next right edge plus margin and padding passes the width.
     * Example with width 200, padding 6, margin 8 and tags 80 wide: curX is 86, then 172 (186
     * fits), then 258 wraps and restarts at 86.
     */
    private int layoutCollapsed(int offsetX, int offsetY) {
        int curX = offsetX;
        int curY = offsetY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWit = child.getMeasuredWidth();
            int childHei = child.getMeasuredHeight();
            curX += childWit + itemPaddingH;
            if (i == 0) {
                curY = itemPaddingH + childHei;
            }
            if (curX + itemMargin + itemPaddingH > width) {
                curX = itemPaddingH + childWit;
                // The line advance uses the wrapping child's own height.
                curY += lineSpacing + childHei;
                child.layout(itemMargin + itemPaddingH, curY - childHei, itemMargin + curX, curY);
            } else {
                child.layout(curX - childWit + itemMargin, curY - childHei, itemMargin + curX, curY);
            }

        }

        // With no children the result is lineSpacing + itemPaddingH, which is 11 px by default.
        curY += itemPaddingH;
        return curY;
    }

    private int getTextTotalWidth() {
        int textTotalWidth = 0;

        if (getChildCount() == 0) {
            return textTotalWidth;
        }

        // Example: three 60 px tags with padding 6 and margin 8 give 3 × 66 + 16 = 214.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && (int) child.getTag() == TAG_ITEM_VALUE) {
                textTotalWidth += child.getMeasuredWidth() + itemPaddingH;
            }
        }

        textTotalWidth += itemMargin * 2;

        return textTotalWidth;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
        // A null or empty list leaves no children.
        removeAllViews();

        if (this.tags != null && this.tags.size() > 0) {

            for (int i = 0; i < this.tags.size(); i++) {
                TextView tagView = (TextView) inflater.inflate(itemLayoutRes, null);
                if (itemLayoutRes == R.layout.item_tag) {
                    tagView.setBackgroundResource(itemBackgroundRes);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tagView.setTextColor(textColor);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tagView.setLayoutParams(layoutParams);
                tagView.setText(this.tags.get(i).tagName);
                tagView.setGravity(Gravity.CENTER_VERTICAL);
                // Gender 1 adds a left icon chosen by the female flag.
                if (this.tags.get(i).gender == 1) {
                    int drawable = female ? R.drawable.icon_game_female : R.drawable.icon_game_male;
                    tagView.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(drawable),
                            null,
                            null,
                            null);
                    tagView.setCompoundDrawablePadding(6);
                }
                tagView.setTag(TAG_ITEM_VALUE);

                // These colors always replace the background and text color set above.
                if (multiColor) {
                    if (i == 0) {
                        tagView.setBackgroundResource(R.drawable.bg_tag_selector_red);
                        tagView.setTextColor(getResources().getColor(R.color.tag_text_color_red));
                    } else if (i == 1) {
                        tagView.setBackgroundResource(R.drawable.bg_tag_selector_blue);
                        tagView.setTextColor(getResources().getColor(R.color.tag_text_color_blue));
                    } else {
                        tagView.setBackgroundResource(R.drawable.bg_tag_selector_purple);
                        tagView.setTextColor(getResources().getColor(R.color.tag_text_color_purple));
                    }
                } else {
                    if (female) {
                        tagView.setBackgroundResource(R.drawable.bg_tag_selector_red);
                        tagView.setTextColor(getResources().getColor(R.color.tag_text_color_red));
                    } else {
                        tagView.setBackgroundResource(R.drawable.bg_tag_selector_blue);
                        tagView.setTextColor(getResources().getColor(R.color.tag_text_color_blue));
                    }
                }

                // Copied to a final so that each listener reports its own index.
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTagClick(position);
                        }
                    }
                });

                addView(tagView);
            }
        }
        postInvalidate();
    }

    /**
     * Sets if TagCloudView whether has more view to show
     *
     * @param expanded status
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Rebuilds the tag views from the stored list so the new mode applies.
        setTags(tags);
    }

    /**
     * Sets listener for tag clicking
     *
     * @param listener OnTagClickListener
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    // Children are positioned during onMeasure.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
