package core.user;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartUri;

import core.user.bean.QueryUserInfoResult;
import core.user.bean.UserAllInterests;
import io.reactivex.Observable;

/**
 * The user service: the interest labels on offer, and a user's profile (read by uid; written as
 * the ZyUserInfo JSON by its owner).
 */
public interface IUserService {

    @SmartUri(max = 301, minReq = 201, minRsp = 202)
    Observable<UserAllInterests> queryInterestLabel();

    @SmartUri(max = 301, minReq = 203, minRsp = 204)
    Observable<QueryUserInfoResult> queryUserInfo(@SmartJson String jsonData);

    @SmartUri(max = 301, minReq = 205, minRsp = 206)
    Observable<BaseEntity> updateUserInfo(@SmartJson String jsonData);
}
