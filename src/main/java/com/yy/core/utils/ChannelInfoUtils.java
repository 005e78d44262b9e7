/*
 * Turns raw channel records, each a set of byte fields read by numeric key, into a two-level tree
 * of ChannelInfo objects, and keeps a current-channel ChannelInfo in step with that tree.
 * updateTopChannels builds the top-level entries from records whose parent value is "0" or the top
 * sid. addSubChannels then hangs every other record under the entry whose subSid matches its
 * parent, and sortChannels orders both levels by descending order. fillChannelInfo copies name,
 * password flag, mode and template from the matching tree node into the current channel, while
 * parseChannelInfo applies wider per-channel settings to both the current channel and the matching
 * node. All methods that read or write ChannelInfo are static synchronized, so they share one
 * class-wide lock and never run at the same time across threads.
 */
package com.yy.core.utils;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.yy.core.channel.ChannelInfo;
import com.yy.mobile.bizmodel.data.ChannelDataRecord;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.NumberParser;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static helpers and no mutable state of its own; the ChannelInfo objects and lists
 * passed in are what each call reads and changes in place.
 */
public class ChannelInfoUtils {

    /**
     * 编辑顶级频道信息
     */
    public static synchronized void updateTopChannels(List<ChannelDataRecord> records
            , ChannelInfo info, List<ChannelInfo> toTopList) {

        String tsid;
        String name;
        String isLinkStr;
        String logo;
        String popMusic;
        String pid;
        String templateid;
        // Each record yields at most one top-level ChannelInfo. Records with an empty value in
        // tsid are skipped, and the rest are kept only when pid is the text "0" or equals
        // info.topSid written in decimal. addSubChannels applies the opposite test, so one record
        // list is split cleanly between the two methods.
        for (ChannelDataRecord data : records) {
            tsid = new String(data.getFieldBytes(257));
            name = new String(data.getFieldBytes(256));
            logo = new String(data.getFieldBytes(292));
            popMusic = new String(data.getFieldBytes(275));
            isLinkStr = new String(data.getFieldBytes(274));
            pid = new String(data.getFieldBytes(262));
            String sitOwner = new String(data.getFieldBytes(263));
            templateid = new String(data.getFieldBytes(8196));
            String order_str = new String(data.getFieldBytes(290));
            if (tsid.equals("")) {
                continue;
            }
            if (pid.equals("0") || pid.equals(String.valueOf(info.topSid))) {
                ChannelInfo channel = new ChannelInfo();
                channel.topASid = info.topASid;
                channel.topSid = info.topSid;

                // With an empty name the entry takes whatever channelTopName the freshly built
                // ChannelInfo already holds, because nothing has set it on this object yet.
                if (TextUtils.isEmpty(name))
                    channel.channelName = channel.channelTopName;
                else
                    channel.channelName = name;

                // tsid cannot be empty here since such records were skipped above, so the parse
                // branch is the one taken.
                if (TextUtils.isEmpty(tsid))
                    channel.subSid = channel.subSid;
                else
                    channel.subSid = NumberParser.parseLong(tsid);

                // Any value other than "0", including an empty one, marks the channel as password
                // protected; "1" and "" both give true.
                channel.hasPassWord = !isLinkStr.equals("0") ? true : false;
                // An empty sit owner inherits info.sitOwner, so the entry falls back to the
                // current channel's value.
                if (TextUtils.isEmpty(sitOwner))
                    channel.sitOwner = info.sitOwner;
                else
                    channel.sitOwner = NumberParser.parseLong(sitOwner);

                if (TextUtils.isEmpty(order_str))
                    channel.order = channel.order;
                else
                    channel.order = NumberParser.parseInt(order_str);

                if (TextUtils.isEmpty(templateid))
                    channel.templateid = channel.templateid;
                else
                    channel.templateid = templateid;

                // The channel type comes from the template type held by TemplateManager, not from
                // the templateid just read from the record.
                setChannelType(channel, TemplateManager.getInstance().getTemplateType());

                // "0" maps to free mode and "1" to admin mode; anything else, including an empty
                // value, falls through to mic-queue mode.
                if (popMusic.equals("0")) {
                    channel.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                } else if (popMusic.equals("1")) {
                    channel.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                } else {
                    channel.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                }

                // A record whose own sid equals the top sid is the root channel. Its name and logo
                // are copied onto both info and the new entry, and an empty value leaves the
                // earlier one in place.
                if (channel.subSid == info.topSid) {
                    if (TextUtils.isEmpty(name))
                        info.channelTopName = info.channelTopName;
                    else
                        info.channelTopName = name;
                    if (TextUtils.isEmpty(logo))
                        info.channelLogo = info.channelLogo;
                    else
                        info.channelLogo = logo;

                    if (TextUtils.isEmpty(name))
                        channel.channelTopName = channel.channelTopName;
                    else
                        channel.channelTopName = name;
                    if (TextUtils.isEmpty(logo))
                        channel.channelLogo = channel.channelLogo;
                    else
                        channel.channelLogo = logo;
                    // The large order puts the root above its siblings once sortChannels sorts by
                    // descending order, provided no sibling carries a larger value.
                    channel.order = 99999999; //根频道排在最前
                    channel.isRootChannel = true;
                }
                Logger2.info("ChannelInfoUtils", "editTopChInfo " + channel.toString());


                // A null toTopList is allowed; the entries are then built and logged but kept
                // nowhere.
                if (null != toTopList) {
                    toTopList.add(channel);
                }
            }
        }
    }

