/*
 * Fragment counterpart of the React Native host: onCreateView inflates a fixed layout, and
 * onViewCreated runs onPrepare and then setupRnView, which gives the root frame layout the
 * subclass's view id and either attaches a debug entry form or starts the component from
 * getRnAction inside it.
 */
package com.yy.peiwan.baseui.rn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pewan.AppSettings;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.util.SmallUtils;
import com.garvato.baseapi.R;

public abstract class BaseRnFragment extends BaseMainFragment{
    private static final String LOG_TAG = "BaseRnFragment";
    private View rootView;
    private FrameLayout rootLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.info(LOG_TAG, "--->onCreateView");
        rootView = inflater.inflate(R.layout.fragment_base_rn, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.info(LOG_TAG, "--->onViewCreated");
        onPrepare(view, savedInstanceState);
        setupRnView();
    }

    private void setupRnView() {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.root_rl);
        // Both checks run before either branch, so debug mode also needs a non-zero view id and an
        // action; for example, getViewId returning 0 throws before anything is attached.
        if (getViewId() == 0) {
            throw new IllegalArgumentException("View id must be set !!!");
        }

        if (getRnAction() == null) {
            throw new IllegalArgumentException("Please input rn action !!!");
        }

        // The id is set before startRnComponent or the debug form receives the frame.
        rootLayout.setId(getViewId());

        if (isDebugMode()) {
            RnDebugableView rnDebugableView = new RnDebugableView(getContext());
            // Unlike the activity, this passes the action's bundle to the debug form as launch
            // options, so it is forwarded when the form starts the component.
            rnDebugableView.attachWithOptions(getActivity(), rootLayout, getRnAction().bundle);
            rootLayout.addView(rnDebugableView);
            rootView.setBackgroundColor(getResources().getColor(R.color.color_3b3942));

            // Disables the app setting now and again one second later through the fragment's
            // handler.
            AppSettings.getInstance().setEnabled(false);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppSettings.getInstance().setEnabled(false);
                }
            }, 1000);
        } else {
            SmallUtils.startRnComponent(getActivity(), getRnAction().id, getRnAction().module, rootLayout, getRnAction().bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.info(LOG_TAG, "--->onDestroy");
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract boolean isDebugMode();

    protected abstract int getViewId();

    protected abstract RnAction getRnAction();

    protected void onPrepare(View rootView, Bundle savedInstanceState) {
        //for sub implement
    }
}
