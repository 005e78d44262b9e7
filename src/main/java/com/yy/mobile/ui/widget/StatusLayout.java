/*
 * RelativeLayout that, once its XML children are inflated, appends a bottom-aligned loading row
 * and then a full-size status container. The row switches between a loading state with a progress
 * view (showLoading), a retry message with a click handler (showRetry) and hidden (hideLoading).
 * These methods expect onFinishInflate to have run, because they use the row's views found there;
 * showRetry returns quietly if it has not.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class StatusLayout extends RelativeLayout {

    private TextView loadingText;

    private View loadingMoreView;
    private View loadingProgress;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLoadingView();
        initStatusContainer();
    }

    private void initLoadingView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View statusView = layoutInflater.inflate(R.layout.layout_loading_more, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        statusView.setVisibility(GONE);
        // Adding at getChildCount() places the row after the XML children, so it draws above them.
        this.addView(statusView, getChildCount(), params);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingMoreView = findViewById(R.id.loading_more);
        loadingProgress = findViewById(R.id.loading_progress);
    }

    private void initStatusContainer() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        RelativeLayout container = (RelativeLayout) layoutInflater.inflate(R.layout.layout_status_container, null);
        // Added last, the status container covers the whole layout on top of every other child.
        addView(container, getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showRetry(int messageId, OnClickListener listener) {
        if (loadingText == null) {
            return;
        }
        // A messageId of 0 or less selects the default text, so showRetry(0, l) shows
        // R.string.click_or_pull_refresh.
        int string = R.string.click_or_pull_refresh;
        if (messageId > 0) {
            string = messageId;
        }
        String text = getContext().getString(string);
        loadingText.setText(text);
        loadingMoreView.setOnClickListener(listener);

        loadingProgress.setVisibility(GONE);
        loadingMoreView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        loadingText.setText(getContext().getString(R.string.loading));
        loadingProgress.setVisibility(VISIBLE);
        // Removes any retry handler, so taps on the row do nothing while it shows loading.
        loadingMoreView.setOnClickListener(null);
        loadingMoreView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingMoreView.setVisibility(GONE);
    }
}
