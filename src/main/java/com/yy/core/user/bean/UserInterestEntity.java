package com.yy.core.user.bean;

import java.io.Serializable;

/**
 * One interest label a user has chosen: the label's id and name.
 */
public class UserInterestEntity implements Serializable {
    public long id;
    public String interestName;
    /** The label's kind: 1 a game, otherwise entertainment. */
    public long typeId;

    public UserInterestEntity() {
    }

    public UserInterestEntity(long id, String interestName) {
        this.id = id;
        this.interestName = interestName;
    }

    @Override
    public String toString() {
        return "UserInterestEntity{id=" + id + ", interestName='" + interestName + "'}";
    }
}
