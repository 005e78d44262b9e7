/*
 * Shows a no-live-content screen with one image. Tapping anywhere shows a toast while offline and
 * forwards to the retry listener once online. The image id comes from saved state, then arguments,
 * then a default icon, and non-positive ids are replaced by the default.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.baseapi.R;

public class NoMobileLiveFragment extends AbsStatusFragment {

    private static final String KEY_DRAWABLE_PARAM = "DRAWABLE_PARAM";
    private int drawableResId;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the network-error screen, every offline click toasts, with no time throttle.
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
     * Sets no arguments, so the default icon is used unless a caller adds arguments.
     */
    public static NoMobileLiveFragment newInstance() {
        NoMobileLiveFragment fragment = new NoMobileLiveFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.fragment_nomobile_data, container, false);
        view.setOnClickListener(clickListener);
        if (savedInstanceState != null) {
            drawableResId = savedInstanceState.getInt(KEY_DRAWABLE_PARAM, R.drawable.icon_no_mobilelive_data);
        } else {
            Bundle argments = getArguments();
            if (argments != null) {
                drawableResId = argments.getInt(KEY_DRAWABLE_PARAM, R.drawable.icon_no_mobilelive_data);
            } else {
                drawableResId = R.drawable.icon_no_mobilelive_data;
            }
        }
        // Catches an explicit 0 stored under the key, which getInt returns as is.
        if (drawableResId <= 0) {
            drawableResId = R.drawable.icon_no_mobilelive_data;
        }

        // Unlike NoDataFragmentWithBtn there is no null check here, so the layout is assumed to
        // contain no_data_icon.
        RecycleImageView imageView = (RecycleImageView) view.findViewById(R.id.no_data_icon);
        ImageManager.getInstance().loadImageResource(drawableResId, imageView, ImageConfig.getDefault());
        imageView.setImageResource(drawableResId);

        return view;
    }
}
