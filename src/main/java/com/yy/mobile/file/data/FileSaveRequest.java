/*
 * The write happens in perform on FileRequestManager's worker thread and ends in a FileSaveResult,
 * or in a FileRequestException that the manager passes to the error listener.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes data to a file location (its directories made as needed), replacing what was there.
 */
public class FileSaveRequest extends FileRequest<FileSaveResult> {

    private final FileLocation location;
    /**
     * Must be set before submitting; a null here fails only when perform runs, not at
     * construction.
     */
    protected byte[] data;

    public FileSaveRequest(Context context, FileLocation location) throws FileRequestException {
        super(context);
        if (location == null) {
            throw new FileRequestException("没有保存位置");
        }
        this.location = location;
    }

    @Override
    protected FileSaveResult perform() throws FileRequestException {
        if (data == null) {
            throw new FileRequestException("没有可保存的数据");
        }
        File file = location.getFile();
        File dir = file.getParentFile();
        // dir is null for a bare file name, and mkdirs is attempted only when the folder is not
        // already there.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new FileRequestException("无法创建目录 " + dir);
        }
        // FileOutputStream truncates an existing file, and the stream is closed even when the
        // write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new FileRequestException("写入失败 " + file, e);
        }
        return new FileSaveResult(file);
    }
}
