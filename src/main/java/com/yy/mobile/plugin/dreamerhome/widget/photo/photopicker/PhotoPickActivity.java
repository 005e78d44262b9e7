/*
 * Hosts PhotoPickFragment to show the photos of one album; the fragment receives the intent
 * extras, which include the bucket id. The back arrow and the system back key both call
 * photoFragment.onAlbumsClicked instead of finishing directly. The optional right button sets
 * RESULT_OK with no data and finishes. AlbumPickFragment then passes that result on and closes the
 * album screen as well.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.BaseActivity;

public class PhotoPickActivity extends BaseActivity {

    /**
     * Assigned in onCreate; both back handlers depend on it being set.
     */
    PhotoPickFragment photoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_pick_albums);
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        titleBar.setTitlte("相片胶卷");
        titleBar.setLeftIcon(R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFragment.onAlbumsClicked();
            }
        });
        int themeColorResId = getIntent().getIntExtra(PhotoPickConst.themeColorResIdKey, 0);
        titleBar.setBg(themeColorResId);

        // The right button is shown unless hideTitleRightKey is true.
        if (!getIntent().getBooleanExtra(PhotoPickConst.hideTitleRightKey, false)) {
            View rightView = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no data attached, AlbumPickFragment forwards null data to its own
                    // caller.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            TextView tvRightButton = rightView.findViewById(R.id.tv_right_button);
            tvRightButton.setText(getString(R.string.str_my_message_cancel));
            titleBar.setRightView(rightView);
        }
        photoFragment = PhotoPickFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(
                R.id.web_content, photoFragment, null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish never runs here; the fragment decides what
        // happens.
        photoFragment.onAlbumsClicked();
    }
}
