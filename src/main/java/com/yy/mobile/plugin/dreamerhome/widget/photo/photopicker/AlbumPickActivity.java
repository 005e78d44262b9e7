/*
 * Hosts the album list screen. It sets up the title bar from the launch extras and places an
 * AlbumPickFragment in the container, passing the intent extras as its arguments. The static
 * starters build the launch intent; startWithOptions goes through PhotoPickParamsBuilder to
 * produce the Bundle. The fragment sets this activity's result and finishes it when a photo pick
 * completes, so the IPhotoPickCallback methods here are left empty.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.BaseActivity;

import java.util.List;

public class AlbumPickActivity extends BaseActivity implements IPhotoPickCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_pick_albums);
        // On recreation only the theme colour is available, because onSaveInstanceState stores
        // nothing else; a first launch reads the intent extras.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        int themeColorResId = extras.getInt(PhotoPickConst.themeColorResIdKey, 0);
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        titleBar.setLeftIcon(R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falls back to a colour resource id when no title is given.
        titleBar.setTitleImage(getIntent().getIntExtra(PhotoPickConst.titleKey, R.color.color_a1a1a6));
        titleBar.setBg(themeColorResId);
        titleBar.setTitlte("选择图片");
        // The fragment always receives the original intent extras, never the saved state; replace
        // swaps out any fragment already restored in the container, and commitAllowingStateLoss
        // lets the commit go ahead even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.web_content, AlbumPickFragment.newInstance(getIntent().getExtras()), null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads from the intent again, so the value saved is always the one from launch.
        outState.putInt(PhotoPickConst.themeColorResIdKey,
                getIntent().getIntExtra(PhotoPickConst.themeColorResIdKey, 0));
    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> pictures) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {

    }

    @Override
    public void onError(boolean reinitialize, String message) {

    }

    /**
     * Uses startActivity, so no result returns to the caller.
     */
    public static void startWithAmount(Context context, int amount) {
        Intent intent = new Intent(context, AlbumPickActivity.class);
        intent.putExtra(PhotoPickConst.pictureAmountKey, amount);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, int amount) {
        // Passes -1 as the options value.
        startWithOptions(activity, requestCode, amount, -1);
    }

    public static void startWithOptions(Activity activity, int requestCode, int amount, int options) {
        PhotoPickParamsBuilder builder = new PhotoPickParamsBuilder();
        builder.setPictureAmount(amount);
        builder.setOptions(options);
        startWithBundle(activity, requestCode, builder.getBundle());
    }

    public static void startWithBundle(Activity activity, int requestCode, Bundle params) {
        Intent intent = new Intent(activity, AlbumPickActivity.class);
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }
}
