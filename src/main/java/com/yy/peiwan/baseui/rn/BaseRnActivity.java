/*
 * Hosts a React Native component in an activity: onCreate sets a fixed layout, runs the onPrepare
 * hook, then either shows a debug entry form or starts the component described by getRnAction
 * inside the root frame layout. isDebugMode picks the branch.
 */
package com.yy.peiwan.baseui.rn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.util.SmallUtils;
import com.garvato.baseapi.R;

public abstract class BaseRnActivity extends BaseActivity {
    private static final String LOG_TAG = "BaseRnActivity";
    private FrameLayout rootLayout;
    private View containerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(LOG_TAG, "--->onViewCreated");
        setContentView(R.layout.activity_base_rn);
        // onPrepare runs after the layout exists but before getRnAction is read, so subclasses can
        // set up the state that getRnAction returns.
        onPrepare(savedInstanceState);
        setupRnView();
    }

    private void setupRnView() {
        containerView = findViewById(R.id.container);
        rootLayout = (FrameLayout) findViewById(R.id.root_rl);
        if (isDebugMode()) {
            RnDebugableView rnDebugableView = new RnDebugableView(getContext());
            rnDebugableView.attach(this, rootLayout);
            rootLayout.addView(rnDebugableView);
            containerView.setBackgroundColor(getResources().getColor(R.color.color_3b3942));
        } else {
            // Only the non-debug branch needs an action; a null one aborts onCreate with
            // IllegalArgumentException.
            if (getRnAction() == null) {
                throw new IllegalArgumentException("please input rn action !!!");
            }
            SmallUtils.startRnComponent(this, getRnAction().id, getRnAction().module, rootLayout, getRnAction().bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.info(LOG_TAG, "--->onDestroy");
        if (rootLayout != null) {
            // Clears the started component or the debug form from the root frame on teardown.
            rootLayout.removeAllViews();
        }
    }

    protected View getContainerView() {
        return containerView;
    }

    protected void onPrepare(Bundle savedInstanceState) {

    }

    protected abstract boolean isDebugMode();

    protected abstract RnAction getRnAction();
}
