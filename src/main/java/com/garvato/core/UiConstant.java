/*
 * Collects the string keys, command names and small option numbers that screens pass to one
 * another, so the sender and the receiver share one constant instead of literal text.
 */
package com.garvato.core;

public class UiConstant {

    public final static String extraCmd = "extra_cmd";
    public final static String extraBean = "extra_bean";
    public final static String extraList = "extra_list";
    public final static String extraManagerList = "extra_manager_list";
    public final static String extraCategoryList = "extra_category_list";
    public final static String extraCategory = "extra_category";
    public final static String extraNeedMoney = "extra_need_money";
    public final static String extraPeiInfo = "extra_pei_info";
    public final static String extraUid = "extra_uid";
    public final static String extraCategoryId = "extra_category_id";
    public final static String extraCategoryName = "extra_category_name";
    public final static String extraCouponId = "extra_coupon_id";
    public final static String extraHonorInfo = "extra_honor_info";
    public final static String extraPosition = "extra_position";
    /**
     * Holds the same string as extraHonorInfo, so both constants name one and the same entry.
     */
    public final static String extraHonorInfo2 = "extra_honor_info";
    public final static String extraNickName = "extra_nick_name";
    public final static String extraAvatarUrl = "extra_avatar_url";
    public final static String extraDefaultText = "extra_default-text";
    public final static String extraTitle = "extra_title";
    public final static String extraForceGetData = "extra_force_get_data";
    public final static String extraSex = "extra_sex";
    public final static String extraImpress = "extra_impress";
    public final static String extraImpressList = "extra_impress_list";
    public final static String extraVideoPosition = "EXTRA_VIDEO_POSITION";
    public final static String extraUserType = "extra_user_type";

    /**
     * These values are upper case, unlike most keys above, and keys match as exact strings, so
     * read them through the constant rather than retyping the text.
     */
    public final static String extraUfrom = "EXTRA_UFROM";
    public final static String extraOtherUfrom = "EXTRA_OTHER_UFROM";
    //一些启动activity时 主要的key
    public final static String keyExtraType = "KEY_EXTRA_TYPE";
    public final static String keyShowBindPhone= "KEY_SHOW_BIND_PHONE";


    public final static String extraStatisticUfrom = "EXTRA_STATISTIC_UFROM";

    /**
     * Option numbers run from 1 to 4 and then jump to 9; no constants exist for 5 to 8.
     */
    public final static int optionOne = 1;
    public final static int optionTwo = 2;
    public final static int optionThree = 3;
    public final static int optionFour = 4;
    public final static int optionNine = 9;

    /**
     * Command strings are distinct texts, so a receiver can tell them apart by string equality.
     */
    public final static String cmdFinish = "cmd_finish";

    public final static String cmdRestoreWeb = "cmd_restore_web";
    public final static String cmdRestoreNative = "cmd_restore_native";
    public final static String cmdToChannelList = "cmd_to_channel_list";
    public final static String cmdToMomentTab = "cmd_to_moment_tab";

    public final static String extraDefaultChatText = "extra_default_chat_text";
}
