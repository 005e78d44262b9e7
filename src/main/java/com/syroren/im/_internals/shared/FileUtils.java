package com.syroren.im._internals.shared;

import java.io.File;

public final class FileUtils {

    /** True when path names an existing file. */
    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }
}
