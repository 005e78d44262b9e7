package com.yy.mobile.file.data;

import android.os.Environment;

import java.io.File;

/**
 * A file by directory and name; a relative directory is taken under the external storage root.
 */
public class PathFileLocation implements FileLocation {

    private final String directory;
    private final String name;

    public PathFileLocation(String directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    @Override
    public File getFile() {
        File dir = new File(directory);
        if (!dir.isAbsolute()) {
            dir = new File(Environment.getExternalStorageDirectory(), directory);
        }
        return new File(dir, name);
    }
}
