/*
 * Shows a loading screen whose tip text, image and background color come from arguments on first
 * creation and from saved state afterwards. The static factories pack resource ids and a color
 * into the argument bundle. onCreateView resolves them into fields and applies only the non-zero
 * ones, and onSaveInstanceState writes the fields back so that a recreated fragment shows the same
 * screen.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class LoadingFragment extends AbsStatusFragment {

    private static final String KEY_TIP_PARAM = "TIP_PARAM";
    private static final String KEY_DRAWABLE_PARAM = "DRAWABLE_PARAM";
    private static final String KEY_BACKGROUND_COLOR_PARAM = "BACKGROUND_COLOR_PARAM";
    /**
     * These hold resource ids and a color value; zero means that part of the layout is left
     * unchanged.
     */
    private int tipResId;
    private int drawableResId;
    private int backgroundColor;

    /**
     * Fragment 构造函数
     *
     * @return
     */
    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    /**
     * Fragment 构造函数
     *
     * @return
     */
    public static LoadingFragment newInstanceWithTipAndDrawable(int drawable, int tip) {
        Bundle argments = new Bundle();
        argments.putInt(KEY_TIP_PARAM, tip);
        argments.putInt(KEY_DRAWABLE_PARAM, drawable);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(argments);
        return fragment;
    }

    /**
     * Fragment 构造函数
     *
     * @return
     */
    public static LoadingFragment newInstanceWithTipDrawableAndColor(int drawable, int tip, int color) {
        Bundle argments = new Bundle();
        argments.putInt(KEY_TIP_PARAM, tip);
        argments.putInt(KEY_DRAWABLE_PARAM, drawable);
        argments.putInt(KEY_BACKGROUND_COLOR_PARAM, color);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(argments);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in.
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.fragment_loading, container, false);
        // Saved state wins over arguments, because onSaveInstanceState wrote the resolved fields
        // there.
        if (savedInstanceState != null) {
            tipResId = savedInstanceState.getInt(KEY_TIP_PARAM, R.string.loading);
            drawableResId = savedInstanceState.getInt(KEY_DRAWABLE_PARAM, R.drawable.loading_img);
            backgroundColor = savedInstanceState.getInt(KEY_BACKGROUND_COLOR_PARAM, getResources().getColor(R.color.common_color_2));
        } else {
            Bundle argments = getArguments();
            if (argments != null) {
                tipResId = argments.getInt(KEY_TIP_PARAM, R.string.loading);
                drawableResId = argments.getInt(KEY_DRAWABLE_PARAM, R.drawable.loading_img);
                backgroundColor = argments.getInt(KEY_BACKGROUND_COLOR_PARAM, getResources().getColor(R.color.common_color_2));
            } else {
                tipResId = R.string.loading;
            }
        }
        // A non-positive id skips the view entirely and leaves it as the layout defines it.
        if (tipResId > 0) {
            TextView textView = (TextView) view.findViewById(R.id.loading_text);
            textView.setText(getString(tipResId));
            textView.setVisibility(View.VISIBLE);
        }
        if (drawableResId > 0) {
            ImageView imageView = (ImageView) view.findViewById(R.id.loadingIv);
            imageView.setImageResource(drawableResId);
            imageView.setVisibility(View.VISIBLE);
        }
        // A color of 0 is treated as unset, so a fully transparent background cannot be applied.
        if (backgroundColor != 0) {
            view.setBackgroundColor(backgroundColor);
        }
        return view;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TIP_PARAM, tipResId);
        outState.putInt(KEY_DRAWABLE_PARAM, drawableResId);
        outState.putInt(KEY_BACKGROUND_COLOR_PARAM, backgroundColor);
    }
}
