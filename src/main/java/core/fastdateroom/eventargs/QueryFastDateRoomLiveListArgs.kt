/*
 * Holds the optional list of ChatRoomItem from a BaseEntity result, and toString prints it even
 * when null.
 */
package core.fastdateroom.eventargs

import com.yy.core.room.protocol.BaseEntity

import core.fastdateroom.bean.ChatRoomItem

class QueryFastDateRoomLiveListArgs : BaseEntity() {

    var data: List<ChatRoomItem>? = null

    override fun toString(): String {
        return "QueryFastDateRoomLiveListArgs(data=$data)"
    }

}
