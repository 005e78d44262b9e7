/*
 * Adapts Log.Logger to the yylogger Logger: the constructor registers the module name once, and
 * log routes priorities 3, 4, 5 and 6 to debug, info, warn and error for that module.
 */
package com.syroren.im._internals.log;

import com.yy.yylogger.Logger;

public class HummerLogger implements Log.Logger {
    private final String module;

    public HummerLogger(String module) {
        this.module = module;
        Logger.registerModule(module, true);
    }

    @Override
    public void log(int priority, String msg) {
        switch ((priority)) {
            case 3:
                Logger.debug(module, msg);
                break;
            case 4:
                Logger.info(module, msg);
                break;
            case 5:
                Logger.warn(module, msg);
                break;
            case 6:
                Logger.error(module, msg);
                break;
            // Any other priority, such as 2 or 7, is dropped without output.
            default:
                break;
        }
    }
}
