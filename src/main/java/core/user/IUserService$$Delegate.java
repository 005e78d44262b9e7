/*
 * Implements IUserService by filling a WrapperMethod for each call and handing it to
 * SmartFlyperDelegate.invoke. The Observable returned by invoke is cast to the declared type. The
 * max, minReq and minRsp values set here are the same as in the interface's @SmartUri annotations,
 * so a change to one must be made to the other as well.
 */
package core.user;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import core.user.bean.QueryUserInfoResult;
import core.user.bean.UserAllInterests;
import io.reactivex.Observable;

public class IUserService$$Delegate implements IUserService {

    @Override
    public Observable<UserAllInterests> queryInterestLabel() {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = 201;
        wrapperMethod.minRsp = 202;
        // returnTypeParam names the class the reply is read into; it has to agree with the cast on
        // the return line.
        wrapperMethod.returnTypeParam = UserAllInterests.class;
        // No parameters, so params and args are both empty arrays.
        wrapperMethod.params = new ParamEntity[0];
        wrapperMethod.args = new Object[0];
        return (Observable<UserAllInterests>) SmartFlyperDelegate.invoke(wrapperMethod);
    }

    @Override
    public Observable<QueryUserInfoResult> queryUserInfo(String jsonData) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = 203;
        wrapperMethod.minRsp = 204;
        wrapperMethod.returnTypeParam = QueryUserInfoResult.class;
        // One JSON parameter. Each params entry describes the value at the same index in args, so
        // the two arrays must stay paired and of equal length.
        wrapperMethod.params = new ParamEntity[] {new ParamEntity(ParamEntity.TYPE_JSON, "")};
        wrapperMethod.args = new Object[] {jsonData};
        return (Observable<QueryUserInfoResult>) SmartFlyperDelegate.invoke(wrapperMethod);
    }

    @Override
    public Observable<BaseEntity> updateUserInfo(String jsonData) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = 205;
        wrapperMethod.minRsp = 206;
        wrapperMethod.returnTypeParam = BaseEntity.class;
        wrapperMethod.params = new ParamEntity[] {new ParamEntity(ParamEntity.TYPE_JSON, "")};
        wrapperMethod.args = new Object[] {jsonData};
        return (Observable<BaseEntity>) SmartFlyperDelegate.invoke(wrapperMethod);
    }
}
