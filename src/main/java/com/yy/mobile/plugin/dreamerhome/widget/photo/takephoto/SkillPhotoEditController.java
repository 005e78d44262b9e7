/*
 * Shows a picked or captured photo under a square overlay the user can drag, then crops the bitmap
 * to a full-width band that matches the overlay's vertical position and returns the saved path.
 * createView builds the layout and drag handling, and it must run before onResult, which copies
 * the source image to a temp file and decodes that copy into imageView. The path of the copy is
 * kept in tempImagePath and is deleted on use, retake or back. The use handler converts overlay
 * view coordinates into bitmap rows, saves the band to a ".jpg"-named temp file and sets the
 * activity result before finishing.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.TimeUtil;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;

import core.util.BitmapUtil;

import java.io.File;

public class SkillPhotoEditController implements PictureTakerActivity.IController {
    private static final String TAG = "SkillPhotoEditController";

    private static final String TEMP_CLIP_PREFIX = "photo_clip_temp";
    private static final String TEMP_BMP_NAME_PREFIX = "bmp_temp_name";
    private static final String JPG_EXTENSION = ".jpg";

    private PictureTakerActivity activity;
    private View cropView;
    private ImageView imageView;
    /**
     * Decoded temp copy set by onResult; the use handler reads its size and crops it, so pressing
     * use before a successful decode throws inside the try and ends with result code 2.
     */
    Bitmap bitmap;

    /**
     * Raw screen coordinates of the previous touch event, so each move shifts the overlay only by
     * the distance since the last event.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Full-screen rectangle built in createView; every drag is clamped to it.
     */
    private Rect screenBounds;
    private View rootView;
    /**
     * Path of the copy made in onResult; it is reset to null after deletion, so repeated
     * deleteTempImage calls do nothing.
     */
    private String tempImagePath;

    public SkillPhotoEditController(PictureTakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.skill_photo_edit, null);
        imageView = view.findViewById(R.id.bitmap);
        cropView = view.findViewById(R.id.crawl);
        // Makes the overlay square, with each side equal to the display width in pixels.
        ViewGroup.LayoutParams lp = cropView.getLayoutParams();
        lp.height = activity.getResources().getDisplayMetrics().widthPixels;
        lp.width = lp.height;
        cropView.setLayoutParams(lp);
        view.findViewById(R.id.btn_use).setOnClickListener(useClickListener);
        view.findViewById(R.id.btn_retake).setOnClickListener(retakeClickListener);
        screenBounds = new Rect(0, 0, ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity));
        rootView = view.findViewById(R.id.root);
        // Returning true for every event keeps the move events coming after ACTION_DOWN.
        cropView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录手指落下时的XY坐标
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newXTouch = (int) event.getRawX();
                        int newYTouch = (int) event.getRawY();
                        int dx = newXTouch - lastTouchX;
                        int dy = newYTouch - lastTouchY;
                        int left = cropView.getLeft() + dx;
                        int top = cropView.getTop() + dy;
                        int right = cropView.getRight() + dx;
                        int bottom = cropView.getBottom() + dy;
                        //safe dragging
                        if (left < screenBounds.left) {
                            left = screenBounds.left;
                            right = left + cropView.getWidth();
                        }
                        if (top < screenBounds.top) {
                            top = screenBounds.top;
                            bottom = top + cropView.getHeight();
                        }
                        if (right > screenBounds.right) {
                            right = screenBounds.right;
                            left = right - cropView.getWidth();
                        }
                        if (bottom > screenBounds.bottom) {
                            bottom = screenBounds.bottom;
                            top = bottom - cropView.getHeight();
                        }
                        cropView.layout(left, top, right, bottom);
                        cropView.invalidate();
                        // Resets the reference point so the next move adds only its own delta.
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResult(String[] bmpPath, final int mode) {
        // Only the first path is used; an empty array gives null and the screen finishes.
        final String path = bmpPath.length > 0 ? bmpPath[0] : null;
        Logger2.info(TAG, " PhotoEditCtrl onresult, bmpPath = " + path);

        // A path without a '.' is rejected because the text from the last '.' on is reused as the
        // temp file's extension.
        if (CollectionUtils.isEmpty(path) || path.lastIndexOf(".") == -1) {
            Logger2.error(TAG, "onResult bmtppath is NULL");
            finishWithError();
            return;
        }

        String externalPath = FileUtil.getRootDir();

        final File externalDir = new File(externalPath);

        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }

        // Temp name is prefix + timestamp + source extension, e.g. ".png", so the copy keeps the
        // source format.
        File tmpBmpFile = FileUtil.getTempFile(activity, TEMP_BMP_NAME_PREFIX + TimeUtil.getTimestamp() + path.substring(path.lastIndexOf(".")));
        String tmpBmpPath = tmpBmpFile.getAbsolutePath();

        // Working on a copy lets deleteTempImage remove it without touching the source file.
        boolean resCopyFile = FileUtil.copyFile(path, tmpBmpPath);

        if (resCopyFile) {
            tempImagePath = tmpBmpPath;

            bitmap = BitmapUtil.decodeFileWithRotation(tempImagePath, ImageConfig.getMedium(), true);

            if (bitmap == null) {
                Logger2.error(TAG, "decodeSampledBitmapFile not successful, onResult bmpPath = " + path);
                finishWithError();
            } else {
                imageView.setImageBitmap(bitmap);
            }

        } else {
            Logger2.error(TAG, "copy file not successful, onResult bmpPath = " + path);
            finishWithError();
        }
    }

    /**
     * Finishes without setting a result; onResult uses this when the copy or decode fails.
     */
    private void finishWithError() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Deletes the copy and marks the result canceled, but does not finish the activity itself.
     */
    @Override
    public void onBackRequested() {
        deleteTempImage();
        activity.setResult(Activity.RESULT_CANCELED);
    }

    public void deleteTempImage() {
        if (tempImagePath != null) {
            Logger2.debug(TAG, "deleteTempImage path=" + tempImagePath);
            FileUtil.deleteFile(tempImagePath);

            tempImagePath = null;
        }
    }

    private View.OnClickListener useClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                float rooth = rootView.getHeight();
                float rootw = rootView.getWidth();
                float h = bitmap.getHeight();
                float w = bitmap.getWidth();
                Logger2.debug(TAG, "rooth=" + rooth + "  rootw=" + rootw);
                Logger2.debug(TAG, "h=" + h + "  w=" + w);
                // Bitmap pixels per root-view pixel: width-based, unless the image is
                // proportionally taller than the root, then height-based.
                float retio = w / rootw;
                if (rooth / rootw < h / w) {    //以高为准
                    retio = h / rooth;
                }
                // Root height in bitmap units, with the image treated as vertically centered in
                // the root; e.g. root 1080x1920 and bitmap 720x960 give ratio 0.667 and rooth
                // 1280.
                rooth = retio * rooth;
                float top = retio * cropView.getTop();
                float bottom = retio * cropView.getBottom();
                Logger2.debug(TAG, "折算后 ： top=" + top + "  bottom=" + bottom + "  retio_crop=" + retio + " rooth=" + rooth);
                // Image top and bottom in the same units: (1280-960)/2 = 160 and 1120 in the
                // example.
                float bit_top = (rooth - h) / 2;
                float bit_bottom = (rooth + h) / 2;
                Logger2.debug(TAG, "bit_top=" + bit_top + "  bit_bottom=" + bit_bottom);
                // Intersects the overlay with the image's vertical extent; with overlay 400..1480
                // scaled to 266.7..986.7, crop_top is 266.7 and crop_bottom 986.7.
                float crop_top = top > bit_top ? top : bit_top;
                float crop_bottom = bit_bottom > bottom ? bottom : bit_bottom;
                float crop_height = bottom - top;
                Logger2.debug(TAG, "top=" + top + "  bit_top=" + bit_top);
                Logger2.debug(TAG, "bottom=" + bottom + "  bit_bottom=" + bit_bottom);
                Logger2.debug(TAG, "crop_top=" + crop_top + "  crop_bottom=" + crop_bottom + " crop_height=" + crop_height);
                // Start row inside the bitmap (106 in the example), or 0 when the overlay begins
                // above the image.
                int to_bittop = (int) (crop_top - bit_top > 0 ? crop_top - bit_top : 0);
                // Despite its name, this is the band height passed to createBitmap:
                // (int)(986.7-106-160) = 720 rows in the example.
                int to_bitbottom = to_bittop == 0 ? (int) (crop_bottom - bit_top) : (int) (crop_bottom - to_bittop - bit_top);
                Logger2.debug(TAG, "to_bittop=" + to_bittop + "  to_bitbottom=" + to_bitbottom + " resultHieight=" + (to_bitbottom - to_bittop));
                // Keeps the whole bitmap width and cuts only vertically, so the overlay's
                // horizontal position has no effect.
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, to_bittop, (int) w, to_bitbottom, null, false);
                if (scaledBitmap != null) {
                    File result = FileUtil.getTempFile(activity, TEMP_CLIP_PREFIX + TimeUtil.getTimestamp() + JPG_EXTENSION);
                    FileUtil.saveBitmap(scaledBitmap, result.getPath());
                    deleteTempImage();
                    Intent intent = new Intent();
                    intent.putExtra("portrait_clip_key", result.getPath());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    // Code 2 marks a failed crop; every path reaches finish below.
                    activity.setResult(2);
                }
            } catch (Exception e) {
                Logger2.exception(this, e);
                activity.setResult(2);
            }
            activity.finish();
        }
    };


    /**
     * Reopens picking and drops the current temp copy.
     */
    private View.OnClickListener retakeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.startPickMethod();
            deleteTempImage();
        }
    };
}
