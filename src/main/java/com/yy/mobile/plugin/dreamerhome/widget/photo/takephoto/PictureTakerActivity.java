/*
 * Obtains one or more image paths from the camera, the system picker, an in-app album or a path
 * passed in, and hands them to a controller that supplies the screen. onCreate reads style and
 * method from saved state or intent extras, chooses the controller, sets its view, then either
 * passes the given path straight to it or starts picking. onActivityResult turns the returned data
 * into a path array, requires every file to exist, and deliverResult records the paths in
 * resultPaths before calling the controller. onSaveInstanceState stores these fields so a
 * recreated activity can redeliver the paths and locate the camera file again.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.yanzhenjie.permission.bwr;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker.AlbumPickActivity;
import com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker.PhotoInfo;
import com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker.PhotoPickParamsBuilder;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.ImageUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import core.util.GetImagePathUtil;

import java.io.File;
import java.util.ArrayList;

public class PictureTakerActivity extends BaseActivity {
    private static final String TAG = "PictureTakerActivity";

    /**
     * Used only in the saved state, to carry resultPaths across recreation.
     */
    private static final String RESULT_PATH_KEY = "result_path_key";
    private static final String TEMP_FILE_NAME = "picture_taker_temp.jpg";
    private static final String PICTURE_PREFIX = "picture_";
    private static final int REQUEST_CODE_DEFAULT = 100;

    public static final int RESULT_CODE_CROP = 2010;
    public static final int RESULT_CODE_ALBUM_CROP = 2011;
    public static final int RESULT_CODE_PREVIEW = 3010;
    public static final int RESULT_CODE_FINISH = 3011;

    public static final String EDIT_PHOTO_PATH_KEY = "edit_photo_path_key";
    public static final String TAKE_PHOTO_METHOD_KEY = "take_photo_method_key";
    public static final String EXTRA_KEY_SELECTED = "act_extra_key_selected";
    public static final String STYLE_KEY = "act_style_key";
    public static final String PORTRAIT_CLIP_KEY = "portrait_clip_key";
    /**
     * Set by PhotoEditController when cropping fails, distinct from RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_ERROR = 2;
    public static final String TAKE_PHOTO_FILE_PATH_KEY = "take_photo_file_path";

    private int style;
    private int method;

    /**
     * 已选择图片的结果集
     */
    private ArrayList<String> selectedPaths;
    private String editPath;

    private IController controller;
    /**
     * Null until the first delivery; saved so a recreated activity can redeliver the same paths.
     */
    private String[] resultPaths;

    /**
     * A file name rather than a full path, resolved through FileUtil.getTempFile when the camera
     * returns; saved because onActivityResult may run on a recreated instance.
     */
    private String takePhotoFilePath;
    DialogManager dialogManager;


    /**
     * Apart from METHOD_DIRECT_PATH, these values also serve as request codes, so onActivityResult
     * tells the sources apart by comparing requestCode with them.
     */
    public interface Method {
        int METHOD_DIRECT_PATH = 0;
        int METHOD_CAMERA = 1;
        int METHOD_SELECT_PHOTO = 2;
        int METHOD_ALBUM = 3;
    }

    /**
     * Decides the controller in onCreate; STYLE_CROP_PHOTO and any unlisted value fall through to
     * PhotoEditController with cropping left disabled.
     */
    public static interface Style {
        int STYLE_TAKE_PHOTO = 1;
        int STYLE_SELECT_PHOTO = 2;
        int STYLE_CROP_PHOTO = 3;
        int STYLE_ENABLED_CROP = 4;
        int STYLE_SKILL_PHOTO = 5;
    }

    /**
     * createView is called once in onCreate before any onResult; onResult gets the paths plus the
     * method or request code they came from.
     */
    public interface IController {
        View createView();

        void onResult(String[] paths, int action);

        void onBackRequested();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over intent extras, so values restored after recreation replace the
        // original launch arguments.
        final Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        editPath = source.getString(EDIT_PHOTO_PATH_KEY);
        style = source.getInt(STYLE_KEY, Style.STYLE_TAKE_PHOTO);
        Logger2.v(this, "jdoe : onCreate, savedInstanceState = " + savedInstanceState + ", mPath = " + editPath + ", mStyle = " + style);
        // A non-empty edit path forces METHOD_DIRECT_PATH whatever method extra was sent; without
        // either, the system picker is used.
        if (!CollectionUtils.isEmpty(editPath)) {
            method = Method.METHOD_DIRECT_PATH;
        } else {
            method = source.getInt(TAKE_PHOTO_METHOD_KEY, Method.METHOD_SELECT_PHOTO);
        }
        if (style == Style.STYLE_TAKE_PHOTO || style == Style.STYLE_SELECT_PHOTO) {
            controller = new TakePhotoController(this, false);
            // Only these styles read the preselected list; pickPhotoFromAlbum later passes it to
            // the album.
            selectedPaths = source.getStringArrayList(EXTRA_KEY_SELECTED);
        } else if (style == Style.STYLE_SKILL_PHOTO) {
            controller = new SkillPhotoEditController(this);
        } else {
            PhotoEditController editCtr = new PhotoEditController(this);
            if (style == Style.STYLE_ENABLED_CROP) {
                editCtr.setEnabled(true);
            }
            if (method == Method.METHOD_CAMERA) {
                editCtr.setShowRetakeText(true);
            }
            controller = editCtr;
        }
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The view is built before any result is delivered because PhotoEditController's onResult
        // draws into the crop view it creates.
        setContentView(controller.createView());

        if (savedInstanceState != null) {
            final String[] outputs = savedInstanceState.getStringArray(RESULT_PATH_KEY);
            // After recreation picking is not restarted; earlier paths are redelivered only if
            // every file still exists, and posting defers this until onCreate has returned.
            if (hasValidPaths(outputs)) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(outputs, method);
                    }
                });
            }
            takePhotoFilePath = savedInstanceState.getString(TAKE_PHOTO_FILE_PATH_KEY);
        } else {
            if (method == Method.METHOD_DIRECT_PATH) {
                // A given path goes straight to the controller with no picker launched.
                controller.onResult(new String[]{editPath}, method);
            } else {
                startPickMethod();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The controller cleans up before super finishes the activity.
        controller.onBackRequested();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STYLE_KEY, style);
        outState.putInt(TAKE_PHOTO_METHOD_KEY, method);
        outState.putString(EDIT_PHOTO_PATH_KEY, editPath);
        outState.putStringArrayList(EXTRA_KEY_SELECTED, selectedPaths);
        outState.putStringArray(RESULT_PATH_KEY, resultPaths);
        outState.putString(TAKE_PHOTO_FILE_PATH_KEY, takePhotoFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.i(TAG, "PictureTaskerAct.onActivityResult, resultCode = " + resultCode);

        String[] ops = null;

        // A non-OK result leaves ops null, which finishes the activity below.
        if (resultCode != RESULT_OK) {
            Logger2.d(TAG, "return is not ok,resultCode=%d", resultCode);
        } else {
            // The camera writes to the file given as EXTRA_OUTPUT, so its result is read from
            // disk; if that file is missing or not an image, the intent branch below runs with the
            // camera request code.
            if (requestCode == Method.METHOD_CAMERA) {
                File file = FileUtil.getTempFile(this, takePhotoFilePath);
                Logger2.i(TAG, "PictureTaskerAct.onActivityResult, file = " + file);
                if (ImageUtil.isImageFile(file.getPath())) {
                    Logger2.i(TAG, "PictureTaskerAct.onActivityResult, file is image");
                    ops = new String[]{file.getPath()};
                }
            }
            // a camera result without an image file falls back to the returned intent
            if (ops == null) {
                if (requestCode == Method.METHOD_ALBUM) {
                    if (data != null) {
                        // The album returns its choice as a string list under this key, copied
                        // into an array of the same size.
                        ArrayList<String> selectedPaths = data.getStringArrayListExtra("result_params_selected_paths");
                        ops = new String[selectedPaths.size()];
                        selectedPaths.toArray(ops);
                    }
                } else {
                    if (data != null) {
                        // The system picker, and the camera fallback, return a URI that is
                        // resolved to a file path.
                        Uri uri = data.getData();
                        Logger2.i(TAG, "PictureTaskerAct.onActivityResult, uri = " + uri);
                        ops = new String[]{GetImagePathUtil.getRealPathFromUri(this, uri)};
                    }

                }
            }
        }

        Logger2.d(TAG, "PictureTakerAct.onActivityResult, ops is %b", ops != null && hasValidPaths(ops));
        // If any single path is missing on disk the activity finishes without delivering anything.
        if (ops != null && hasValidPaths(ops)) {
            // The request code doubles as the controller's action, so it receives a Method
            // constant.
            deliverResult(ops, requestCode);
        } else {
            finish();
        }
    }

    /**
     * Maps each PhotoInfo to its image field in order; a null list gives null.
     */
    private static String[] toPathArray(ArrayList<PhotoInfo> infos) {
        if (infos == null) {
            return null;
        }
        String[] paths = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            paths[i] = infos.get(i).image;
        }
        return paths;
    }

    public void startPickMethod() {
        // A directly passed path also maps to the camera, so retaking from such a photo opens the
        // camera.
        if (method == Method.METHOD_CAMERA || method == Method.METHOD_DIRECT_PATH) {
            takePhotoFromCamera();
        } else if (method == Method.METHOD_SELECT_PHOTO) {
            selectPhoto();
        } else if (method == Method.METHOD_ALBUM) {
            pickPhotoFromAlbum();
        }
    }

    private void takePhotoFromCamera() {
        try {
            // If the probe fails, a short toast is shown and the activity stays open; any
            // exception is logged and swallowed.
            if (isCameraAvailable()) {
                startCamera();
            } else {
                Logger2.w(TAG, "takePotoFromCamera fail+null");
                CommonToast.showShort("相机权限未开启，请开启后再试");
            }
        } catch (Exception ex) {
            Logger2.e(TAG, "takePotoFromCamera fail, %s", ex);
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamped name per capture; deleting any file already at that location means the
        // image check in onActivityResult only sees what the camera writes.
        takePhotoFilePath = PICTURE_PREFIX + System.currentTimeMillis() + ".jpg";
        File file = FileUtil.getTempFile(getContext(), takePhotoFilePath);
        file.delete();
        // The value returned for this file is passed as the camera's output target.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, bwr.sex(getContext(), file));
        startActivityForResult(intent, Method.METHOD_CAMERA);
    }

    private void selectPhoto() {
        Logger2.i(TAG, "selectPhoto");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        try {
            // If no app can handle the pick intent, the exception is logged and the activity stays
            // open.
            startActivityForResult(intent, Method.METHOD_SELECT_PHOTO);
        } catch (Exception ex) {
            Logger2.e(this, "selectPhoto fail, %s", ex);
        }
    }

    /*
     * 从相册中选择图片
     */
    private void pickPhotoFromAlbum() {
        PhotoPickParamsBuilder paramsBuilder = new PhotoPickParamsBuilder();
        // The album allows up to nine pictures and preselects any paths passed in at launch.
        paramsBuilder.setPictureAmount(9);
        paramsBuilder.setCompleteButtonText("确定");
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            paramsBuilder.setSelectedPaths(selectedPaths);
        }
        AlbumPickActivity.startWithBundle(this, Method.METHOD_ALBUM, paramsBuilder.getBundle());
    }

    private void deliverResult(String[] paths, int action) {
        // Recorded before the controller runs so that a state save during or after delivery
        // includes these paths.
        resultPaths = paths;
        controller.onResult(paths, action);
    }

    private boolean hasValidPaths(String[] outputs) {
        // Null or empty input is invalid, and one missing file fails the whole array, e.g.
        // {"a.jpg", "gone.jpg"} with only a.jpg present returns false.
        if (outputs == null || outputs.length == 0) {
            return false;
        }
        for (int i = 0; i < outputs.length; i++) {
            if (!FileUtil.isFileExist(outputs[i])) {
                return false;
            }
        }
        return true;
    }

    public void showSettingsDialog(String msg) {
        // Both buttons finish the activity: OK first navigates home, cancel first dismisses the
        // dialog.
        getDialogManager().showOkCancelDialog(msg, "设置", "退出", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
                PictureTakerActivity.this.finish();
            }

            @Override
            public void onOk() {
                NavigationUtils.navigateHome(getContext());
                PictureTakerActivity.this.finish();
            }
        });
    }

    /**
     * 相机权限
     */

    public static boolean isCameraAvailable() {
        try {
            // Probes by opening the default camera and releasing it at once; Camera.open throws
            // RuntimeException when the camera cannot be opened and returns null when there is no
            // back-facing camera, and both give false.
            Camera camera = Camera.open();
            if (camera != null) {
                camera.release();
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
