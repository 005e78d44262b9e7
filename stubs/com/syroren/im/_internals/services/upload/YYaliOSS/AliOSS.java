// Stand-in for the OSS storage the chat SDK uploads image and voice files to: the "bucket" is a
// folder of the app's files (hmr_oss); an upload copies the file there in chunks, reporting
// progress, and hands back the stored file's address; thumbnails are scaled copies stored beside it.
package com.syroren.im._internals.services.upload.YYaliOSS;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.services.upload.Uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Aliyun OSS uploads to a bucket over the network, but this copies into the app's own files on a
 * new thread, so the address it returns is a file URI that works only on this device. Progress and
 * result callbacks run on that upload thread. A thumbnail is a scaled JPEG written on the first
 * request and reused for later requests with the same size.
 */
public final class AliOSS implements Uploader {

    private static File bucket() {
        File dir = new File(HMRContext.getAppContext().getFilesDir(), "hmr_oss");
        dir.mkdirs();
        return dir;
    }

    @Override
    public void uploadFile(final String path, final UploadCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = new File(path);
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                File stored = new File(bucket(), UUID.randomUUID().toString() + (dot >= 0 ? name.substring(dot) : ""));
                long total = Math.max(1, source.length());
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(stored)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        callback.onProgress((float) done / total);
                    }
                } catch (IOException e) {
                    stored.delete();
                    callback.onFailure(new com.syroren.im.Error(1007, "上传失败: " + e.getMessage(), e));
                    return;
                }
                callback.onSuccess(Uri.fromFile(stored).toString());
            }
        }, "hmr_oss_upload").start();
    }

    /** Null when the address is not a stored image or the copy can't be written. */
    @Override
    public String acquireThumbImageUrl(String url, int width, int height) {
        Uri uri = Uri.parse(url);
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) return null;
        File stored = new File(uri.getPath());
        if (!bucket().equals(stored.getParentFile()) || !stored.isFile()) return null;
        File thumb = new File(bucket(), stored.getName() + "_" + width + "x" + height + ".jpg");
        if (!thumb.isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(stored.getPath());
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return null;
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            try (OutputStream out = new FileOutputStream(thumb)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } catch (IOException e) {
                return null;
            }
        }
        return Uri.fromFile(thumb).toString();
    }
}
