/*
 * Exposes tiny-video settings: enable, preload, debug and autoplay flags, a config URL, a version
 * string, and a switch returned as a boxed Boolean.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;

public interface ITinyVideoConfigCore extends IBaseCore{

    boolean isTinyVideoEnabled();
    boolean isTinyVideoPreloadEnabled();
    String getTinyVideoConfigUrl();
    Boolean getTinyVideoSwitch();
    String getTinyVideoVersion();
    boolean isTinyVideoDebugEnabled();
    boolean isTinyVideoAutoPlay();

}
