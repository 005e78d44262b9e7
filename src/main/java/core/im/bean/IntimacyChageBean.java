/*
 * Carries an intimacy update between two users, uid and peerUid, with the value for their single
 * chat and the overall total, plus the inherited result and msg; toString prints all of them.
 */
package core.im.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class IntimacyChageBean extends BaseEntity {
    public long uid;
    public long peerUid;
    public int intimacy;//单个聊天亲密度
    public int totalIntimacy;//总亲密度

    @Override
    public String toString() {
        return "IntimacyChageBean{" +
                "uid=" + uid +
                ", peerUid=" + peerUid +
                ", intimacy=" + intimacy +
                ", totalIntimacy=" + totalIntimacy +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
