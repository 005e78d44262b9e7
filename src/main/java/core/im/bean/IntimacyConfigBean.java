/*
 * Holds the unlock configuration from a response: one UnlockBean of int thresholds, plus the
 * inherited result and msg, all printed by toString.
 */
package core.im.bean;

import android.support.annotation.Keep;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class IntimacyConfigBean extends BaseEntity {
    /**
     * Stays null until assigned, so check it before reading any threshold.
     */
    public UnlockBean unlock;//亲密度解锁功能配置

    @Override
    public String toString() {
        return "IntimacyConfigBean{" +
                "unlock=" + unlock +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Keep
    public static class UnlockBean {
        public int img;//解锁发送图片功能的亲密度
        public int chat;//解锁发送聊天功能的亲密度
        public int cp;

        @Override
        public String toString() {
            return "UnlockBean{" +
                    "img=" + img +
                    ", chat=" + chat +
                    ", cp=" + cp +
                    '}';
        }
    }
}
