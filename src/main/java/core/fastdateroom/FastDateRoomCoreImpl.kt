/*
 * Fetches the fast-date ad list and room list through a service proxy obtained from SmartFlyper.
 * The ad list passes through unchanged. The room list is mapped so that each ChatRoomItem's
 * roomState is rewritten in place from its guestCount before subscribers see it. Both queries hand
 * back Observables, so nothing runs until subscription.
 */
package core.fastdateroom

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.core.base.BaseApiImpl
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.log.Logger2

import core.fastdateroom.bean.ChatRoomItem
import core.fastdateroom.bean.ChatRoomState
import core.fastdateroom.eventargs.QueryFastDateMainPageAdListArgs
import core.fastdateroom.eventargs.QueryFastDateRoomLiveListArgs

import com.ycloud.utils.FP

import io.reactivex.Observable

@DartsRegister(dependent = IFastDateRoomCore::class)
class FastDateRoomCoreImpl : BaseApiImpl(), IFastDateRoomCore {

    companion object {
        const val TAG = "FastDateRoomCoreImpl"
    }

    /**
     * The proxy is requested from SmartFlyper on every call, and its Observable is returned
     * without further processing.
     */
    override fun queryFastDateMainPageAdList(): Observable<QueryFastDateMainPageAdListArgs> {
        return SmartFlyper.getInstance()
                .create(IFastDateRoomService::class.java)
                .queryFastDateMainPageAdList()
    }


    override fun queryFastDateRoomLiveList(): Observable<QueryFastDateRoomLiveListArgs> {

        Logger2.info(TAG, "queryFastDateRoomLiveList")

        return SmartFlyper.getInstance().create(IFastDateRoomService::class.java)
                .queryFastDateRoomLiveList()
                .map {
                    // derive each room's state from its guest count
                    Logger2.info(TAG, "queryFastDateRoomLiveList resultSize=${it.data?.size}")
                    // The forEach below also guards against a null list, so an empty or missing
                    // list passes through untouched.
                    if (!FP.empty(it.data)) {
                        it.data?.forEach { item: ChatRoomItem ->
                            when (item.guestCount) {
                                0 -> {
                                    item.roomState = ChatRoomState.IDLE
                                }
                                1 -> {
                                    item.roomState = ChatRoomState.WAITING
                                }
                                2 -> {
                                    item.roomState = ChatRoomState.Pairing
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    // The same args object is emitted, its items mutated rather than copied.
                    return@map it
                }
    }

}
