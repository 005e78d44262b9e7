package core.user.bean;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.user.bean.ZyUserInfo;

/**
 * A user's profile as the server has it.
 */
public class QueryUserInfoResult extends BaseEntity {
    public ZyUserInfo data;

    @Override
    public String toString() {
        return "QueryUserInfoResult{data=" + data + ", result=" + result + ", msg='" + msg + "'}";
    }
}
