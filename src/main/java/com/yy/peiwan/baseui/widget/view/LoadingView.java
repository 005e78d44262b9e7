package com.yy.peiwan.baseui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.baseapi.R;

/**
 * A loading overlay: a spinner and a message in a box in the middle of the screen. attach puts it
 * over an activity's whole content, where it takes every touch while it is visible.
 */
public class LoadingView extends FrameLayout {

    /** The box around the spinner and the message. */
    protected View loadingLayout;
    protected TextView loadingText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this, true);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingText = findViewById(R.id.loading_text);
        setClickable(true);
    }

    /** Adds this view over the activity's content; once only. */
    public void attach(Activity activity) {
        if (getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** An empty message hides the text line. */
    public void setMessage(String message) {
        loadingText.setText(message);
        loadingText.setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
    }
}
