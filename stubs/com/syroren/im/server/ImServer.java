// Stand-in for the chat server behind com.syroren.im.service.Channel: an in-process server that
// keeps, per user and topic, a queue of messages with increasing seq ids, the group system queues,
// the acquired seq ids, the blacklists and the user tags, and answers the chat SDK's functions.
// A message queued for a user is announced to that user's connected channel as IMPushMsg.
package com.syroren.im.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.proto.Push;
import com.syroren.im._internals.proto.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance in the app's process holds every queue, seq id, blacklist and tag in memory, so all
 * of them are lost when the process ends. Pushes reach only users whose channels connected in this
 * process. App session messages go to a group queue with uid 0, so they are never pushed and are
 * only read by pulling.
 */
public final class ImServer {
    static final String PUSH_SERVICE = "service_api_gateway";
    static final String PUSH_FUNCTION = "cim.proto.PushService.IMPushMsg";

    /** A call the server turns down: its code and text. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final class Queued {
        final long seqId;
        final Pull.Msg msg;

        Queued(long seqId, Pull.Msg msg) {
            this.seqId = seqId;
            this.msg = msg;
        }
    }

    private static final ImServer INSTANCE = new ImServer();

    static ImServer get() {
        return INSTANCE;
    }

    private final Map<String, List<Queued>> queues = new HashMap<>();
    private final Map<String, Long> acquired = new HashMap<>();
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    private final Map<Long, Set<String>> tags = new HashMap<>();
    private final Map<Long, ServerChannel> connected = new HashMap<>();

    private static String userQueue(long uid, String topic) {
        return "user/" + uid + "/" + topic;
    }

    private static String groupQueue(long groupId, String topic) {
        return "group/" + groupId + "/" + topic;
    }

    synchronized void connect(long uid, ServerChannel channel) {
        connected.put(uid, channel);
    }

    synchronized void disconnect(long uid, ServerChannel channel) {
        if (connected.get(uid) == channel) {
            connected.remove(uid);
        }
    }

    /** Answers one call of user uid; the answer is the encoded response. */
    byte[] call(long uid, String function, byte[] request) throws InvalidProtocolBufferException, Refusal {
        List<Runnable> pushes = new ArrayList<>();
        MessageLite response;
        synchronized (this) {
            response = answer(uid, function, request, pushes);
        }
        for (Runnable push : pushes) {
            push.run();
        }
        return response.toByteArray();
    }

