package com.yy.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app. Temp files (picked, shot and edited pictures) live in "temp" under the cache
 * folder; copies to keep live in the image folder of AppEnv.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static String getRootDir() {
        return AppEnv.getInstance().getRootDir().getPath();
    }

    private static File tempDir(Context context) {
        File dir = new File(context.getCacheDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    public static String getTempDir() {
        return tempDir(AppEnv.getInstance().getAppContext()).getPath();
    }

    public static File getTempFile(Context context, String name) {
        return new File(tempDir(context), name);
    }

    public static boolean isInTempDir(Context context, String path) {
        return path != null && path.startsWith(tempDir(context).getPath() + File.separator);
    }

    /** Where a picked file is copied to be kept: the image folder, under the same name. */
    public static String getCopyPath(String path) {
        return new File(AppEnv.getInstance().getImageSaveDir(), new File(path).getName()).getPath();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /** The extension with its dot (".jpg"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash + 1 ? path.substring(dot) : "";
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Copies src over dst, making dst's folder; false when anything fails. */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "copy " + src + " to " + dst + " failed", e);
            return false;
        }
    }

    /** Writes the bitmap as PNG for a ".png" path, else as JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(getExtension(path))
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger2.error(TAG, "save bitmap to " + path + " failed", e);
            return false;
        }
    }

    /** Writes or appends data; with sync the bytes are forced to the disk before returning. */
    public static void writeFile(File file, byte[] data, boolean append, boolean sync) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            if (sync) {
                out.getFD().sync();
            }
        }
    }
}
