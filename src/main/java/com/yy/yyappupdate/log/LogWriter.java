package com.yy.yyappupdate.log;

/** Where the update SDK's log lines go when the app gives its own writer. */
public interface LogWriter {

    void write(String level, String message);
}
