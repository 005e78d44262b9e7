/*
 * Room states; the room-list query assigns Pairing, IDLE or WAITING.
 */
package core.fastdateroom.bean

enum class ChatRoomState {
    Pairing, IDLE, EMPTY, WAITING
}
