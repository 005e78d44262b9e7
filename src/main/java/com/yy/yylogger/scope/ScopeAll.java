/*
 * Scope in mode "all"; its name set is empty because the mode alone selects every file.
 */
package com.yy.yylogger.scope;

import java.util.Collections;
import java.util.Set;

/** Every log file. */
public class ScopeAll implements IScope {
    @Override
    public String getMode() {
        return "all";
    }

    @Override
    public Set<String> getFileNames() {
        return Collections.emptySet();
    }
}
