/*
 * Models one room-list entry; every field has a default, so it can be built without arguments. The
 * room-list query overwrites roomState from guestCount for counts 0 to 2.
 */
package core.fastdateroom.bean

import android.support.annotation.Keep

import com.yy.core.user.bean.UserInterestEntity

@Keep
data class ChatRoomItem(
        var roomName: String = "",
        var roomState: ChatRoomState = ChatRoomState.IDLE,
        var uid: Long = 0,
        var yyNo: Long = 0,
        var avatar: String = "",
        var gender: Int = 1,
        var nick: String = "",
        var age: Int = 18,
        var location: String = "火星",
        var constellation: String = "",
        var interest: List<UserInterestEntity?>? = null,
        var topSid: Long = 0,
        var subSid: Long = 0,
        var guestCount: Int = 0
)
