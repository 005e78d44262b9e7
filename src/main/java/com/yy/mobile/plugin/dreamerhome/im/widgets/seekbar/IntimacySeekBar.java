package com.yy.mobile.plugin.dreamerhome.im.widgets.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;

/**
 * The chat's intimacy bar: progress of the current intimacy towards the maximum, the numbers, and
 * a "more" button.
 */
public class IntimacySeekBar extends LinearLayout {

    private final ProgressBar progress;
    private final TextView value;
    private View.OnClickListener moreBtnClick;

    public IntimacySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_intimacy_seek_bar, this);
        progress = findViewById(R.id.intimacy_progress);
        value = findViewById(R.id.intimacy_value);
        findViewById(R.id.intimacy_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreBtnClick != null) {
                    moreBtnClick.onClick(v);
                }
            }
        });
    }

    public View.OnClickListener getMoreBtnClick() {
        return moreBtnClick;
    }

    public void setMoreBtnClick(View.OnClickListener moreBtnClick) {
        this.moreBtnClick = moreBtnClick;
    }

    /** Shows the bar at current of max; total is the pair's intimacy of all time. */
    public void updateIntimacy(int current, int total, int max) {
        setVisibility(VISIBLE);
        progress.setMax(Math.max(1, max));
        progress.setProgress(Math.min(current, Math.max(1, max)));
        value.setText(getResources().getString(R.string.str_intimacy_value, current, max));
    }
}
