/*
 * Clears Glide's disk and memory image caches and reports the size of an on-disk image cache
 * folder as a readable string. clearImageCache runs the disk clear and then the memory clear, and
 * each step checks which thread it is on. getCacheSize adds up file lengths recursively under the
 * app cache dir's image_manager_disk_cache folder with getFolderSize, then formats the total with
 * formatFileSize. Every public method catches exceptions, logs them through Logger2, and returns
 * normally, so callers never see a failure.
 */
package com.yy.common.Image.glide;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.math.BigDecimal;

public class GlideCacheUtil {
    private static final String logTag = "GlideCacheUtil";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static GlideCacheUtil instance;
    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 清除图片磁盘缓存
     */
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide needs clearDiskCache to run off the main thread, so a call from the main
            // thread starts a new thread and returns at once; calls from other threads clear the
            // cache before returning.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            Logger2.error(logTag, "clearImageDiskCache Exception", e);
        }
    }

    /**
     * 清除图片内存缓存
     */
    public void clearImageMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so a call from any other thread
            // does nothing here.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            Logger2.error(logTag, "clearImageMemoryCache Exception", e);
        }
    }

    /**
     * 清除图片所有缓存
     */
    public void clearImageCache(Context context) {
        // When called from the main thread, the disk clear may still be running on its own thread
        // while the memory clear happens.
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
    }

    /**
     * 获取Glide造成的缓存大小
     *
     * @return CacheSize
     */
    public String getCacheSize(Context context) {
        try {
            // Any exception while measuring or formatting gives an empty string instead of a size.
            return formatFileSize(getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            Logger2.error(logTag, "getCacheSize Exception", e);
            return "";
        }
    }

    /**
     * 取得文件夹大小
     *
     * @param file File
     * @return long size
     */
    private long getFolderSize(File file) throws Exception {
        // Depth-first sum of file lengths. If listFiles returns null (the path is missing or is
        // not a directory), the loop throws, the error is logged, and the size counted so far is
        // returned. A missing folder therefore reports 0 bytes, not an error.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File fileItem : fileList) {
                // 如果下面还有文件
                if (fileItem.isDirectory()) {
                    size = size + getFolderSize(fileItem);
                } else {
                    size = size + fileItem.length();
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, "getFolderSize Exception", e);
        }
        return size;
    }

    /**
     * 删除文件夹下的内容，deleteThisPath 为 true 时也删除该路径本身
     *
     * @param filePath String
     */
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Deletes depth-first: each child is removed with deleteThisPath true before this path is
        // checked. A null or empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    for (File file1 : files) {
                        deleteFolderFile(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A directory is deleted only if it is empty after its children have been
                        // processed, so a child that failed to delete keeps its parent in place.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(logTag, "deleteFolderFile Exception", e);
            }
        }
    }

    /**
     * 格式化单位
     *
     * @param size size
     * @return size
     */
    private static String formatFileSize(double size) {
        // Divides by 1024 at each step and stops at the first unit whose next quotient would be
        // below 1, rounding half-up to two decimals. Example: 1536 gives kiloByte 1.5 and megaByte
        // about 0.0015, so the result is "1.50KB". Sizes under 1024 print the raw double, so 500
        // becomes "500.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // 1024 GB or more is always shown in TB, because no larger unit exists.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
