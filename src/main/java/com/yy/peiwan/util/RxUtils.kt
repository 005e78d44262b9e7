/*
 * Builds RxJava error consumers that log a throwable under a tag and an optional sub-tag, for
 * subscribers to pass as error handlers.
 */
package com.yy.peiwan.util

import com.yy.mobile.util.log.Logger2
import io.reactivex.functions.Consumer

class RxUtils {

    companion object {

        @JvmStatic
        fun errorConsumer(tag: String): Consumer<in Throwable> {
            // The one-argument form delegates with an empty sub-tag.
            return errorConsumer(tag, "")
        }

        @JvmStatic
        fun errorConsumer(tag: String, subTag: String?): Consumer<in Throwable> {
            return Consumer<Throwable> { e ->
                Logger2.error(tag, subTag, e)
            }
        }
    }
}