    /**
     * 编辑子频道信息
     */
    public static synchronized void addSubChannels(List<ChannelDataRecord> records
            , ChannelInfo info, List<ChannelInfo> toList) {

        String tsid;
        String name;
        String isLinkStr;
        String logo;
        String popMusic;
        String pid;
        // Only records that updateTopChannels rejects reach the body here: an empty tsid is
        // skipped, and a pid of "0" or the top sid is left to the top-level pass.
        for (ChannelDataRecord data : records) {
            tsid = new String(data.getFieldBytes(257));
            name = new String(data.getFieldBytes(256));
            logo = new String(data.getFieldBytes(292));
            popMusic = new String(data.getFieldBytes(275));
            isLinkStr = new String(data.getFieldBytes(274));
            pid = new String(data.getFieldBytes(262));
            String order_str = new String(data.getFieldBytes(290));
            String tempalte_id = new String(data.getFieldBytes(8196));
            if (tsid.equals("")) {
                continue;
            }
            if (pid.equals("0") || pid.equals(String.valueOf(info.topSid))) {
                continue;
            }

            // Each surviving record becomes a new ChannelInfo carrying the top-level ids of info.
            ChannelInfo subChannel = new ChannelInfo();
            subChannel.topASid = info.topASid;
            subChannel.topSid = info.topSid;

            if (TextUtils.isEmpty(name))
                subChannel.channelName = subChannel.channelTopName;
            else
                subChannel.channelName = name;
            if (TextUtils.isEmpty(tsid))
                subChannel.subSid = subChannel.subSid;
            else
                subChannel.subSid = NumberParser.parseLong(tsid);
            // parentSid is the key used below to find this entry's parent in toList.
            if (TextUtils.isEmpty(pid))
                subChannel.parentSid = subChannel.parentSid;
            else
                subChannel.parentSid = NumberParser.parseLong(pid);

            subChannel.hasPassWord = !isLinkStr.equals("0") ? true : false;

            if (TextUtils.isEmpty(order_str))
                subChannel.order = subChannel.order;
            else
                subChannel.order = NumberParser.parseInt(order_str);

            if (TextUtils.isEmpty(tempalte_id))
                subChannel.templateid = subChannel.templateid;
            else
                subChannel.templateid = tempalte_id;

            if (popMusic.equals("0")) {
                subChannel.channelMode = ChannelInfo.ChannelMode.Free_Mode;
            } else if (popMusic.equals("1")) {
                subChannel.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
            } else {
                subChannel.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
            }

            // Unlike updateTopChannels, this branch also copies the template id onto info. It is
            // reached only when the record's own sid equals topSid while its pid is neither "0"
            // nor topSid.
            if (subChannel.subSid == info.topSid) {
                if (TextUtils.isEmpty(name))
                    info.channelTopName = info.channelTopName;
                else
                    info.channelTopName = name;
                if (TextUtils.isEmpty(logo))
                    info.channelLogo = info.channelLogo;
                else
                    info.channelLogo = logo;

                if (TextUtils.isEmpty(tempalte_id))
                    info.templateid = info.templateid;
                else
                    info.templateid = tempalte_id;

                if (TextUtils.isEmpty(name))
                    subChannel.channelTopName = subChannel.channelTopName;
                else
                    subChannel.channelTopName = name;
                if (TextUtils.isEmpty(logo))
                    subChannel.channelLogo = subChannel.channelLogo;
                else
                    subChannel.channelLogo = logo;

            }
            Logger2.info("ChannelInfoUtils", "editSubChInfo " + subChannel.toString());

            // The parent must already sit directly in toList, which updateTopChannels fills. Only
            // that one level is searched, so a record whose parent is itself a sub-channel, or
            // whose parent is absent, is logged but attached nowhere. The first matching parent
            // wins and gets a CopyOnWriteArrayList created on first use.
            if (null != toList) {
                try {
                    for (int i = 0; i < toList.size(); i++) {
                        ChannelInfo info_parent = toList.get(i);
                        if (info_parent != null && info_parent.subSid == subChannel.parentSid) {
                            if (info_parent.subChannelList == null) {
                                info_parent.subChannelList = new CopyOnWriteArrayList<ChannelInfo>();
                            }
                            info_parent.subChannelList.add(subChannel);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure while scanning or appending is logged, and the loop moves on to
                    // the next record instead of aborting the batch.
                    Logger2.exception("ChannelInfoUtils", e);
                }

            }
        }
    }


    /**
     * 按order降序排列频道及其子频道
     */
    public static synchronized void sortChannels(List<ChannelInfo> channelInfoList) {

        // Orders by the order field, highest first. For orders 5 and 3 the comparator returns 3 -
        // 5 = -2, so the 5 comes first. Equal orders give 0, and Collections.sort is stable, so
        // such ties keep their incoming order.
        Comparator<ChannelInfo> comparator = new Comparator<ChannelInfo>() {
            public int compare(ChannelInfo newValue, ChannelInfo nowValue) {
                return compareOrder(newValue, nowValue);
            }

            public int compareOrder(ChannelInfo newValue, ChannelInfo nowValue) {
                if (newValue.order != nowValue.order) {
                    return nowValue.order - newValue.order;
                }
                return 0;
            }
        };

        // The top-level list is sorted in place, so it must be modifiable. After that, each
        // non-empty subChannelList is sorted one level deep; lists below that level are not
        // touched.
        Collections.sort(channelInfoList, comparator);
        for (ChannelInfo channel : channelInfoList) {
            if (channel != null && channel.subChannelList != null
                    && channel.subChannelList.size() > 0) {
                // The children are sorted in a plain ArrayList copy and then written back with one
                // clear and one addAll, keeping the same list object that other code may hold.
                ArrayList<ChannelInfo> tmps = new ArrayList<ChannelInfo>(channel.subChannelList);
                Collections.sort(tmps, comparator);

                channel.subChannelList.clear();
                channel.subChannelList.addAll(tmps);
            }
        }
    }

    public static synchronized void sortChannelsIfPresent(
            List<ChannelInfo> channelInfoList) {
        // A null list is ignored; an empty one passes through sortChannels and stays empty.
        if (channelInfoList != null) {
            sortChannels(channelInfoList);
        }
    }

    /**
     * 编辑当前频道信息
     */
    public static synchronized ChannelInfo fillChannelInfo(List<ChannelInfo> lists, ChannelInfo info) {
        // Each top-level entry is checked, then its direct children, before the next top-level
        // entry, and the first subSid match wins. Only name, password flag, mode and template id
        // are copied. The same info object is returned whether or not a match was found, and lists
        // must not be null.
        for (ChannelInfo channel : lists) {
            if (channel.subSid == info.subSid) {
                info.channelName = channel.channelName;
                info.hasPassWord = channel.hasPassWord;
                info.channelMode = channel.channelMode;
                info.templateid = channel.templateid;
                Logger2.info("ChannelInfoUtils", "editThisChInfo " + info.toString());
                return info;
            }
            if (channel.subChannelList != null) {
                for (ChannelInfo subinfo : channel.subChannelList) {
                    if (subinfo.subSid == info.subSid) {
                        info.channelName = subinfo.channelName;
                        info.hasPassWord = subinfo.hasPassWord;
                        info.channelMode = subinfo.channelMode;
                        info.templateid = subinfo.templateid;
                        Logger2.info("ChannelInfoUtils",  "editThisChInfo " + info.toString());
                        return info;
                    }
                }
            }
        }

        // With no match, info comes back unchanged.
        return info;
    }

    public static synchronized void parseChannelInfo(List<ChannelDataRecord> records, ChannelInfo info,final List<ChannelInfo> subChannelList) {
        String cur_sid;
        String template_id;
        String cur_order;
        String cur_waittime;
        String cur_maxlen;
        String channelMode;
        String parentSid;
        String hasPassWord;
        String channelName;
        String forbidGuestUrl;//游客 可以发送URL
        String forbidMemberUrl;//平民 可以发送URL
        String cur_bindmobile;//平民IP限制登录，是否需要绑定手机号
        String sit_owner; //坐席长
        String guestlimit; //获取游客视频限制
        String guestjoinmaixu; //游客是否允许上麦
        String forbidGuestVoice;//是否禁言游客发言
        String isTxtLimit;//是否对平民发言限时
        String txtLimitTime;//平民发一句话的禁言限时(单位:秒)
        String guestTxtLimit;//是否对游客发言限时
        String guestAccessLimit;

        // Every record is checked against two targets: the top-level fields of info, and
        // separately the current channel identified by info.subSid. One record can hit both when
        // subSid equals topSid.
        for (ChannelDataRecord data : records) {
            cur_sid = new String(data.getFieldBytes(257));
            channelName = new String(data.getFieldBytes(256));
            String logo = new String(data.getFieldBytes(292));
            channelMode = new String(data.getFieldBytes(275));
            hasPassWord = new String(data.getFieldBytes(274));
            parentSid = new String(data.getFieldBytes(262));
            template_id = new String(data.getFieldBytes(8196));
            cur_order = new String(data.getFieldBytes(290));
            cur_waittime = new String(data.getFieldBytes(294));
            cur_maxlen = new String(data.getFieldBytes(295));
            cur_bindmobile = new String(data.getFieldBytes(323));
            forbidGuestUrl = new String(data.getFieldBytes(308));
            forbidMemberUrl = new String(data.getFieldBytes(318));
            forbidGuestVoice = new String(data.getFieldBytes(306));
            guestlimit = new String(data.getFieldBytes(297));
            guestjoinmaixu = new String(data.getFieldBytes(296));
            isTxtLimit = new String(data.getFieldBytes(288));
            txtLimitTime= new String(data.getFieldBytes(289));
            guestTxtLimit = new String(data.getFieldBytes(304));
            guestAccessLimit = new String(data.getFieldBytes(387));
            sit_owner = new String(data.getFieldBytes(263));

            Logger2.info("ChannelInfoUtils", " parseChannelInfo sid = " + cur_sid
                    + " name = " + channelName + " pid = " + parentSid + " logo = " + logo
                    + " style = " + channelMode + " haspasswd = " + hasPassWord
                    + " templateid = " + template_id + " order = " + cur_order + " waitingTime = " + cur_waittime
                    + " maxLength = " + cur_maxlen + " bindMobile = " + cur_bindmobile
                    + " forbidGuestUrl = " + forbidGuestUrl + " forbidMemberUrl = " + forbidMemberUrl + "; forbidGuestVoice = " + forbidGuestVoice + "; guestLimit = " + guestlimit + " guestJoinMaixu = " + guestjoinmaixu
                    + "isTxtLimit = " + isTxtLimit + ", txtLimitTime = " + txtLimitTime + ", guestTxtLimit = " + guestTxtLimit + ",guestAccessLimit = " + guestAccessLimit);
            // A non-empty sid whose parent is "0", or a sid equal to info.topSid, updates the top
            // name, logo and sit owner of info. When several records qualify, the last non-empty
            // value wins.
            if (!TextUtils.isEmpty(cur_sid) && (parentSid.equals("0") || cur_sid.equals(String.valueOf(info.topSid)))) {
                if (TextUtils.isEmpty(channelName))
                    info.channelTopName = info.channelTopName;
                else
                    info.channelTopName = channelName;
                if (TextUtils.isEmpty(logo))
                    info.channelLogo = info.channelLogo;
                else
                    info.channelLogo = logo;

                if (TextUtils.isEmpty(sit_owner))
                    info.sitOwner = info.sitOwner;
                else
                    info.sitOwner = NumberParser.parseLong(sit_owner);
            }
            // The settings shared by info and the tree node are bundled once, so applyParam can
            // set both from the same values.
            ChannelInfoParseParam channelInfoParseParam = new ChannelInfoParseParam(channelName,
                    channelMode, hasPassWord, parentSid, template_id, cur_order, cur_waittime, cur_maxlen,
                    cur_bindmobile, forbidGuestUrl, forbidMemberUrl, forbidGuestVoice, guestlimit,
                    guestjoinmaixu,isTxtLimit,txtLimitTime,guestTxtLimit,guestAccessLimit);
            //is it the current channel?
            if (!TextUtils.isEmpty(cur_sid) && cur_sid.equals(String.valueOf(info.subSid))) {
                // The sit owner from the current channel's own record is set after the top-level
                // step above, so within one record it overrides the value taken there.
                if (TextUtils.isEmpty(sit_owner))
                    info.sitOwner = info.sitOwner;
                else
                    info.sitOwner = NumberParser.parseLong(sit_owner);

                // Guest limit is set only for the current channel and only when the field is
                // non-empty; "1" gives true and any other non-empty text gives false.
                if (!TextUtils.isEmpty(guestlimit)) {
                    info.isGuestLimited = "1".equals(guestlimit);
                }

                if (!TextUtils.isEmpty(guestjoinmaixu)) {
                    info.guestJoinMaixu = "1".equals(guestjoinmaixu);
                }

                // The root flag is only ever raised here, never cleared.
                if (info.subSid == info.topSid)
                    info.isRootChannel = true;

                applyParam(info, channelInfoParseParam);
                // The type again comes from TemplateManager, and it is set after applyParam has
                // written templateid.
                setChannelType(info, TemplateManager.getInstance().getTemplateType());
                // Both branches also push the settings to the matching node of subChannelList, so
                // the tree stays in step with the current channel.
                applyParamToMatchingChannel(subChannelList,cur_sid, channelInfoParseParam);
            } else {
                applyParamToMatchingChannel(subChannelList,cur_sid, channelInfoParseParam);
            }
            Logger2.debug("ChannelInfoUtils", " parseChannelInfo " + info.toString());
        }
    }

    private synchronized static void applyParamToMatchingChannel(final List<ChannelInfo> subChannelList,String cur_sid, ChannelInfoParseParam channelInfoParseParam) {
        // Nothing happens unless the list has entries and cur_sid passes NumberParser.isNumeric.
        if (!CollectionUtils.isEmpty(subChannelList) && NumberParser.isNumeric(cur_sid)) {
            // The loop walks a snapshot copy of the list. The ChannelInfo objects themselves are
            // shared, so applyParam on a found entry changes the objects inside subChannelList.
            // Top-level entries and their direct children are searched, and the first sid match
            // gets the settings and ends the call.
            ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>(subChannelList);
            for (ChannelInfo channelInfo : channelList) {
                if (cur_sid.equals(String.valueOf(channelInfo.subSid))) {
                    applyParam(channelInfo, channelInfoParseParam);
                    return;
                }
                if (!CollectionUtils.isEmpty(channelInfo.subChannelList)) {
                    for (ChannelInfo subChannelInfo : channelInfo.subChannelList) {
                        if (cur_sid.equals(String.valueOf(subChannelInfo.subSid))) {
                            applyParam(subChannelInfo, channelInfoParseParam);
                            return;
                        }
                    }
                }
            }
            // Reached only when no entry matched: the list is cleared and refilled from the
            // snapshot, so it ends holding the elements it had when the copy was taken.
            subChannelList.clear();
            subChannelList.addAll(channelList);
        }
    }

    private static synchronized void applyParam(ChannelInfo channelInfo, ChannelInfoParseParam channelInfoParseParam){
        // Text and numeric fields keep their old value when the incoming text is empty. Otherwise
        // name and template id are copied as they are, and parent, order, waiting time and maximum
        // length are parsed.
        channelInfo.channelName = TextUtils.isEmpty(channelInfoParseParam.getChannelName())?channelInfo.channelName:channelInfoParseParam.getChannelName();
        channelInfo.parentSid = TextUtils.isEmpty(channelInfoParseParam.getParentSid())?channelInfo.parentSid:NumberParser.parseLong(channelInfoParseParam.getParentSid());
        channelInfo.order = TextUtils.isEmpty(channelInfoParseParam.getOrder())?channelInfo.order:NumberParser.parseInt(channelInfoParseParam.getOrder());
        channelInfo.templateid = TextUtils.isEmpty(channelInfoParseParam.getTemplateId())?channelInfo.templateid:channelInfoParseParam.getTemplateId();
        channelInfo.guestWaitingTime = TextUtils.isEmpty(channelInfoParseParam.getGuestWaitingTime())?channelInfo.guestWaitingTime:NumberParser.parseInt(channelInfoParseParam.getGuestWaitingTime());
        // Parsed with NumberParser, like the other numeric fields.
        channelInfo.guestMaxLength = TextUtils.isEmpty(channelInfoParseParam.getGuestMaxLength())?channelInfo.guestMaxLength:NumberParser.parseInt(channelInfoParseParam.getGuestMaxLength());
        // Unlike the other flags, needBindMobile is always overwritten: "1" gives true and
        // anything else, including an empty value, gives false.
        channelInfo.needBindMobile = "1".equals(channelInfoParseParam.getNeedBindMobile());
        // Password and mode are left alone on empty input. Otherwise any value but "0" means a
        // password, and the mode text is trimmed before matching "0" or "1", so " 1 " selects
        // admin mode.
        if(!TextUtils.isEmpty(channelInfoParseParam.getHasPassWord()))
        channelInfo.hasPassWord =  ! channelInfoParseParam.getHasPassWord().equals("0") ? true : false;
        if(!TextUtils.isEmpty(channelInfoParseParam.getChannelMode())){
            if(channelInfoParseParam.getChannelMode().trim().equals("0")){
                channelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
            }else if(channelInfoParseParam.getChannelMode().trim().equals("1")){
                channelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
            }else{
                channelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
            }
        }
        // Each remaining flag changes only on non-empty input, where "1" is true and any other
        // text is false; txtLimitTime is parsed as an integer instead.
        if (!TextUtils.isEmpty(channelInfoParseParam.getForbidGuestSendUrl())){
            channelInfo.forbidGuestSendUrl =  "1".equals(channelInfoParseParam.getForbidGuestSendUrl());
        }

        if (!TextUtils.isEmpty(channelInfoParseParam.getForbidMemberSendUrl())){
            channelInfo.forbidMemberSendUrl =  "1".equals(channelInfoParseParam.getForbidMemberSendUrl());
        }

        if(!TextUtils.isEmpty(channelInfoParseParam.getForbidGuestVoice())){
            channelInfo.forbidGuestVoice = "1".equals(channelInfoParseParam.getForbidGuestVoice());
        }

        if(!TextUtils.isEmpty(channelInfoParseParam.getGuestJoinMaixu())){
            channelInfo.guestJoinMaixu = "1".equals(channelInfoParseParam.getGuestJoinMaixu());
        }

        if (!TextUtils.isEmpty(channelInfoParseParam.getIsTxtLimit())) {
            channelInfo.isTxtLimit = "1".equals(channelInfoParseParam.getIsTxtLimit());
        }

        if(!TextUtils.isEmpty(channelInfoParseParam.getTxtLimitTime())){
            channelInfo.txtLimitTime = NumberParser.parseInt(channelInfoParseParam.getTxtLimitTime());
        }

        if(!TextUtils.isEmpty(channelInfoParseParam.getGuestTxtLimit())){
            channelInfo.guestTxtLimit = "1".equals(channelInfoParseParam.getGuestTxtLimit());
        }

    }

    /**
     * Maps 0 to the basic type and 1 to the video type; any other value, such as 2 or -1, gives
     * NULL_TYPE.
     */
    private synchronized static void setChannelType(ChannelInfo info, int templet_type) {
        switch (templet_type) {
            case 0:
                info.channelType = ChannelInfo.ChannelType.Base_Type;
                break;
            case 1:
                info.channelType = ChannelInfo.ChannelType.Video_Type;
                break;
            default:
                info.channelType = ChannelInfo.ChannelType.NULL_TYPE;
                break;
        }
    }

    /**
     * Each TreeMap entry is put into the array in ascending key order, overwriting any value
     * already stored under that key. A null array is replaced by a new one, so callers must use
     * the returned reference. A null or empty map returns the array unchanged.
     */
    public static LongSparseArray mergeIntoSparseArray(LongSparseArray longSparseArray, TreeMap<Long, Integer> sid_record) {
        if (longSparseArray == null) {
            longSparseArray = new LongSparseArray();
        }
        if (sid_record != null && sid_record.size() != 0) {
            for (Map.Entry<Long, Integer> entry : sid_record.entrySet()) {
                longSparseArray.put(entry.getKey(), entry.getValue());
            }
        }
        return longSparseArray;
    }

    /**
     * Reads a 32-bit int as unsigned: positive values pass through and 0 stays 0. A negative value
     * is masked with U32, so -1 becomes 4294967295 and Integer.MIN_VALUE becomes 2147483648.
     */
    public static long toUnsignedLong(int position) {
        if (position > 0) {
            return position;
        }
        return position & U32;
    }

    /**
     * Only the low 32 bits are set, so masking a sign-extended int with this value drops the sign
     * bits.
     */
    private static final long U32 = 0xFFFFFFFFL;

}
