package core.fastdateroom

import com.garvato.core.IBaseCore

import core.fastdateroom.eventargs.QueryFastDateMainPageAdListArgs
import core.fastdateroom.eventargs.QueryFastDateRoomLiveListArgs

import io.reactivex.Observable

/**
 * Both queries return Observable streams; the room list arrives with each item's roomState already
 * derived.
 */
interface IFastDateRoomCore : IBaseCore {

    /**
     * 获取FastDate房间主页广告位
     */
    fun queryFastDateMainPageAdList(): Observable<QueryFastDateMainPageAdListArgs>

    /**
     * 获取FastDate房间主页列表
     */
    fun queryFastDateRoomLiveList(): Observable<QueryFastDateRoomLiveListArgs>
}
