package com.yy.peiwan.events;

import com.yy.core.room.protocol.BaseEntity;

/**
 * The answer to a report of a person or a chat: result 0 is success.
 */
public class OnReportPersonOrImEventArgs {

    public BaseEntity data;

    public OnReportPersonOrImEventArgs(BaseEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OnReportPersonOrImEventArgs{data=" + data + "}";
    }
}
