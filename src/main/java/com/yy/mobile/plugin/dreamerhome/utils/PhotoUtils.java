package com.yy.mobile.plugin.dreamerhome.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto.PictureTakerActivity;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

/**
 * Opens PictureTakerActivity to take or pick photos, and saves screenshots.
 * method is one of PictureTakerActivity.Method, style one of PictureTakerActivity.Style; the
 * result comes back to the activity under requestCode with the paths in "portrait_clip_key".
 */
public class PhotoUtils {

    private static final String TAG = "PhotoUtils";
    private static final String SCREENSHOT_PREFIX = "screenshot_";

    private PhotoUtils() {
    }

    public static void selectPhoto(Activity activity, int requestCode, int method, int style) {
        Intent intent = new Intent(activity, PictureTakerActivity.class);
        intent.putExtra(PictureTakerActivity.TAKE_PHOTO_METHOD_KEY, method);
        intent.putExtra(PictureTakerActivity.STYLE_KEY, style);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The web page's camera/album call: the same as selectPhoto. */
    public static void openCameraOrAlbum(Activity activity, int requestCode, int method, int style) {
        selectPhoto(activity, requestCode, method, style);
    }

    /** The activity's whole window as a JPEG file; its path, or null when nothing could be drawn. */
    public static String takeScreenshot(Activity activity) {
        return saveScreenShot(activity.getWindow().getDecorView());
    }

    /** The view as drawn now, saved as a JPEG temp file; its path, or null when it has no size. */
    public static String saveScreenShot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            Logger2.warn(TAG, "saveScreenShot: no view to draw");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = FileUtil.getTempFile(view.getContext(), SCREENSHOT_PREFIX + System.currentTimeMillis() + ".jpg");
        boolean saved = FileUtil.saveBitmap(bitmap, file.getPath());
        bitmap.recycle();
        return saved ? file.getPath() : null;
    }
}