    private MessageLite answer(long uid, String function, byte[] request, List<Runnable> pushes)
            throws InvalidProtocolBufferException, Refusal {
        switch (function) {
            case "PullMsg": {
                Pull.PullMsgRequest req = Pull.PullMsgRequest.parseFrom(request);
                Page page = page(userQueue(uid, req.getTopic()), req.getExclusiveStartSeqId(), req.getLimit());
                return Pull.PullMsgResponse.newBuilder().addAllMsgs(page.msgs)
                        .setHasMore(page.hasMore).setMaxSeqId(page.maxSeqId).build();
            }
            case "PullGroupSysMsg": {
                Pull.PullGroupSysMsgRequest req = Pull.PullGroupSysMsgRequest.parseFrom(request);
                Page page = page(groupQueue(req.getGroupId(), req.getTopic()), req.getExclusiveStartSeqId(), req.getLimit());
                return Pull.PullGroupSysMsgResponse.newBuilder().addAllMsgs(page.msgs)
                        .setHasMore(page.hasMore).setMaxSeqId(page.maxSeqId).build();
            }
            case "GetMaxAcquiredSeqID": {
                User.GetMaxAcquiredSeqIDRequest req = User.GetMaxAcquiredSeqIDRequest.parseFrom(request);
                Long seqId = acquired.get(uid + "|" + userQueue(uid, req.getTopic()));
                if (seqId == null) {
                    return User.GetMaxAcquiredSeqIDResponse.newBuilder().setCode(2004).setMsg("没有已取的消息序号").build();
                }
                return User.GetMaxAcquiredSeqIDResponse.newBuilder().setSeqId(seqId).build();
            }
            case "SetMaxAcquiredSeqID": {
                User.SetMaxAcquiredSeqIDRequest req = User.SetMaxAcquiredSeqIDRequest.parseFrom(request);
                acquired.put(uid + "|" + userQueue(uid, req.getTopic()), req.getSeqId());
                return User.SetMaxAcquiredSeqIDResponse.getDefaultInstance();
            }
            case "GetMaxAcquiredGroupSeqID": {
                User.GetMaxAcquiredGroupSeqIDRequest req = User.GetMaxAcquiredGroupSeqIDRequest.parseFrom(request);
                Long seqId = acquired.get(uid + "|" + groupQueue(req.getGroupId(), req.getTopic()));
                if (seqId == null) {
                    return User.GetMaxAcquiredGroupSeqIDResponse.newBuilder().setCode(2004).setMsg("没有已取的消息序号").build();
                }
                return User.GetMaxAcquiredGroupSeqIDResponse.newBuilder().setSeqId(seqId).build();
            }
            case "SetMaxAcquiredGroupSeqID": {
                User.SetMaxAcquiredGroupSeqIDRequest req = User.SetMaxAcquiredGroupSeqIDRequest.parseFrom(request);
                acquired.put(uid + "|" + groupQueue(req.getGroupId(), req.getTopic()), req.getSeqId());
                return User.SetMaxAcquiredGroupSeqIDResponse.getDefaultInstance();
            }
            case "GetGrpSysMaxSeqId": {
                Pull.GetGrpSysMaxSeqIdRequest req = Pull.GetGrpSysMaxSeqIdRequest.parseFrom(request);
                List<Queued> queue = queues.get(groupQueue(req.getGroupId(), req.getTopic()));
                long max = queue == null || queue.isEmpty() ? 0 : queue.get(queue.size() - 1).seqId;
                return Pull.GetGrpSysMaxSeqIdResponse.newBuilder().setMaxSeqId(max).build();
            }
            case "AddBlacklist": {
                long target = BuddyOuterClass.AddBlacklistRequest.parseFrom(request).getUid();
                if (target == uid) {
                    throw new Refusal(1002, "不能拉黑自己");
                }
                if (blacklist(uid).add(target)) {
                    ByteString notice = BuddyOuterClass.NotifyBlacklistAddedRequest.newBuilder()
                            .setInitiateUid(uid).setAddedUid(target).build().toByteString();
                    enqueueForUser(uid, Im.Action.kNotifyBlacklistAddedRequest, notice, pushes);
                    enqueueForUser(target, Im.Action.kNotifyBlacklistAddedRequest, notice, pushes);
                }
                return BuddyOuterClass.AddBlacklistResponse.getDefaultInstance();
            }
            case "RemoveBlacklist": {
                long target = BuddyOuterClass.RemoveBlacklistRequest.parseFrom(request).getUid();
                if (blacklist(uid).remove(target)) {
                    ByteString notice = BuddyOuterClass.NotifyBlacklistRemovedRequest.newBuilder()
                            .setInitiateUid(uid).setRemovedUid(target).build().toByteString();
                    enqueueForUser(uid, Im.Action.kNotifyBlacklistRemovedRequest, notice, pushes);
                    enqueueForUser(target, Im.Action.kNotifyBlacklistRemovedRequest, notice, pushes);
                }
                return BuddyOuterClass.RemoveBlacklistResponse.getDefaultInstance();
            }
            case "GetBlacklist":
                return BuddyOuterClass.GetBlacklistResponse.newBuilder().addAllUids(blacklist(uid)).build();
            case "SetUserTags":
                tags.put(uid, new HashSet<>(User.SetUserTagsRequest.parseFrom(request).getTagsList()));
                return User.SetUserTagsResponse.getDefaultInstance();
            case "SendP2PChatMsg": {
                Im.ChatMsg msg = Im.SendP2PChatMsgRequest.parseFrom(request).getMsg();
                if (blacklist(msg.getToUid()).contains(uid)) {
                    throw new Refusal(3001, "对方已将你拉黑，消息未发出");
                }
                long now = System.currentTimeMillis();
                Im.ChatMsg queued = msg.toBuilder().setFromUid(uid).build();
                enqueue(userQueue(msg.getToUid(), ""), msg.getToUid(), "", Im.Action.kP2PChatMsgRequest,
                        queued.toByteString(), now, pushes);
                return Im.SendChatMsgResponse.newBuilder().setTimestamp(now).build();
            }
            case "SendAppSessionChatMsg": {
                Im.ChatMsg msg = Im.SendAppSessionChatMsgRequest.parseFrom(request).getMsg();
                long now = System.currentTimeMillis();
                enqueue(groupQueue(msg.getAppId(), msg.getAppType()), 0, msg.getAppType(),
                        Im.Action.kAppSessionChatMsgRequest, msg.toBuilder().setFromUid(uid).build().toByteString(),
                        now, pushes);
                return Im.SendChatMsgResponse.newBuilder().setTimestamp(now).build();
            }
            default:
                throw new Refusal(404, "未知的服务函数: " + function);
        }
    }

    private Set<Long> blacklist(long uid) {
        Set<Long> set = blacklists.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            blacklists.put(uid, set);
        }
        return set;
    }

    private void enqueueForUser(long uid, Im.Action action, ByteString content, List<Runnable> pushes) {
        enqueue(userQueue(uid, ""), uid, "", action, content, System.currentTimeMillis(), pushes);
    }

    /** Appends to a queue; a user's queue announces the new seq id to the user's channel. */
    private void enqueue(String queueName, final long uid, final String topic, Im.Action action, ByteString content,
                         long timestamp, List<Runnable> pushes) {
        List<Queued> queue = queues.get(queueName);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(queueName, queue);
        }
        final long seqId = queue.isEmpty() ? 1 : queue.get(queue.size() - 1).seqId + 1;
        queue.add(new Queued(seqId, Pull.Msg.newBuilder().setAction(action).setContent(content)
                .setTimestamp(timestamp).build()));
        final ServerChannel channel = uid == 0 ? null : connected.get(uid);
        if (channel != null) {
            pushes.add(new Runnable() {
                @Override
                public void run() {
                    channel.deliverNotify(PUSH_SERVICE, PUSH_FUNCTION, Push.IMPushMsgRequest.newBuilder()
                            .setTopic(topic).setSeqId(seqId).build().toByteArray());
                }
            });
        }
    }

    private static final class Page {
        final List<Pull.Msg> msgs = new ArrayList<>();
        boolean hasMore;
        long maxSeqId;
    }

    /** Up to limit messages after seq id start, the largest seq id among them, and whether more follow. */
    private Page page(String queueName, long start, int limit) {
        Page page = new Page();
        List<Queued> queue = queues.get(queueName);
        if (queue == null) return page;
        for (Queued q : queue) {
            if (q.seqId <= start) continue;
            if (limit > 0 && page.msgs.size() >= limit) {
                page.hasMore = true;
                break;
            }
            page.msgs.add(q.msg);
            page.maxSeqId = q.seqId;
        }
        return page;
    }
}
