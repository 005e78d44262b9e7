/*
 * Pull-to-refresh header for SmartRefreshLayout that plays a looping 25-frame animation in a
 * centred ImageView. The constructor shows the first frame as a still image. When the layout calls
 * onStartAnimator, the AnimationDrawable is built from the resource list and started. It keeps
 * looping until the refresh state returns to None, and then it stops. The drawable is held in
 * frameAnimation and reused on later refreshes.
 */
package com.yy.peiwan.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.yy.mobile.util.ScreenUtil
import com.garvato.baseapi.R

/**
 * 刷新头视图
 */
class ZYRefreshHeader : InternalAbstract, RefreshHeader {

    companion object {
        const val TAG = "ZYRefreshHeader"
        /**
         * At 40 ms per frame, one loop of 25 frames lasts 1000 ms.
         */
        const val FRAME_DURATION = 40 // 每帧动画40ms
    }

    // ImageView用来展示帧动画
    private var imageView: ImageView = ImageView(context)
    // 帧动画
    private var frameAnimation: AnimationDrawable? = null

    // 资源ID数组（按1到25顺序排列）
    private val frameResIds = intArrayOf(
        R.drawable.zy_refresh_1,
        R.drawable.zy_refresh_2,
        R.drawable.zy_refresh_3,
        R.drawable.zy_refresh_4,
        R.drawable.zy_refresh_5,
        R.drawable.zy_refresh_6,
        R.drawable.zy_refresh_7,
        R.drawable.zy_refresh_8,
        R.drawable.zy_refresh_9,
        R.drawable.zy_refresh_10,
        R.drawable.zy_refresh_11,
        R.drawable.zy_refresh_12,
        R.drawable.zy_refresh_13,
        R.drawable.zy_refresh_14,
        R.drawable.zy_refresh_15,
        R.drawable.zy_refresh_16,
        R.drawable.zy_refresh_17,
        R.drawable.zy_refresh_18,
        R.drawable.zy_refresh_19,
        R.drawable.zy_refresh_20,
        R.drawable.zy_refresh_21,
        R.drawable.zy_refresh_22,
        R.drawable.zy_refresh_23,
        R.drawable.zy_refresh_24,
        R.drawable.zy_refresh_25
    )


    /**
     * 程序化创建入口
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, 0) {
        // 设置ImageView布局参数
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Converts 10 dp to pixels, so the gap scales with screen density.
            bottomMargin = ScreenUtil.dip2px(context, 10f);
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        // Shows the first frame before the animation exists, so the header has an image before the
        // first refresh starts.
        imageView.setImageResource(R.drawable.zy_refresh_1)
        addView(imageView, params)
    }

    /**
     * 初始化帧动画（在需要时创建）
     */
    private fun initFrames() {
        // The drawable is built lazily and only once, so frames are loaded on the first refresh
        // only and later calls reuse them.
        if (frameAnimation == null) {
            frameAnimation = AnimationDrawable()
            // 按顺序添加每一帧
            frameResIds.forEach { resId ->
                val drawable = ContextCompat.getDrawable(context, resId)!!
                frameAnimation!!.addFrame(drawable, FRAME_DURATION)
            }
            imageView.setImageDrawable(frameAnimation)
            // Looping is turned on, so the animation repeats until onStateChanged stops it.
            frameAnimation!!.isOneShot = false
        }
    }

    /**
     * 启动动画
     */
    private fun startAnimation() {
        initFrames()
        // initFrames has just made sure frameAnimation is non-null.
        frameAnimation!!.start()
    }

    /**
     * 停止动画
     */
    private fun stopAnimation() {
        // Does nothing if the animation was never built, for example when the state returns to
        // None before any refresh started.
        frameAnimation?.let { it.stop() }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        startAnimation()
    }

    /**
     * 刷新状态变化时的回调
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Only the return to None stops the animation, and intermediate states leave it running.
        if (newState == RefreshState.None) {
            stopAnimation()
        }
    }

    /**
     * 刷新完成回调
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // SmartRefreshLayout uses this value as the delay in milliseconds before it closes the
        // header after finishing.
        return 500
    }
}
