/*
 * Parses a command string as a URI and hands it to NavRestHandler to navigate from the given
 * Activity, logging every call. Empty messages are dropped, and any exception from parsing or
 * navigating is logged, not rethrown.
 */
package com.yy.mobile.plugin.dreamerhome.skip

import android.app.Activity
import android.net.Uri
import com.yy.mobile.plugin.dreamerhome.utils.NavRestHandler
import com.yy.mobile.util.log.Logger2

/**
 * 处理跳转命令
 */
object SkipLink {

    const val TAG = "SkipLink"

    fun skipCmd(msg: String, context: Activity) {
        Logger2.info(TAG, "skipCmd msg = $msg")
        if (msg.isEmpty()) {
            return
        }
        try {
            NavRestHandler.getInstance().navigate(context, Uri.parse(msg))
        } catch (e: Exception) {
            Logger2.error(TAG, e)
        }
    }
}
