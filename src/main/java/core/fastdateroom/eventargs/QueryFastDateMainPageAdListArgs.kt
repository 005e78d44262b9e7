/*
 * Holds the optional list of ChatRoomAdData from a BaseEntity result, and toString prints it even
 * when null.
 */
package core.fastdateroom.eventargs

import com.yy.core.room.protocol.BaseEntity

import core.fastdateroom.bean.ChatRoomAdData

class QueryFastDateMainPageAdListArgs : BaseEntity() {

    var data: List<ChatRoomAdData>? = null

    override fun toString(): String {
        return "QueryFastDateMainPageAdListArgs(data=$data)"
    }
}
