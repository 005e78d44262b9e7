package com.yy.peiwan.baseui.widget.listener;

/**
 * 列表加载更多的进度提示
 */
public interface FooterListener {
    /**
     * 开始加载更多
     */
    void startLoading();

    /**
     * 加载数据完成
     */
    void stopLoading();

}
