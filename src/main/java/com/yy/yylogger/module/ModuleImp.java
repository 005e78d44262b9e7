/*
 * Buffers log lines in memory per module and appends them to a per-tag file on flush, while trim
 * keeps that file bounded. write filters each line by the level mark found in it, flush appends
 * the buffer as UTF-8 and empties it once the write has gone through, and trim rewrites the file
 * from its tail. write, flush and trim are synchronized on the instance, so a trim cannot
 * interleave with a flush of the same module.
 */
package com.yy.yylogger.module;

import com.yy.yylogger.Logger;
import com.yy.yylogger.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * A module writing to yylogger/log/&lt;tag&gt;.log under the app's storage. Lines below the
 * module's level are skipped; the file is cut to its newest half when it passes 2 MB.
 */
public class ModuleImp implements IModule {
    private static final long MAX_SIZE = 2 * 1024 * 1024;

    private final String tag;
    private final int level;
    private final boolean timestamped;
    private final StringBuilder buffer = new StringBuilder();

    public ModuleImp(String tag, int level, boolean timestamped) {
        this.tag = tag;
        this.level = level;
        this.timestamped = timestamped;
    }

    public File getFile() {
        // Resolved on every call, so the folder is created if missing before each flush or trim;
        // it needs Logger.getContext() to return a context.
        File dir = new File(StorageUtils.getStorageDir(Logger.getContext()), "yylogger/log");
        dir.mkdirs();
        return new File(dir, tag + ".log");
    }

    @Override
    public boolean isTimestamped() {
        return timestamped;
    }

    /** The level named by the line's "<d>", "<i>", "<w>" or "<e>" mark; info when there is none. */
    private static int levelOf(String line) {
        int at = line.indexOf('<');
        // Only the first '<' is checked: "x<w> y" is warn, but "a<b c<e>" is info because that
        // first '<' is not followed by a one-letter mark and '>'.
        if (at >= 0 && at + 2 < line.length() && line.charAt(at + 2) == '>') {
            switch (line.charAt(at + 1)) {
                case 'd': return Logger.Level.LEVEL_DEBUG;
                case 'w': return Logger.Level.LEVEL_WARN;
                case 'e': return Logger.Level.LEVEL_ERROR;
                default: return Logger.Level.LEVEL_INFO;
            }
        }
        return Logger.Level.LEVEL_INFO;
    }

    @Override
    public synchronized void write(String line) {
        // Levels are compared as ints, so a line is kept when its level is at least the module's;
        // null lines are dropped.
        if (line == null || levelOf(line) < level) return;
        buffer.append(line);
        if (!line.endsWith("\n")) buffer.append('\n');
    }

    @Override
    public synchronized void flush() {
        if (buffer.length() == 0) return;
        try (OutputStream out = new FileOutputStream(getFile(), true)) {
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            // Emptied only after the write returns, so a failed flush keeps the lines for the next
            // try.
            buffer.setLength(0);
        } catch (IOException e) {
            android.util.Log.e("yylog", "write " + tag + " failed: " + e);
        }
    }

    @Override
    public synchronized void trim() {
        File file = getFile();
        if (file.length() <= MAX_SIZE) return;
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Keeps the last MAX_SIZE/2 bytes (1 MiB), then drops everything up to and including
            // the first newline so the file starts on a whole line; a tail with no newline leaves
            // the file empty.
            long keep = MAX_SIZE / 2;
            byte[] tail = new byte[(int) keep];
            raf.seek(raf.length() - keep);
            raf.readFully(tail);
            int start = 0;
            while (start < tail.length && tail[start] != '\n') start++;
            raf.setLength(0);
            raf.write(tail, Math.min(start + 1, tail.length), tail.length - Math.min(start + 1, tail.length));
        } catch (IOException e) {
            android.util.Log.e("yylog", "trim " + tag + " failed: " + e);
        }
    }
}
