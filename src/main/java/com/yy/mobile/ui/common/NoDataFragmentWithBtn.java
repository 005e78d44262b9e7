/*
 * Shows an empty-content screen with an image, a tip and a button. The tip and image id come from
 * saved state, else from the arguments set by newInstance, else from defaults. An empty tip or a
 * non-positive id is replaced by the defaults, and the resolved values are saved again in
 * onSaveInstanceState. Button text and listener come only from setButton and are not saved.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.baseapi.R;

public class NoDataFragmentWithBtn extends AbsStatusFragment {

    private static final String KEY_TIP_PARAM = "TIP_PARAM";
    private static final String KEY_DRAWABLE_PARAM = "DRAWABLE_PARAM";
    private CharSequence tipText;
    private int drawableResId;
    private String buttonText;
    private View.OnClickListener buttonClickListener;

    /**
     * Offline, it shows the toast and stops; online, it forwards to the retry listener when one is
     * set.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showNetworkErrorToast();
                return;
            }
            if (retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        }
    };

    /**
     * Fragment 构造函数
     *
     * @return
     */
    public static NoDataFragmentWithBtn newInstance(int drawable, CharSequence tip) {
        Bundle argments = new Bundle();
        argments.putCharSequence(KEY_TIP_PARAM, tip);
        argments.putInt(KEY_DRAWABLE_PARAM, drawable);
        NoDataFragmentWithBtn fragment = new NoDataFragmentWithBtn();
        fragment.setArguments(argments);
        return fragment;
    }

    /**
     * 设置按钮文字和事件
     *
     * @param text
     * @param listener
     */
    public void setButton(String text, View.OnClickListener listener) {
        buttonText = text;
        buttonClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.fragment_no_data_with_btn, container, false);
        if (savedInstanceState != null) {
            tipText = savedInstanceState.getCharSequence(KEY_TIP_PARAM);
            drawableResId = savedInstanceState.getInt(KEY_DRAWABLE_PARAM, R.drawable.icon_neirongkong);
        } else {
            Bundle argments = getArguments();
            if (argments != null) {
                tipText = argments.getCharSequence(KEY_TIP_PARAM);
                drawableResId = argments.getInt(KEY_DRAWABLE_PARAM, R.drawable.icon_neirongkong);
            } else {
                tipText = getString(R.string.no_list_data);
                drawableResId = R.drawable.icon_neirongkong;
            }
        }
        // Catches a null or empty CharSequence passed to newInstance, as well as a missing key.
        if (tipText == null || tipText.length() <= 0) {
            tipText = getString(R.string.no_list_data);
        }
        // Covers an explicit 0 from newInstance, because getInt only returns the default when the
        // key is absent.
        if (drawableResId <= 0) {
            drawableResId = R.drawable.icon_neirongkong;
        }
        RecycleImageView imageView = (RecycleImageView) view.findViewById(R.id.no_data_icon);
        if (null != imageView) {
            // The resource is loaded through ImageManager and then also set directly on the view.
            ImageManager.getInstance().loadImageResource(drawableResId, imageView, ImageConfig.getDefault());
            imageView.setImageResource(drawableResId);
        }
        ((TextView) view.findViewById(R.id.no_data_text)).setText(tipText);
        Button button = (Button) view.findViewById(R.id.no_data_btn);
        // Without setButton both values are null, which leaves the button with no listener and no
        // text.
        button.setOnClickListener(buttonClickListener);
        button.setText(buttonText);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the resolved values, so the fallbacks survive restoration.
        outState.putCharSequence(KEY_TIP_PARAM, tipText);
        outState.putInt(KEY_DRAWABLE_PARAM, drawableResId);
    }
}
