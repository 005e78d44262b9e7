/*
 * Shows a network-error screen whose whole view is clickable. While offline, a click shows a toast
 * at most once every two seconds; once online, the click is forwarded to the retry listener.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.util.NetworkUtils;
import com.garvato.baseapi.R;

/**
 * com.yy.mobile.ui.common.NetworkErrorFragment
 *
 */
public class NetworkErrorFragment extends AbsStatusFragment {
    /**
     * Minimum gap between toasts, in milliseconds.
     */
    private static final long CLICK_INTERVAL_MILLIS = 2000;
    private long lastToastTime;
    private long clickTime;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                clickTime = System.currentTimeMillis();
                // The comparison is strict: a toast at time T suppresses clicks up to and
                // including T+2000, while a click at T+2500 toasts again and moves lastToastTime.
                if (clickTime - lastToastTime > CLICK_INTERVAL_MILLIS) {
                    showNetworkErrorToast();
                    lastToastTime = clickTime;
                }
                // Offline clicks never reach the retry listener.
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
    public static NetworkErrorFragment newInstance() {
        NetworkErrorFragment fragment = new NetworkErrorFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation, so the first offline click on a new view always toasts.
        lastToastTime = 0;
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.fragment_network_error, container, false);
        view.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
