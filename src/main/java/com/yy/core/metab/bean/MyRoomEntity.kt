/*
 * Extends BaseEntity with one nullable MyRoom payload.
 */
package com.yy.core.metab.bean

import com.yy.core.room.protocol.BaseEntity

class MyRoomEntity : BaseEntity() {
    /**
     * Starts null, so callers must check before use.
     */
    var data: MyRoom? = null
}
