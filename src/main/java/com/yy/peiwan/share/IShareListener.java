/*
 * Share lifecycle callbacks; success also reports the channel used.
 */
package com.yy.peiwan.share;

public interface IShareListener {
    void onShareStart();
    void onShareCancel();
    void onShareFail();
    void onShareSuccess(String channel);
}
