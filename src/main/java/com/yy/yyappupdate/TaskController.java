package com.yy.yyappupdate;

/**
 * 任务控制器
 */
public interface TaskController {

    /**
     * 取消任务
     */
    void cancel();

}
