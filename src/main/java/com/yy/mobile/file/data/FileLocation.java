package com.yy.mobile.file.data;

import java.io.File;

/** Where a file request reads or writes. */
public interface FileLocation {
    File getFile();
}
