/*
 * Packs files flat into one zip: each regular file becomes an entry under its bare name, and
 * anything else is skipped.
 */
package com.yy.yylogger.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

    /** Writes the files (by name, no folders) into one zip at zipPath; false on failure. */
    public static boolean zip(File[] files, String zipPath) {
        File target = new File(zipPath);
        // Creates the parent folders so the zip can be opened for writing.
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            // A null array still yields an empty zip and true.
            if (files != null) {
                for (File file : files) {
                    if (!file.isFile()) continue;
                    // Two files with the same name make putNextEntry throw a ZipException, so the
                    // call returns false.
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    }
                    out.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            android.util.Log.e("yylog", "zip failed: " + e);
            return false;
        }
    }
}
