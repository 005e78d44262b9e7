/*
 * Declares location services: one-off requests, repeating updates that stopLocationUpdates ends,
 * and reads of a cached LocationCache. hasLocationCache(accuracy) is meant to be called before
 * getLocation(timeout, accuracy) so the caller can decide whether to show a dialog.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;

public interface ILocationCore extends IBaseCore {

    void requestLocation();

    /**
     * 获取最新位置信息
     *
     * @param delayTime         指定时长一直刷新延时
     * @param accuracy          当前位置精度
     */
    public void updateLocation(long delayTime, int accuracy);


    /**
     * 停止检查实时位置,释放资源
     */
    public void stopLocationUpdates();


    public LocationCache getLastLocation();

    /**
     * 调用getLocation前调用hasLocationCache方法，看是否需要弹窗
     */
    LocationCache getLocation(long timeout, int accuracy);

    LocationCache getCachedLocation();

    void clearLocationCache();

    /**
     * 判断是否有缓存
     */
    boolean hasLocationCache(int accuracy);

}
