/*
 * Plain holder for one log entry's tag, message and level, set once in the constructor and read
 * through getters.
 */
package com.yy.yylogger.model;

public class LogModel {

    private String message;
    private String level;
    private String tag;

    /**
     * Arguments come in the order tag, message, level.
     */
    public LogModel(String tag, String message, String level) {
        this.message = message;
        this.level = level;
        this.tag = tag;
    }

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }
}
