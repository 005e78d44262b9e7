package com.yy.yylogger.scope;

import java.util.Set;

/**
 * Which log files an upload takes: mode "all" takes every file, otherwise the named ones.
 */
public interface IScope {
    String getMode();

    Set<String> getFileNames();
}
