package com.yy.peiwan.baseui;

import android.os.Bundle;

import com.garvato.baseapi.R;

/** A screen on BaseActivity whose whole content is the status container (R.id.status_layout). */
public class StatusTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_status_container);
    }
}
