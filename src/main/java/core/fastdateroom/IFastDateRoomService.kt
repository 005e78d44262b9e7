package core.fastdateroom

import com.yy.core.yyp.smart.anotation.SmartUri

import core.fastdateroom.eventargs.QueryFastDateMainPageAdListArgs
import core.fastdateroom.eventargs.QueryFastDateRoomLiveListArgs

import io.reactivex.Observable

/**
 * These max, minReq and minRsp numbers must match those repeated in
 * IFastDateRoomService$$Delegate.
 */
interface IFastDateRoomService {

    @SmartUri( max = 301, minReq = 421, minRsp = 422)
    fun queryFastDateRoomLiveList(): Observable<QueryFastDateRoomLiveListArgs>


    @SmartUri( max = 301, minReq = 425, minRsp = 426)
    fun queryFastDateMainPageAdList(): Observable<QueryFastDateMainPageAdListArgs>
}
