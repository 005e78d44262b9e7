/*
 * Declares the IM calls as annotated methods. @SmartUri methods send a request identified by max,
 * minReq and minRsp and return an Observable of the reply bean. @SmartBroadCast methods register a
 * SmartObserverResult for pushes identified by max and minRsp, and return a String. @SmartJson
 * marks the string parameters that the delegate pairs with a ParamEntity.
 */
package core.im

import com.yy.core.like.bean.LikeMeInfoBean
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.core.yyp.smart.anotation.SmartBroadCast
import com.yy.core.yyp.smart.anotation.SmartJson
import com.yy.core.yyp.smart.anotation.SmartUri

import core.im.bean.ImUserInfoBean
import core.im.bean.IntimacyChageBean
import core.im.bean.IntimacyConfigBean
import core.im.bean.UnReadBean

import io.reactivex.Observable

/**
 * Every method targets max 301. Each request pairs a minReq with a minRsp, and these numbers
 * must match the ones hard-coded in IImService$$Delegate.
 */
interface IImService {

    /**
     * 拿到亲密度配置列表
     */
    @SmartUri(max = 301, minReq = 299, minRsp = 300)
    fun getIntimacyConfig(): Observable<IntimacyConfigBean>

    /**
     * 亲密度监听
     */
    @SmartBroadCast(max = 301, minRsp = 231)
    fun observeIntimacyChange(observerResult: SmartObserverResult<IntimacyChageBean>): String

    /**
     * 获取IM用户信息
     */
    @SmartUri(max = 301, minReq = 217, minRsp = 218)
    fun getImUserInfo(@SmartJson jsonData: String): Observable<ImUserInfoBean>

    /**
     * 拿到喜欢我的列表
     */
    @SmartUri(max = 301, minReq = 219, minRsp = 220)
    fun getLikeMeInfo(@SmartJson jsonData: String): Observable<LikeMeInfoBean>

    /**
     * 监听IM的喜欢我的列表
     */
    @SmartBroadCast(max = 301, minRsp = 229)
    fun observeLikeMe(observerResult: SmartObserverResult<LikeMeInfoBean.LikeMeDataBean>): String

    /**
     * 获取未读消息数量
     */
    @SmartUri(max = 301, minReq = 221, minRsp = 222)
    fun getUnReadInfo(): Observable<UnReadBean>

    /**
     * This undocumented query is identified only by the pair 223 and 224. Its reply comes back
     * typed as the base BaseEntity, so callers work with that type.
     */
    @SmartUri(max = 301, minReq = 223, minRsp = 224)
    fun queryEntity(@SmartJson jsonData: String): Observable<BaseEntity>

}
