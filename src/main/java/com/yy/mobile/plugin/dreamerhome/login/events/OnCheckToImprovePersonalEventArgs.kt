/*
 * Carries a user's nickname, avatar, gender code and new-user flag as an event payload; every
 * field is mutable, isNewUser defaults to false, and toString prints all four.
 */
package com.yy.mobile.plugin.dreamerhome.login.events

class OnCheckToImprovePersonalEventArgs(
        /**
         * 用户昵称
         */
        var userName: String?,
        /**
         * 用户头像
         */
        var userIcon: String?,
        /**
         * 性别，0:女，1:男
         */
        var gender: Int,

        /**
         * 是否新用户
         */
        var isNewUser: Boolean = false

) {
    override fun toString(): String {
        return "OnCheckToImprovePersonalEventArgs(userName=$userName, userIcon=$userIcon, gender=$gender, isNewUser=$isNewUser)"
    }
}
