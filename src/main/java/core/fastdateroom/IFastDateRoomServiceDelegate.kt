/*
 * Implements IFastDateRoomService by hand, one method per request. Each method fills a
 * WrapperMethod with the URI numbers and result class, attaches empty argument arrays, and hands
 * it to SmartFlyperDelegate.invoke. That call's result is returned as the typed Observable.
 */
package core.fastdateroom

import com.yy.core.yyp.smart.ParamEntity
import com.yy.core.yyp.smart.SmartFlyperDelegate
import com.yy.core.yyp.smart.WrapperMethod

import core.fastdateroom.eventargs.QueryFastDateMainPageAdListArgs
import core.fastdateroom.eventargs.QueryFastDateRoomLiveListArgs

import io.reactivex.Observable

open class `IFastDateRoomService$$Delegate` : IFastDateRoomService {

    override fun queryFastDateRoomLiveList(): Observable<QueryFastDateRoomLiveListArgs> {

        // The values 301, 421 and 422 equal the @SmartUri values on queryFastDateRoomLiveList, and
        // returnTypeParam names the class the result stream is typed as.
        val wrapperMethod = WrapperMethod().apply {
            max = 301
            minReq = 421
            minRsp = 422
            returnTypeParam = QueryFastDateRoomLiveListArgs::class.java
        }
        // The service method takes no parameters, so both arrays are empty.
        val params = arrayOf<ParamEntity>()
        wrapperMethod.args = arrayOf()
        wrapperMethod.params = params
        // Unchecked cast: the Observable type argument is not verified at runtime.
        return SmartFlyperDelegate.invoke(wrapperMethod)
                as Observable<QueryFastDateRoomLiveListArgs>
    }

    /**
     * The pattern is identical apart from 425/426 and the ad-list result class.
     */
    override fun queryFastDateMainPageAdList(): Observable<QueryFastDateMainPageAdListArgs> {
        val wrapperMethod = WrapperMethod().apply {
            max = 301
            minReq = 425
            minRsp = 426
            returnTypeParam = QueryFastDateMainPageAdListArgs::class.java
        }
        val params = arrayOf<ParamEntity>()
        wrapperMethod.args = arrayOf()
        wrapperMethod.params = params
        return SmartFlyperDelegate.invoke(wrapperMethod)
                as Observable<QueryFastDateMainPageAdListArgs>
    }


}
