/*
 * Holds a list of per-user entries parsed from a response, next to the result code and message it
 * shares with BaseEntity. Each DataBean carries one user's profile fields (avatar, nick, uid,
 * yyno) and their intimacy and superLike counters, which are read and written only through plain
 * getters and setters. Both toString methods print every field for logging.
 */
package core.im.bean;

import android.support.annotation.Keep;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
public class ImUserInfoBean extends BaseEntity {
    /**
     * May be null if the response carried no data; getData returns it as is, with no copy and no
     * empty-list fallback.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Appends the inherited result and msg after the list, so one log line shows both the status
     * and each entry through DataBean.toString.
     */
    @Override
    public String toString() {
        return "ImUserInfoBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Keep
    public static class DataBean {
        private String avatar;
        /**
         * intimacy, maxIntimacy and totalIntimacy are independent ints, and nothing here checks
         * that intimacy stays within maxIntimacy.
         */
        private int intimacy;
        private int maxIntimacy;
        private String nick;
        private int superLike;
        private int totalIntimacy;//总亲密度
        private long uid;
        private long yyno;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public int getMaxIntimacy() {
            return maxIntimacy;
        }

        public void setMaxIntimacy(int maxIntimacy) {
            this.maxIntimacy = maxIntimacy;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getSuperLike() {
            return superLike;
        }

        public void setSuperLike(int superLike) {
            this.superLike = superLike;
        }

        public int getTotalIntimacy() {
            return totalIntimacy;
        }

        public void setTotalIntimacy(int totalIntimacy) {
            this.totalIntimacy = totalIntimacy;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getYyno() {
            return yyno;
        }

        public void setYyno(long yyno) {
            this.yyno = yyno;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "avatar='" + avatar + '\'' +
                    ", intimacy=" + intimacy +
                    ", maxIntimacy=" + maxIntimacy +
                    ", nick='" + nick + '\'' +
                    ", superLike=" + superLike +
                    ", totalIntimacy=" + totalIntimacy +
                    ", uid=" + uid +
                    ", yyno=" + yyno +
                    '}';
        }
    }
}
