package com.yy.common.Image;

import android.content.Context;

/**
 * 加载图片 类 加载图片的框架必须实现该接口
 */
public interface BaseImageLoaderStrategy<T extends ImageConfig> {

    /**
     * 加载图片
     */
    void loadImage(Context context, T config);
}
