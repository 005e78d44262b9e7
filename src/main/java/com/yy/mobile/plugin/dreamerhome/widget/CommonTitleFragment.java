package com.yy.mobile.plugin.dreamerhome.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.ICommonTitleListener;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseMainFragment;

/**
 * Title bar fragment. Setters may be called before onCreateView, but only the title (text or
 * image) is stored and reapplied when the view is created.
 */
public class CommonTitleFragment extends BaseMainFragment {

    private TextView titleView;

    private TextView rightTextView;

    private ImageView rightImage;

    private ImageView backView;

    private View.OnClickListener backClickListener;

    private String titleText;

    private int titleResId = -1;

    private int rightTextResId = -1;

    private ImageView titleImage;

    private ICommonTitleListener titleListener = null;

    private RelativeLayout titleBarLayout;

    private ViewGroup rightContainer;

    public static CommonTitleFragment newInstance() {
        return new CommonTitleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host gets title callbacks only if it implements ICommonTitleListener; otherwise
        // titleListener stays null.
        if (context instanceof ICommonTitleListener) {
            titleListener = (ICommonTitleListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_title, container, false);

        titleBarLayout = view.findViewById(R.id.title_bar_rl);
        titleView = view.findViewById(R.id.text_title);
        rightImage = view.findViewById(R.id.right_iv);
        rightTextView = view.findViewById(R.id.right_text_title);
        titleImage = view.findViewById(R.id.image_title);
        backView = view.findViewById(R.id.back);
        rightContainer = view.findViewById(R.id.right_container);
        // Clicks go through the field, so setBackClickListener works before or after the view
        // exists. With no listener set, a click does nothing.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
            }
        });
        // An image id set with setTitleImage wins over stored text; each title setter clears the
        // other's state.
        if (titleResId > 0) {
            setTitleImage(titleResId);
        } else {
            if (!CollectionUtils.isNullOrEmpty(titleText)) {
                setTitle(titleText);
            }
        }
        // Called on every view creation, not on a click.
        if (titleListener != null) {
            titleListener.onCommonTitleLeftClicked();
        }

        return view;
    }

    /**
     * hide title
     */
    public void hideTitle() {
        // INVISIBLE keeps the title's space, so neighbouring views don't shift.
        if (titleView == null) {
            return;
        }
        titleView.setText("");
        titleView.setVisibility(View.INVISIBLE);
    }

    public void setRightView(View view) {
        // A null view is ignored and the current right view stays. Otherwise it replaces any
        // previous one.
        if (rightContainer != null && view != null) {
            rightContainer.removeAllViews();
            rightContainer.addView(view);
        }
    }

    public void setRightEnabled(boolean enabled) {
        if (rightContainer != null) {
            rightContainer.setEnabled(enabled);
        }
    }


    public void setRightHidden(boolean hidden) {
        if (rightContainer != null) {
            if (hidden) {
                rightContainer.setVisibility(View.INVISIBLE);
            } else {
                rightContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 右边图片设置
     *
     * @param imgUrl
     */
    public void setRightImage(String imgUrl) {
        // Needs the view to exist. A null or empty URL hides the image with GONE, freeing its
        // space.
        if (CollectionUtils.isNullOrEmpty(imgUrl)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(imgUrl, rightImage, ImageConfig.getDefault(), R.drawable.white_point);
        }
    }

    /**
     * 右边文字设置
     *
     * @param resId
     */
    public void setRightText(@StringRes int resId) {
        if (rightTextView == null) {
            return;
        }
        // A non-positive id hides the text but keeps the last positive id in rightTextResId.
        if (resId > 0) {
            rightTextResId = resId;
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(resId);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 右边文字设置
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        // Needs the view to exist. Null or empty text hides it.
        if (!CollectionUtils.isNullOrEmpty(rightText)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        if (rightContainer != null) {
            rightContainer.setOnClickListener(rightClickListener);
        }
    }

    /**
     * title string
     *
     * @param title
     */
    public void setTitle(String title) {
        titleText = title;
        // Reset so onCreateView shows this text rather than an earlier image.
        titleResId = -1;
        // Before the view exists, only the fields above are set.
        if (titleView == null || titleImage == null) {
            return;
        }
        titleView.setText(titleText);
        titleImage.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * set theme
     */
    public void setThemeStyle(int style) {
        // Style 1 is black and style 2 is white; any other value changes nothing. Must be called
        // after onCreateView.
        if (style == 1) {
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_black));
            rightTextView.setTextColor(getContext().getResources().getColor(R.color.color_black));
            backView.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        } else if (style == 2) {
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_white));
            rightTextView.setTextColor(getContext().getResources().getColor(R.color.color_white));
            backView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setTitleBarColor(String titleBarColor) {
        if (CollectionUtils.isNullOrEmpty(titleBarColor)) {
            return;
        }
        if (titleBarLayout == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "fff" without '#'.
        titleBarLayout.setBackgroundColor(Color.parseColor(titleBarColor));
    }

    /**
     * title drawable res.
     *
     * @param drawableId
     */
    public void setTitleImage(@DrawableRes int drawableId) {
        // Empty text plus a positive id makes onCreateView show the image.
        titleText = "";
        titleResId = drawableId;

        if (titleView == null || titleImage == null) {
            return;
        }
        titleImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        // A non-positive id hides both the image and the text.
        if (drawableId > 0) {
            titleImage.setImageResource(titleResId);
        } else {
            titleImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackVisibility(int visibility) {
        if (backView != null) {
            backView.setVisibility(visibility);
        }
    }

    /**
     * Enables the back button; when disabled it is tinted gray.
     *
     * @param enabled
     */
    public void setBackEnabled(boolean enabled) {
        // Cleared first so that re-enabling drops the gray tint. This also removes any tint set by
        // setThemeStyle.
        backView.clearColorFilter();
        if (enabled) {
            backView.setEnabled(true);
        } else {
            backView.setEnabled(false);
            backView.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        }
    }

    public static class BtnCreator {
        public static View createView(LayoutInflater inflater, int resId) {
            // With a null parent, the root's layout_* attributes from XML are not applied.
            return inflater.inflate(resId, null);
        }
    }

    public int getRightTextResId() {
        return rightTextResId;
    }

    public ICommonTitleListener getTitleListener() {
        return titleListener;
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setBadge(int id, String text) {
        Logger2.info(this,"devuser, " + "id = " + id + ", badge = " + text, new Object[0]);
        // Looks up the badge in the host activity, not in this fragment's view, so an attached
        // activity is required. A missing id is ignored.
        TextView tv = getActivity().findViewById(id);
        if(tv == null) return;
        // INVISIBLE keeps the badge's space when there is no text.
        if(CollectionUtils.isNullOrEmpty(text)){
            tv.setVisibility(View.INVISIBLE);
        }else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }
}
