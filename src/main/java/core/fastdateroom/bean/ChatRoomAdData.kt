/*
 * A banner entry with an id, picture and link, all non-null.
 */
package core.fastdateroom.bean

import android.support.annotation.Keep

@Keep
data class ChatRoomAdData(
        var bannerId: Long,
        var bannerPic: String,
        var bannerLink: String
)
