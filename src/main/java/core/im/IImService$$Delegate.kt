/*
 * Implements IImService by packing each call into a new WrapperMethod, passing it to
 * SmartFlyperDelegate.invoke and casting what comes back. Request methods copy max, minReq and
 * minRsp from the matching @SmartUri in IImService. They pass their JSON string, if any, as the
 * only arg and set returnTypeParam to the bean the Observable emits. Observer methods set
 * smartBroadcast, copy only max and minRsp from @SmartBroadCast, pass the SmartObserverResult as
 * the arg and return a String. Every number here must be edited together with its annotation in
 * IImService.
 */
package core.im

import com.yy.core.like.bean.LikeMeInfoBean
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.ParamEntity
import com.yy.core.yyp.smart.SmartFlyperDelegate
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.core.yyp.smart.WrapperMethod

import core.im.bean.ImUserInfoBean
import core.im.bean.IntimacyChageBean
import core.im.bean.IntimacyConfigBean
import core.im.bean.UnReadBean

import io.reactivex.Observable

/**
 * Delegate implementation of IImService that forwards every call to SmartFlyperDelegate.
 */
class `IImService$$Delegate` : IImService {
    /**
     * 拿到亲密度配置列表
     */
    override fun getIntimacyConfig(): Observable<IntimacyConfigBean> {
        // The class has no fields, and each call builds its own WrapperMethod.
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        wrapperMethod.minReq = 299
        // The numbers 299 and 300 mirror @SmartUri on getIntimacyConfig.
        wrapperMethod.minRsp = 300
        wrapperMethod.args = arrayOf<Any>()
        // With no arguments, args and params are both empty, so their lengths still match.
        wrapperMethod.params = arrayOfNulls(0)
        // returnTypeParam names the bean the delegate should produce. The generic cast below is
        // unchecked, so this class must match the Observable's type argument.
        wrapperMethod.returnTypeParam = IntimacyConfigBean::class.java
        return SmartFlyperDelegate.invoke(wrapperMethod) as Observable<IntimacyConfigBean>
    }

    /**
     * 获取IM用户信息
     */
    override fun getImUserInfo(jsonData: String): Observable<ImUserInfoBean> {
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        wrapperMethod.minReq = 217
        wrapperMethod.minRsp = 218
        wrapperMethod.args = arrayOf<Any>(jsonData)
        // The JSON string is the single arg, paired with one ParamEntity(2, ""). It is built the
        // same way for every @SmartJson parameter in this class, which keeps args and params
        // index-aligned.
        wrapperMethod.params = arrayOf(ParamEntity(2, ""))
        wrapperMethod.returnTypeParam = ImUserInfoBean::class.java
        return SmartFlyperDelegate.invoke(wrapperMethod) as Observable<ImUserInfoBean>
    }

    /**
     * 拿到喜欢我的列表
     */
    override fun getLikeMeInfo(jsonData: String): Observable<LikeMeInfoBean> {
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        wrapperMethod.minReq = 219
        wrapperMethod.minRsp = 220
        // This method has the same shape as getImUserInfo, using the pair 219 and 220 from its
        // @SmartUri.
        wrapperMethod.args = arrayOf<Any>(jsonData)
        wrapperMethod.params = arrayOf(ParamEntity(2, ""))
        wrapperMethod.returnTypeParam = LikeMeInfoBean::class.java
        return SmartFlyperDelegate.invoke(wrapperMethod) as Observable<LikeMeInfoBean>
    }

    /**
     * 获取未读消息数量
     */
    override fun getUnReadInfo(): Observable<UnReadBean> {
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        wrapperMethod.minReq = 221
        wrapperMethod.minRsp = 222
        // There are no arguments here, as in getIntimacyConfig, and the pair 221 and 222 comes
        // from @SmartUri.
        wrapperMethod.args = arrayOf<Any>()
        wrapperMethod.params = arrayOfNulls(0)
        wrapperMethod.returnTypeParam = UnReadBean::class.java
        return SmartFlyperDelegate.invoke(wrapperMethod) as Observable<UnReadBean>
    }

    override fun queryEntity(jsonData: String): Observable<BaseEntity> {
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        wrapperMethod.minReq = 223
        wrapperMethod.minRsp = 224
        wrapperMethod.args = arrayOf<Any>(jsonData)
        wrapperMethod.params = arrayOf(ParamEntity(2, ""))
        // queryEntity has no doc comment. Its pair 223 and 224 matches its @SmartUri, and the
        // reply is requested as the base BaseEntity class.
        wrapperMethod.returnTypeParam = BaseEntity::class.java
        return SmartFlyperDelegate.invoke(wrapperMethod) as Observable<BaseEntity>
    }

    /**
     * 亲密度监听
     */
    override fun observeIntimacyChange(observerResult: SmartObserverResult<IntimacyChageBean>): String {
        // Broadcasts set no minReq, and minRsp carries the minRsp value from @SmartBroadCast.
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        wrapperMethod.minRsp = 231
        wrapperMethod.args = arrayOf<Any>(observerResult)
        // One null slot keeps params the same length as args, because the observer argument gets
        // no ParamEntity.
        wrapperMethod.params = arrayOfNulls(1)
        wrapperMethod.smartBroadcast = true
        // paramsTypes is the type delivered to observerResult, while returnTypeParam describes
        // the String this call returns.
        wrapperMethod.paramsTypes = IntimacyChageBean::class.java
        wrapperMethod.returnTypeParam = String::class.java
        return SmartFlyperDelegate.invoke(wrapperMethod) as String
    }

    /**
     * 监听IM的喜欢我的列表
     */
    override fun observeLikeMe(observerResult: SmartObserverResult<LikeMeInfoBean.LikeMeDataBean>):
            String {
        val wrapperMethod = WrapperMethod()
        wrapperMethod.max = 301
        // The value 229 comes from @SmartBroadCast on observeLikeMe. As with
        // observeIntimacyChange, no minReq is set.
        wrapperMethod.minRsp = 229
        wrapperMethod.args = arrayOf<Any>(observerResult)
        wrapperMethod.params = arrayOfNulls(1)
        wrapperMethod.smartBroadcast = true
        // observerResult receives the nested LikeMeDataBean, not LikeMeInfoBean itself.
        wrapperMethod.paramsTypes = LikeMeInfoBean.LikeMeDataBean::class.java
        wrapperMethod.returnTypeParam = String::class.java
        // The String is returned exactly as the delegate produces it.
        return SmartFlyperDelegate.invoke(wrapperMethod) as String
    }


}
