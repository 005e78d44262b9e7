package core.fastdateroom

import com.yy.core.yyp.smart.anotation.SmartUri

import core.fastdateroom.eventargs.QueryFastDateMainPageAdListArgs
import core.fastdateroom.eventargs.QueryFastDateRoomLiveListArgs

import io.reactivex.Observable

/**
 * These serviceType, requestType and responseType numbers must match those repeated in
 * IFastDateRoomService$$Delegate.
 */
interface IFastDateRoomService {

    @SmartUri( serviceType = 301, requestType = 421, responseType = 422)
    fun queryFastDateRoomLiveList(): Observable<QueryFastDateRoomLiveListArgs>


    @SmartUri( serviceType = 301, requestType = 425, responseType = 426)
    fun queryFastDateMainPageAdList(): Observable<QueryFastDateMainPageAdListArgs>
}
