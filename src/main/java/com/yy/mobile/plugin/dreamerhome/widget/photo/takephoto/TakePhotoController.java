/*
 * Processes picked image paths on a background task: if every path is an image, non-GIF files are
 * copied and recompressed to temp files, then each file is copied and renamed to a key built from
 * its size and path. The mode passed to onResult decides what happens next: mode 1 returns the
 * first path as a one-element array, mode 3 returns all paths from a posted task, and any other
 * mode shows a preview whose OK button returns the first path as a plain string. Source files that
 * sit in the app temp directory are collected in tempFiles and deleted on OK, on completion, on
 * cancel or on back. The loading dialog is shown in onPreExecute and hidden when results arrive.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.widget.photo.UrlGenerator;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.ImageUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.TaskExecutor;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import core.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoController implements PictureTakerActivity.IController {
    private static final String TAG = "TakePhotoController";

    /**
     * Images within 800x800 on both sides are compressed at quality 85, larger ones at 60.
     */
    public static final int MAX_WIDTH = 800;
    public static final int MAX_HEIGHT = 800;

    private PictureTakerActivity activity;
    private View contentView;
    private ImageView previewImage;
    private String[] resultPaths;
    private DialogManager loadingDialog;
    /**
     * When true, every non-GIF image is recompressed as JPEG; when false, only images with a
     * positive rotation degree are, as PNG.
     */
    boolean resizeEnabled = true;

    // 临时文件，用于压缩图片
    private List<File> tempFiles = new ArrayList<File>();

    public TakePhotoController(PictureTakerActivity activity, boolean resize) {
        this.activity = activity;
        resizeEnabled = resize;
    }

    @Override
    public View createView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.im_take_photo, null);
        previewImage = contentView.findViewById(R.id.iv_photo);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTempFiles();

                // OK does nothing unless a non-empty first path exists, and then it returns a
                // String extra, unlike mode 1, which returns a String array.
                if (resultPaths != null && resultPaths.length > 0) {
                    String result = resultPaths[0];
                    if (!TextUtils.isEmpty(result)) {
                        Intent data = new Intent();
                        data.putExtra("portrait_clip_key", result);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                }
            }
        });

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses onBackRequested to delete temp files and set canceled, then finishes.
                onBackRequested();
                activity.finish();
            }
        });
        return contentView;
    }

    /**
     * The dialog is created once and reused on later calls.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(activity);
        }
        loadingDialog.showProgressDialog(activity, "正在处理中", true);
    }

    /**
     * Relies on showLoading having run in onPreExecute, so loadingDialog is already set.
     */
    private void hideLoading() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void onResult(String[] paths, int mode) {
        // Each call starts a new task that carries its own mode.
        new CompressImageAsyncTask(mode).execute(paths);
    }

    private class CompressImageAsyncTask extends AsyncTask<String[], Integer, String[]> {
        private int mode;

        @Override
        protected String[] doInBackground(String[]... objects) {
            // Only the first varargs array is processed.
            return compressImages(objects);
        }

        @Override
        protected void onPostExecute(String[] o) {
            handleResult(o);
        }

        CompressImageAsyncTask(int mode) {
            this.mode = mode;
        }

        protected String[] compressImages(String[]... params) {
            String[] paths = params[0];
            // check paths first
            if (!allValidImages(paths)) {
                return null;
            }

            String[] result = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                String fileExt = FileUtil.getExtension(path);
                // getExtension includes the dot here, since it is compared with ".gif" and
                // appended to names.
                if (fileExt != null && fileExt.equalsIgnoreCase(".gif")) { // gif 不压缩
                    path = renameByMd5(path);
                    result[i] = path;
                } else {
                    if (resizeEnabled) { // resize image then rename it
                        // Timestamp plus index i keeps temp names distinct within one batch.
                        String fileName = "resize_" + System.currentTimeMillis() + "_" + i + FileUtil.getExtension(path);
                        File resizeFile = FileUtil.getTempFile(activity, fileName);
                        String resizePath = resizeFile.getPath();
                        if (!resizeFile.getParentFile().exists()) {
                            resizeFile.getParentFile().mkdirs();
                        }
                        // Compression works on the copy, while the size check reads the original.
                        FileUtil.copyFile(path, resizePath);
                        ImageOptions option = new ImageOptions(ImageOptions.Format.JPEG, ImageOptions.Scale.FIT);
                        Rect rect = ImageUtil.getImageSize(path);
                        if (rect.width() <= MAX_WIDTH && rect.height() <= MAX_HEIGHT) {
                            ImageUtil.compressImage(resizePath, true, option, 85);
                        } else {
                            ImageUtil.compressImage(resizePath, true, option, 60);

                        }
                        path = resizePath;
                    } else {
                        int degree = ImageUtil.readPictureDegree(path);
                        if (degree > 0) {
                            String fileName = "resize_" + System.currentTimeMillis() + "_" + i + FileUtil.getExtension(path);
                            File resizedFile = FileUtil.getTempFile(activity, fileName);
                            String resizedPath = resizedFile.getPath();
                            FileUtil.copyFile(path, resizedPath);
                            ImageUtil.compressImage(resizedPath, true, new ImageOptions(ImageOptions.Format.PNG, ImageOptions.Scale.FIT), 85);
                            path = resizedPath;
                        }
                    }
                    // rename by md5
                    path = renameByMd5(path);
                    result[i] = path;
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Hidden while processing; only the preview branch makes it visible again.
            contentView.setVisibility(View.INVISIBLE);
            showLoading();
        }

        /**
         * Runs on the UI thread via onPostExecute and stores the paths so the OK button can use
         * them later.
         */
        protected void handleResult(String[] result) {
            hideLoading();

            resultPaths = result;
            if (mode == 1) {
                deleteTempFiles();

                if (result != null && result.length > 0) {
                    String newResult = result[0];
                    if (!TextUtils.isEmpty(newResult)) {
                        Intent data = new Intent();
                        data.putExtra("portrait_clip_key", new String[]{newResult});
                        activity.setResult(Activity.RESULT_OK, data);
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }
                }
                activity.finish();
            } else if (mode == 3) {
                // With zero delay, the result is still delivered from a posted task rather than
                // directly inside onPostExecute.
                TaskExecutor.executeDelayed(new TaskExecutor.Task() {
                    @Override
                    public void run() {
                        deleteTempFiles();

                        if (result != null && result.length > 0) {
                            Intent data = new Intent();
                            data.putExtra("portrait_clip_key", result);
                            activity.setResult(Activity.RESULT_OK, data);
                        } else {
                            activity.setResult(Activity.RESULT_CANCELED);
                        }
                        activity.finish();
                    }
                }, 0L);
            } else { // 图片预览
                // Only the first image is previewed.
                if (result != null && result.length > 0) {
                    Bitmap bitmap = BitmapUtil.decodeFileWithRotation(result[0], ImageConfig.getDefault(), true);
                    previewImage.setImageBitmap(bitmap);
                }
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean allValidImages(String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            if (!ImageUtil.isImageFile(paths[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies path to its copy location unless a file there already has the same MD5, falls back to
     * the original if the copy fails, renames that file to the key plus the original extension in
     * the same directory, and returns the new name.
     */
    private String renameByMd5(String path) {
        String newPath = FileUtil.getCopyPath(path);
        boolean md5Result = TextUtils.equals(MD5Utils.getFileMd5(path), MD5Utils.getFileMd5(newPath));
        if (!md5Result) {
            if (!FileUtil.copyFile(path, newPath)) {
                newPath = path;
            }
        }
        File sourceFile = new File(newPath);
        String key = UrlGenerator.buildKey(sourceFile.length(), newPath);
        Logger2.debug("hjinw", "md5 = " + key + ";destPath = " + newPath);
        newPath = FileUtil.getParentPath(newPath) + File.separator + key + FileUtil.getExtension(path);
        Logger2.debug("hjinw", "path = " + newPath);
        File destFile = new File(newPath);
        sourceFile.renameTo(destFile);
        // Only originals inside the app temp directory are queued for deletion, so the user's
        // source files are left in place.
        if (FileUtil.isInTempDir(activity, path)) {
            tempFiles.add(new File(path));
        }
        return newPath;
    }

    /**
     * The list is never cleared, so later calls just try again to delete the same files.
     */
    private void deleteTempFiles() {
        for (File tmp : tempFiles) {
            tmp.delete();
        }
    }

    /**
     * Deletes temp files and marks the result canceled, without finishing the activity.
     */
    @Override
    public void onBackRequested() {
        deleteTempFiles();
        activity.setResult(Activity.RESULT_CANCELED);
    }

}
