/*
 * Declares, on top of IBaseCore, a call that reads a timestamp and a call that refreshes it.
 */
package com.yy.core.share;

import com.garvato.core.IBaseCore;

/**
 * 作用域: 分享
 */
public interface IShareInfoCore extends IBaseCore {

	long getTimestamp();

	void refresh();
}
