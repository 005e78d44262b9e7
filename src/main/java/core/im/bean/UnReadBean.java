/*
 * Wraps the unread counts returned with a result and msg; UnReadDataBean holds separate
 * superUnread and mutualUnread ints behind plain accessors.
 */
package core.im.bean;

import android.support.annotation.Keep;

import com.yy.core.room.protocol.BaseEntity;

@Keep
public class UnReadBean extends BaseEntity {
    /**
     * Can be null, and toString then prints data=null; UnReadDataBean has no toString of its own,
     * so a non-null value prints in the default class-name-and-hash form.
     */
    private UnReadDataBean data;

    public UnReadDataBean getData() {
        return data;
    }

    public void setData(UnReadDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UnReadBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Keep
    public static class UnReadDataBean {
        private int superUnread;
        private int mutualUnread;

        public int getSuperUnread() {
            return superUnread;
        }

        public void setSuperUnread(int superUnread) {
            this.superUnread = superUnread;
        }

        public int getMutualUnread() {
            return mutualUnread;
        }

        public void setMutualUnread(int mutualUnread) {
            this.mutualUnread = mutualUnread;
        }
    }
}
