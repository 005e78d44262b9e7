/*
 * Groups interest labels under a category name. Both fields are set only in the constructor, and
 * the list is stored without a copy, so later changes to it show through getTagList.
 */
package com.yy.core.profile.bean;

import com.yy.core.user.bean.UserInterestEntity;

import java.util.List;

/**
 * One category of interest labels: its name and its labels.
 */
public class TagCategoryBean {
    private String categoryName;
    private List<UserInterestEntity> tagList;

    public TagCategoryBean(String categoryName, List<UserInterestEntity> tagList) {
        this.categoryName = categoryName;
        this.tagList = tagList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<UserInterestEntity> getTagList() {
        return tagList;
    }
}
