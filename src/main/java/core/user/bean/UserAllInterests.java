package core.user.bean;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

/**
 * Every interest label the server offers, each with its category (typeName) and its background
 * picture.
 */
public class UserAllInterests extends BaseEntity {
    public List<DataEntity> data;

    public static class DataEntity {
        public long id;
        public String interestName;
        public String typeName;
        public String background;

        @Override
        public String toString() {
            return "DataEntity{id=" + id + ", interestName='" + interestName + "', typeName='" + typeName + "'}";
        }
    }

    @Override
    public String toString() {
        return "UserAllInterests{data=" + data + ", result=" + result + ", msg='" + msg + "'}";
    }
}
