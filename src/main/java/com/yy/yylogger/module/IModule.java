package com.yy.yylogger.module;

/**
 * One log module: its lines are buffered by write and go to its file on flush.
 */
public interface IModule {
    boolean isTimestamped();

    void write(String line);

    void flush();

    /** Keeps the module's file within its size limit, dropping the oldest lines. */
    void trim();
}
