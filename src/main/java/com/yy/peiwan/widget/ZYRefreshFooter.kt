/*
 * Load-more footer that wraps a new ZYRefreshHeader, so loading more shows the same looping frame
 * animation as refreshing.
 */
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * 加载更多视图
 */
class ZYRefreshFooter : InternalAbstract, RefreshFooter {

    constructor(context: Context, attrs: AttributeSet? = null) : super(ZYRefreshHeader(context, attrs))

}
