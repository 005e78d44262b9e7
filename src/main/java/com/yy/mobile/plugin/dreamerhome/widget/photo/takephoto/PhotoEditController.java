/*
 * Lets the user crop a picked image to a square and hands the cropped JPEG path back to the
 * hosting activity. The activity calls createView first, which inflates the layout and wires the
 * use, retake and rotate buttons, and then onResult with the picked paths. onResult copies the
 * first path into a timestamped temp file, keeps its path in bitmapPath and shows a decoded bitmap
 * in the crop view. The use button saves the crop to a second temp file and deletes the copy
 * before finishing; retake and back also delete the copy through deleteTempImage.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.cropper.CropImageView;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.TimeUtil;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;

import core.util.BitmapUtil;

import java.io.File;

public class PhotoEditController implements PictureTakerActivity.IController {
    private static final String TAG = "PhotoEditController";
    private static final String TEMP_CLIP_FILE_PREFIX = "photo_clip_temp";
    private static final String BMP_TEMP_NAME_PREFIX = "bmp_temp_name";
    private static final String JPG_EXTENSION = ".jpg";
    /**
     * Stays null until createView runs, which is why setEnabled checks it before use.
     */
    private CropImageView cropImageView;
    private PictureTakerActivity activity;
    private String bitmapPath;
    /**
     * Kept so a value set before createView is still applied when the crop view is built.
     */
    private boolean enabled;
    private boolean showRetakeText = false;

    public PhotoEditController(PictureTakerActivity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (cropImageView != null) {
            cropImageView.setEnabled(enabled);
        }
    }

    public void setShowRetakeText(boolean showRetakeText) {
        this.showRetakeText = showRetakeText;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.im_photo_edit, null);
        cropImageView = (CropImageView) view.findViewById(R.id.photo_edit);
        // Applies a setEnabled call made before the view existed, such as the one for
        // STYLE_ENABLED_CROP.
        cropImageView.setEnabled(enabled);
        cropImageView.setFixedAspectRatio(true);
        view.findViewById(R.id.btn_use).setOnClickListener(okClickListener);
        view.findViewById(R.id.btn_retake).setOnClickListener(retakeClickListener);
        if (showRetakeText) {
            TextView retakeTextView = view.findViewById(R.id.btn_retake);
            retakeTextView.setText(retakeTextView.getContext().getResources().getString(R.string.str_retake_photo));
        }
        bindClick(view, R.id.btn_rotate, rotateClickListener);
        final ViewTreeObserver observer = view.getViewTreeObserver();
        // The listener is never removed, so the 1:1 ratio is reapplied after every layout pass and
        // the crop window stays square once the view has its real size.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropImageView.setAspectRatio(1, 1);
            }
        });
        return view;
    }

    private void bindClick(View root, int id, View.OnClickListener listener) {
        ImageView view = root.findViewById(id);
        view.setOnClickListener(listener);
    }

    private View.OnClickListener retakeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.startPickMethod();
            deleteTempImage();
        }
    };

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResult(String[] ops, int method) {
        String bmpPath = null;
        // Only the first path is used; an empty array leaves bmpPath null and takes the early exit
        // below.
        if (ops.length > 0) {
            bmpPath = ops[0];
        }
        Logger2.d(this, "jdoe : PhotoEditCtrl onresult, bmpPath = " + bmpPath);
        // A dot is required because the copy reuses the source suffix, e.g. "/sdcard/a.png" gives
        // ".png" and a temp name of bmp_temp_name plus the timestamp plus ".png". Each failure
        // here and below finishes without setting a result.
        if (CollectionUtils.isEmpty(bmpPath) || bmpPath.lastIndexOf(".") == -1) {
            Logger2.w(this, "onResult bmtppath is NULL");
            finishActivity();
            return;
        }

        // The temp folder is created before copying so the copy has somewhere to go.
        String bitmapFolder = FileUtil.getTempDir();
        File bitmapFile = new File(bitmapFolder);
        if (!bitmapFile.exists()) {
            bitmapFile.mkdirs();
        }

        String suffix = bmpPath.substring(bmpPath.lastIndexOf("."));
        bitmapFile = FileUtil.getTempFile(activity, BMP_TEMP_NAME_PREFIX + TimeUtil.getTimestamp() + suffix);
        // Working on a copy leaves the source untouched and gives deleteTempImage a file it may
        // remove.
        if (FileUtil.copyFile(bmpPath, bitmapFile.getAbsolutePath())) {
            bitmapPath = bitmapFile.getAbsolutePath();
            Bitmap mSelectedBmp = BitmapUtil.decodeFileWithRotation(bitmapPath, ImageConfig.getMedium(), true);
            if (mSelectedBmp != null) {
                cropImageView.setImageBitmap(mSelectedBmp);
            } else {
                Logger2.w(this, "decodeSampledBitmapFile not successful, onResult bmpPath = " + bmpPath);
                finishActivity();
            }
        } else {
            Logger2.w(this, "copy file not successful, onResult bmpPath = " + bmpPath);
            finishActivity();
        }
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Any exception from cropping or saving is turned into RESULT_ERROR, and the
                // activity finishes on every path.
                Bitmap newBitmap = cropImageView.getCroppedImage();
                // Logs true when the crop returned no bitmap.
                Logger2.w(TAG, "mOkClick bitmap=" + (newBitmap == null));
                if (newBitmap != null) {
                    File file = FileUtil.getTempFile(activity, TEMP_CLIP_FILE_PREFIX + TimeUtil.getTimestamp() + JPG_EXTENSION);
                    FileUtil.saveBitmap(newBitmap, file.getPath());
                    // The copy is deleted only after the crop is saved; the cropped file is not
                    // deleted here and is left for the receiver of the result.
                    deleteTempImage();
                    Intent data = new Intent();
                    data.putExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY, file.getPath());
                    activity.setResult(Activity.RESULT_OK, data);
                } else {
                    activity.setResult(PictureTakerActivity.RESULT_ERROR);
                }
            } catch (Exception e) {
                Logger2.w(TAG, "mOkClick Exception e=" + e);
                activity.setResult(PictureTakerActivity.RESULT_ERROR);
            }
            activity.finish();
        }
    };

    private View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap turns the image a further 90 degrees, so four taps bring it back.
            cropImageView.rotateBy(90);
        }
    };

    @Override
    public void onBackRequested() {
        // Only cleans up and sets the cancel result; the activity's own back handling finishes it
        // afterwards.
        deleteTempImage();
        activity.setResult(Activity.RESULT_CANCELED);
    }

    public void deleteTempImage() {

        // Clearing bitmapPath after deleting makes repeated calls, from retake, use and back, do
        // nothing.
        if (bitmapPath != null) {
            Logger2.i(this, "deleteTempImage path=" + bitmapPath);
            FileUtil.deleteFile(bitmapPath);
            bitmapPath = null;
        }
    }
}
