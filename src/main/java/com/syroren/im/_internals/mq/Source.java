/*
 * Pulls queued messages from the server in batches that start after a stored sequence id, and
 * records each new high-water mark locally and on the server. Source wraps a Mode: Private is
 * keyed by topic and gets push notifications, while Shared is keyed by group and topic and relies
 * on polling only. Start registers the change listener and loads a starting seq id. After that,
 * drainMessagesIfNeeded pulls whenever the source changed or the pulling period has run out, and
 * it chains further requests while the server reports hasMore. Timer pulses, manual requests and
 * reconnects post their work to HMRContext.work before touching the state fields.
 */
package com.syroren.im._internals.mq;

import android.content.SharedPreferences;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.Objects;
import com.syroren.im._internals.PrefStorage;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Push;
import com.syroren.im._internals.services.mq.RPCPullingResponse;
import com.syroren.im._internals.services.mq.Statistics;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccessArg;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.service.Channel;
import com.syroren.im.service.MQService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

final public class Source implements MQService.Source {
    /**
     * Holds the queue-specific behaviour. Source calls start and then loadSeqId when starting,
     * createPullingRequest for each batch, storeSeqId for each new seq id, and stop when stopping.
     */
    public interface Mode {
        Channel.RPC createPullingRequest(final long fromSeqId, final boolean isFirstDrain, final RichCompletionArg<RPCPullingResponse> completion);
        MQService.FetchStrategy getStrategy();
        long getPullingPeriod();
        void loadSeqId(final MQService.FetchStrategy strategy, final RichCompletionArg<Long> completion);
        String sourceName();
        void start(final Runnable srcChanged); // srcChanged.run()被回调表示有srcChanged
        void stop();
        void storeSeqId(final long seqId);
    }

    //region Private Source ！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
    static public class Private implements Mode {
        /**
         * The constructor turns a null topic into "", so equals, hashCode and prefKey can call
         * methods on it without a null check.
         */
        final private String topic;
        final private static String StorageKeySeqIDPrefix = "local_sequence_id";
        private Channel.NotificationHandler changeHandler;
        private MQService.FetchStrategy strategy;
        /**
         * Defaults to 900000 ms, which is 15 minutes.
         */
        private long pullingPeriod; // in millisecond

        public Private(final String topic) {
            this(topic, null);
        }

        public Private(final String topic, final MQService.FetchStrategy strategy) {
            this(topic, strategy, 900000L);
        }

        public Private(final String topic, final MQService.FetchStrategy strategy, final long pullingPeriod) {
            this.topic = topic == null ? "" : topic;
            this.strategy = strategy;
            // A period below 1 ms, such as 0 or -5, falls back to 900000.
            this.pullingPeriod = pullingPeriod < 1 ? 900000L : pullingPeriod;
        }

        /**
         * Retries only on error code 1005 or a null error, waiting 3000 ms between attempts; any
         * other code fails at once. Starting with 3 tries, the calls run with 3, 2 and 1 tries. If
         * all three return 1005, the call with 0 tries dispatches a new 1005 error about 9 s plus
         * the RPC time after the first attempt.
         */
        private void fetchSeqId(final int remainedTries, final String logicId, final RichCompletionArg<Long> completion) {
            if (remainedTries <= 0) {
                CompletionUtils.dispatchFailure(completion, new Error(1005, "Failed fetching seqId: " + logicId));
                return;
            }

            HMR.getService(Channel.class).run(new RPCFetchPrivateSeqId(
                    logicId,
                    new RichCompletionArg<Long>("Source::RPCFetchPrivateSeqId:" + logicId)
                            .onSuccess(new OnSuccessArg<Long>() {
                                @Override
                                public void onSuccess(Long arg) {
                                    CompletionUtils.dispatchSuccess(completion, arg);
                                }
                            })
                            .onFailure(new OnFailure() {
                                @Override
                                public void onFailure(Error error) {
                                    if (error != null && error.code != 1005) {
                                        CompletionUtils.dispatchFailure(completion, error);
                                        return;
                                    }

                                    HMRContext.work.asyncAfter("Source::repeatFetch", 3000, new Runnable() {
                                        @Override
                                        public void run() {
                                            Private.this.fetchSeqId(remainedTries - 1, logicId, completion);
                                        }
                                    });
                                }
                            })
            ));
        }

        /**
         * This is the entry point for fetching, and it allows three attempts.
         */
        private void fetchSeqId(final String logicId, final RichCompletionArg<Long> completion) {
            Log.i(sourceName(), Trace.once().method("fetchSeqId"));
            fetchSeqId(3, logicId, completion);
        }

        /**
         * Gives each topic its own preference key: topic "" maps to "local_sequence_id", and topic
         * "abc" maps to "local_sequence_id_abc".
         */
        private String prefKey() {
            return topic.isEmpty() ? StorageKeySeqIDPrefix : StorageKeySeqIDPrefix + "_" + topic;
        }

        @Override
        public Channel.RPC createPullingRequest(final long fromSeqId, final boolean isFirstDrain, final RichCompletionArg<RPCPullingResponse> completion) {
            return new RPCPullPrivateMessages(topic, isFirstDrain, fromSeqId, 200, null, completion);
        }

        /**
         * Equality depends on the topic alone, so two modes with different strategies or periods
         * are equal when their topics match. Source.equals and Source.hashCode delegate here.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Private aPrivate = (Private) o;

            return topic.equals(aPrivate.topic);
        }

        @Override
        public MQService.FetchStrategy getStrategy() {
            return strategy;
        }

        @Override
        public long getPullingPeriod() {
            return pullingPeriod;
        }

        @Override
        public int hashCode() {
            return topic.hashCode();
        }

        /**
         * Picks the start point by strategy. Continuously reads the stored value, and -1 marks an
         * absent value. ReloadHistories starts from 0. Any other strategy yields null, and so does
         * a missing stored value, which triggers a server fetch that uses the topic as logicId.
         * The strategy parameter shadows the field; Source passes the resolved strategy.
         */
        @Override
        public void loadSeqId(final MQService.FetchStrategy strategy, final RichCompletionArg<Long> completion) {
            final Long loadedSeqId = strategy == MQService.FetchStrategy.Continuously ?
                    PrefStorage.storage().execute(new PrefStorage.Query<Long>() {
                        @Override
                        public Long run(final SharedPreferences pref) {
                            if (pref == null) return null;
                            // A stored value of exactly -1 would be read as absent, just like a
                            // missing key.
                            long seqId = pref.getLong(prefKey(), -1);
                            return seqId == -1 ? null : seqId;
                        }
                    }) :
                    strategy == MQService.FetchStrategy.ReloadHistories ? (long) 0 : null;
            Log.i(sourceName(), Trace.once().method("loadSeqId").info("seqId", loadedSeqId));
            if (loadedSeqId == null) {
                fetchSeqId(topic, completion);
            } else {
                CompletionUtils.dispatchSuccess(completion, loadedSeqId);
            }
        }

        @Override
        public String sourceName() {
            return "PrivateSource(" + topic + ")";
        }


        /**
         * Registers a handler that accepts only IMPushMsg pushes, moves parsing onto the work
         * queue, drops pushes from another environment, and runs srcChanged when the push's topic
         * matches this topic.
         */
        @Override
        public void start(final Runnable srcChanged) {
            Log.i(sourceName(), Trace.once().method("start"));
            changeHandler = new Channel.NotificationHandler() {
                private void handleNotify(final byte[] data) {
                    try {
                        final Push.IMPushMsgRequest request = Push.IMPushMsgRequest.newBuilder().mergeFrom(data).build();
                        // The environment is checked only when the push carries a non-empty env
                        // name; pushes without one pass through. Both sides are formatted as
                        // "type_name_area" before they are compared.
                        if (request.getEnvName() != null && !request.getEnvName().isEmpty()) {
                            final String localEnv = String.format(Locale.US, "%s_%s_%s",
                                    HMRContext.region.type, HMRContext.region.name, HMRContext.region.area);
                            final String notifEnv = String.format(Locale.US, "%s_%s_%s",
                                    request.getEnvType(), request.getEnvName(), request.getRegion());
                            if (!Objects.equals(notifEnv, localEnv)) {
                                Log.i(sourceName(), Trace.once()
                                        .method("onNotify")
                                        .msg("Ignored becz of different env")
                                        .info("localEnv", localEnv)
                                        .info("notifEnv", notifEnv));
                                return;
                            }
                        }

                        if (Objects.equals(topic, request.getTopic())) {
                            Log.i(sourceName(), Trace.once()
                                    .method("onPrivateSourceChanged")
                                    .info("topic", request.getTopic())
                                    .info("seqId", request.getSeqId()));
                            srcChanged.run();
                        }
                    } catch (final Throwable t) {
                        Log.e(sourceName(), Trace.once("Failed parsing IMPushMsgRequest").info("Exception", t));
                    }
                }

                @Override
                public String toString() {
                    return sourceName();
                }

                @Override
                public void onNotify(String service, String function, final byte[] data) {
                    String target = service + "/" + function;
                    if (!"service_api_gateway/cim.proto.PushService.IMPushMsg".equals(target)) {
                        return;
                    }
                    // Parsing and srcChanged run on the work queue, not on the thread that
                    // delivered the notification.
                    HMRContext.work.async("Source::onNotify", new Runnable() {
                        @Override
                        public void run() {
                            handleNotify(data);
                        }
                    });
                }
            };
            HMR.getService(Channel.class).addNotificationHandler(changeHandler);
        }

        @Override
        public void stop() {
            Log.i(sourceName(), Trace.once().method("stop"));
            // The current handler is copied to a local before the async hop, so the handler
            // removed is the one registered at stop time, even if changeHandler is reassigned
            // before the task runs.
            final Channel.NotificationHandler handler = changeHandler;
            HMRContext.work.async("Source::stop", new Runnable() {
                @Override
                public void run() {
                    HMR.getService(Channel.class).removeNotificationHandler(handler);
                }
            });
        }

        /**
         * Persists the value under prefKey and reports it to the server with a null completion, so
         * nothing waits for or reacts to the report's result.
         */
        @Override
        public void storeSeqId(final long seqId) {
            PrefStorage.storage().execute(new PrefStorage.Edit() {
                @Override
                public void run(final SharedPreferences.Editor editor) {
                    editor.putLong(prefKey(), seqId);
                }
            });

            HMR.getService(Channel.class).run(new RPCReportPrivateSeqId(topic, seqId, null));
        }

    }
    //endregion Private Source ！！！！！！！！！！！！！！！！！！！！！！！！！！！！！

    //region Shared Source ！！！！！！！！！！！！！！！！！！！！！！！！！！！！
    static public class Shared implements Mode {
        /**
         * groupId and topic together identify the shared queue, and equals and hashCode both use
         * them.
         */
        final private long groupId;
        final private String topic;
        private MQService.FetchStrategy strategy;
        private long pullingPeriod; // in millisecond
        final private static String PrefKeySeqID = "_group_sys_seqid";

        public Shared(final long groupId, final String topic) {
            this(groupId, topic, null);
        }

        public Shared(final long groupId, final String topic, final MQService.FetchStrategy strategy) {
            this(groupId, topic, strategy, 900000L);
        }

        public Shared(final long groupId, final String topic, final MQService.FetchStrategy strategy, final long pullingPeriod) {
            this.groupId = groupId;
            this.topic = topic == null ? "" : topic;
            this.strategy = strategy;
            this.pullingPeriod = pullingPeriod < 1 ? 900000L : pullingPeriod;
        }

        /**
         * Uses the same retry rule as Private.fetchSeqId: codes 1005 or a null error are retried
         * every 3000 ms, up to three attempts, and any other error fails at once. The fetch is
         * scoped by groupId as well as logicId.
         */
        private void fetchSeqId(final int remainedTries, final String logicId, final RichCompletionArg<Long> completion) {

            if (remainedTries <= 0) {
                CompletionUtils.dispatchFailure(completion, new Error(1005, "Shared Failed fetching seqId: " + logicId));
                return;
            }

            HMR.getService(Channel.class).run(new RPCFetchSharedSeqId(
                    logicId,
                    groupId,
                    new RichCompletionArg<Long>("Source::RPCFetchSharedSeqId" + logicId)
                            .onSuccess(new OnSuccessArg<Long>() {
                                @Override
                                public void onSuccess(Long arg) {
                                    CompletionUtils.dispatchSuccess(completion, arg);
                                }
                            })
                            .onFailure(new OnFailure() {
                                @Override
                                public void onFailure(Error error) {
                                    if (error != null && error.code != 1005) {
                                        CompletionUtils.dispatchFailure(completion, error);
                                        return;
                                    }

                                    HMRContext.work.asyncAfter("Source::repeatFetchSeqId", 3000, new Runnable() {
                                        @Override
                                        public void run() {
                                            Shared.this.fetchSeqId(remainedTries - 1, logicId, completion);
                                        }
                                    });
                                }
                            })
            ));
        }

        private void fetchSeqId(final String logicId, final RichCompletionArg<Long> completion) {
            Log.i(sourceName(), Trace.once().method("Shared fetchSeqId"));
            fetchSeqId(3, logicId, completion);
        }

        /**
         * Example: groupId 42 with topic "" gives "42_group_sys_seqid", and topic "t" gives
         * "42_t_group_sys_seqid".
         */
        private String prefKey() {
            return (topic.isEmpty() ? groupId + "" : groupId + "_" + topic) + PrefKeySeqID;
        }

        @Override
        public Channel.RPC createPullingRequest(final long fromSeqId, final boolean isFirstDrain, final RichCompletionArg<RPCPullingResponse> completion) {
            return new RPCPullSharedMessages(groupId, topic, fromSeqId, 200, isFirstDrain, completion);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Shared shared = (Shared) o;

            if (groupId != shared.groupId) return false;
            return topic.equals(shared.topic);
        }

        @Override
        public long getPullingPeriod() {
            return pullingPeriod;
        }

        @Override
        public MQService.FetchStrategy getStrategy() {
            return strategy;
        }

        @Override
        public int hashCode() {
            // XORs the topic hash with the low 32 bits of groupId. Equal objects share both
            // fields, so their hashes match.
            return topic.hashCode() ^ (int) groupId;
        }

        /**
         * Follows the same strategy rules as Private.loadSeqId, but reads from the group-scoped
         * key, and a fallback fetch includes the groupId.
         */
        @Override
        public void loadSeqId(final MQService.FetchStrategy strategy, final RichCompletionArg<Long> completion) {
            final Long loadedSeqId = strategy == MQService.FetchStrategy.Continuously ?
                    PrefStorage.storage().execute(new PrefStorage.Query<Long>() {
                        @Override
                        public Long run(final SharedPreferences pref) {
                            if (pref == null) return null;
                            long seqId = pref.getLong(prefKey(), -1);
                            return seqId == -1 ? null : seqId;
                        }
                    }) :
                    strategy == MQService.FetchStrategy.ReloadHistories ? (long) 0 : null;
            Log.i(sourceName(), Trace.once().method("loadSeqId").info("seqId", loadedSeqId));
            if (loadedSeqId == null) {
                fetchSeqId(topic, completion);
            } else {
                CompletionUtils.dispatchSuccess(completion, loadedSeqId);
            }
        }

        @Override
        public String sourceName() {
            return "SharedSource(" + groupId + "," + topic + ")";
        }

        /**
         * srcChanged is never run, so sourceChanged stays false for this mode. Draining happens
         * only when the period is overdue, or when lastPullAt is null after a start or reconnect.
         */
        @Override
        public void start(final Runnable srcChanged) {
            // 对于共享消息队列，没有更新通知，只能通过轮询解决
        }

        /**
         * Nothing was registered in start, so there is nothing to remove.
         */
        @Override
        public void stop() {

        }

        @Override
        public void storeSeqId(final long seqId) {
            PrefStorage.storage().execute(new PrefStorage.Edit() {
                @Override
                public void run(final SharedPreferences.Editor editor) {
                    editor.putLong(prefKey(), seqId);
                }
            });

            // The report's null completion means its result is not observed.
            HMR.getService(Channel.class).run(new RPCReportSharedSeqId(topic, groupId, seqId, null));
        }
    }
    //endregion Shared Source ！！！！！！！！！！！！！！！！！！！！！！！！！！！！

    final private static long DEFAULT_PULLING_PERIOD = 15 * 60 * 1000; // 默认15分钟拉取一次消息
    /**
     * Used by onTimerPulse: once no pull has succeeded for about 60 s, a stuck isDraining flag is
     * cleared.
     */
    final private static long TimeoutDuration = 60 * 1000;

    /**
     * Source's identity, and the target of every queue-specific call.
     */
    final private Mode mode;

    /**
     * Stays null until loadSeqId completes, and is reset to null by stop; drains are skipped while
     * it is null.
     */
    private Long seqId;
    /**
     * True from the start of a drain until its completion runnable runs, which blocks overlapping
     * drains.
     */
    private boolean isDraining;
    /**
     * Null means no successful pull since start or reconnect. In that state isOverdue is true, and
     * the next drain is marked as the first drain.
     */
    private Long lastPullAt; // in milliseconds

    /**
     * Two Sources are equal when their modes are equal, for example two Private modes with the
     * same topic.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mode.equals(((Source) o).mode);
    }

    @Override
    public int hashCode() {
        return mode.hashCode();
    }

    @Override
    public void onManualPullingRequest(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async("Source::onManualPullingRequest", new Runnable() {
            @Override
            public void run() {
                drainMessagesIfNeeded(dispatcher);
            }
        });
    }

    @Override
    public void onNetworkReconnected(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async("Source::onNetworkReconnected", new Runnable() {
            @Override
            public void run() {
                // Clearing lastPullAt makes the source overdue and marks the next pull as a first
                // drain, so a reconnect always triggers a pull once seqId is known.
                lastPullAt = null;
                drainMessagesIfNeeded(dispatcher);
            }
        });
    }

    //region Source Private Methods！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
    public Source(final Mode mode) {
        this.mode = mode;
    }

    /**
     * Issues one pulling RPC starting at fromSeqId. On success it dispatches the batch, stamps
     * lastPullAt, and either chains the next request from maxSeqId or posts the completion. On
     * failure it only posts the completion, which leaves seqId and lastPullAt unchanged, so a
     * later pulse retries from the same point.
     */
    private void drainMessages(final MQService.MessagesDispatcher dispatcher, final long fromSeqId, final boolean isFirstDrain, final Runnable completion) {
        Log.i(mode.sourceName(), Trace.once().method("drainMessages").info("fromSeqId", fromSeqId).info("isFirstDrain", isFirstDrain));
        HMR.getService(Channel.class).run(mode.createPullingRequest(fromSeqId, isFirstDrain, new RichCompletionArg<RPCPullingResponse>("Source::createPullingRequest:" + mode.sourceName())
                .onSuccess(new OnSuccessArg<RPCPullingResponse>() {
                    @Override
                    public void onSuccess(RPCPullingResponse arg) {
                        // 分发批次，每次收到响应数据的时候一定要分发一次
                        if (arg.messages.size() > 0) {
                            // A dispatcher exception is caught and reported, so the seq id still
                            // advances and draining continues; the batch is not dispatched again.
                            try {
                                dispatcher.dispatch(arg.messages);
                            } catch (final Throwable t) {
                                Log.e(mode.sourceName(), Trace.once().method("handleDrainingSuccess").msg("Exception while dispatching messages").info("exception", t.getLocalizedMessage()));
                                Statistics.report(Statistics.Codes.ExceptionalDispatch.intValue(), new Statistics.Fields() {
                                    {
                                        final StringWriter writer = new StringWriter();
                                        t.printStackTrace(new PrintWriter(writer));
                                        errInfo = writer.toString();
                                    }
                                });
                            }
                        }

                        // 更新lastPullAt
                        lastPullAt = System.currentTimeMillis();
                        Log.i(mode.sourceName(), Trace.once().method("handleDrainingSuccess").msg("lastPullAt -> " + lastPullAt));

                        // There are four cases. maxSeqId set with hasMore: pull again from
                        // maxSeqId, keeping the same isFirstDrain. maxSeqId set without hasMore:
                        // finish. No maxSeqId without hasMore: finish with seqId unchanged. No
                        // maxSeqId with hasMore: finish and report an impossible state.
                        if (arg.maxSeqId != null) {
                            if (arg.hasMore) { // 服务器只说还有，并没有说两次拉取的区间是否连续
                                drainMessages(dispatcher, arg.maxSeqId, isFirstDrain, completion);
                            } else { // 服务器告诉我们是连续的，已经全部拉取了
                                HMRContext.work.async("Source::RPCPullingResponse:EOF", completion);
                            }
                            // Runs after the next request is issued. needsStore is true, so each
                            // new high-water mark is persisted and reported to the server.
                            setSeqId(arg.maxSeqId, true);
                        } else if (!arg.hasMore) {
                            HMRContext.work.async("Source::RPCPullingResponse:noMore", completion);
                        } else { // has more & maxSeqId is null
                            Log.e(mode.sourceName(), Trace.once()
                                    .method("handleDrainingSuccess")
                                    .msg("BUGGY!! 未知场景，hasMore为True, 但maxSeqId为null，无法确定下次拉取从哪开始"));

                            // Posting the completion clears isDraining, so a later trigger can
                            // pull again from the unchanged seqId.
                            HMRContext.work.async("Source::RPCPullingResponse:BUGGY", completion);
                            Statistics.report(Statistics.Codes.ImpossibleScene.intValue(), new Statistics.Fields() {
                                {
                                    errInfo = String.format(Locale.US, "hasMore为True, 但maxSeqId为null，无法确定下次拉取从哪开始。fromSeqId: %d", fromSeqId);
                                }
                            });
                        }
                    }
                })
                .onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error arg) {
                        HMRContext.work.async("Source::RPCPullingResponse:failure", completion);
                    }
                })
        ));
    }

    /**
     * Starts a drain only when seqId is known, no drain is running, and the source changed or the
     * pulling period is overdue. The do/while(false) acts as a block that can be left with break.
     */
    private void drainMessagesIfNeeded(final MQService.MessagesDispatcher dispatcher) {
        do {
            if (!(seqId != null &&
                    !isDraining &&
                    (sourceChanged || isOverdue(mode.getPullingPeriod()))
            )) {
                break;
            }

            Log.i(mode.sourceName(), Trace.once()
                    .method("drainMessagesIfNeeded")
                    .info("seqId", seqId)
                    .info("changed", sourceChanged)
                    .info("draining", isDraining)
                    .info("overdue", isOverdue(mode.getPullingPeriod()))
            );

            // Cleared before the drain starts. A change notification that arrives mid-drain sets
            // the flag again, but the isDraining check skips it, and the completion only clears
            // isDraining, so that change waits for the next trigger, such as a timer pulse.
            sourceChanged = false;

            isDraining = true;
            // A drain counts as the first one whenever no pull has succeeded since start or
            // reconnect.
            drainMessages(dispatcher, seqId, lastPullAt == null, new Runnable() {
                @Override
                public void run() {
                    isDraining = false;
                }
            });

            return;
        } while (false);

    }

    /**
     * Resolves the strategy in order: the mode's own strategy, then the MQService-wide strategy,
     * then Continuously.
     */
    private MQService.FetchStrategy getStrategy(final Mode mode) {
        return mode.getStrategy() != null ? mode.getStrategy() :
                HMR.getService(MQService.class).getFetchStrategy() != null ? HMR.getService(MQService.class).getFetchStrategy() :
                        MQService.FetchStrategy.Continuously;
    }

    /**
     * Allows a tolerance of 1/30 of the period. With 900000 ms the tolerance is 30000 ms, so the
     * source is overdue after 870000 ms. With TimeoutDuration of 60000 ms the tolerance is 2000
     * ms, giving 58000 ms. A null lastPullAt always counts as overdue.
     */
    private boolean isOverdue(final long period) {
        long toleranceMillisecond = period / 30;
        long currentTime = System.currentTimeMillis();

        return lastPullAt == null || currentTime - lastPullAt >= period - toleranceMillisecond;
    }

    private void performStarting(final MQService.MessagesDispatcher dispatcher) {
        Log.i(mode.sourceName(), Trace.once().method("performStarting"));

        isDraining = false;
        // lastPullAt is reset to null, so the first drain after start happens as soon as seqId is
        // loaded.
        lastPullAt = null;

        // The listener is registered before loading. A notification that arrives while seqId is
        // still null leaves sourceChanged set, and it takes effect in the drain that follows the
        // load.
        mode.start(new Runnable() {
            @Override
            public void run() {
                HMRContext.work.async(mode.sourceName(), new Runnable() {
                    @Override
                    public void run() {
                        sourceChanged = true;
                        drainMessagesIfNeeded(dispatcher);
                    }
                });
            }
        });

        mode.loadSeqId(getStrategy(mode), new RichCompletionArg<Long>("Source::loadSeqId:" + mode.sourceName())
                .onSuccess(new OnSuccessArg<Long>() {
                    @Override
                    public void onSuccess(final Long loadedSeqId) {
                        if (loadedSeqId == null) {
                            Log.e("Source", Trace.once().method("performStarting").msg("loadedSeqId is <null>"));
                        }
                        HMRContext.work.async(mode.sourceName() + "::loadSeqIdSuccess", new Runnable() {
                            @Override
                            public void run() {
                                setSeqId(loadedSeqId, seqId == null); // store only when no seqId has been set yet
                                drainMessagesIfNeeded(dispatcher);
                            }
                        });
                    }
                })
                .onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error arg) {
                        HMRContext.work.async(mode.sourceName() + "::loadSeqIdFailure", new Runnable() {
                            @Override
                            public void run() {
                                // Falls back to 0 without storing it; only seq ids from successful
                                // pulls then get persisted.
                                setSeqId(0, false);
                                drainMessagesIfNeeded(dispatcher);
                            }
                        });
                    }
                }));
    }

    /**
     * Resets the state so that a later start begins with no seqId and a first drain. A pulling
     * chain still in flight can still run setSeqId and its completion afterwards.
     */
    private void performStopping() {
        Log.i(mode.sourceName(), Trace.once().method("performStopping"));
        mode.stop();

        // clear all flags & counters
        isDraining = false;
        lastPullAt = null;
        seqId = null;
    }

    /**
     * Skips repeated values: with seqId at 100, setting 100 again does not log, store or report.
     * The Long-to-long comparison unboxes, so it compares the numbers.
     */
    private void setSeqId(final long newSeqId, boolean needsStore) {
        // avoid dummy set
        if (seqId != null && seqId == newSeqId) return;
        Log.i(mode.sourceName(), Trace.once().method("setSeqId").msg("%d -> %d", seqId, newSeqId));

        if (needsStore) mode.storeSeqId(newSeqId);

        seqId = newSeqId;
    }

    /**
     * Set only by Private's change notifications, and cleared when a drain starts.
     */
    private boolean sourceChanged;

    /**
     * On each pulse, if no pull has succeeded for about 60 s, or none has succeeded since start,
     * isDraining is forced to false so that a drain whose completion never ran cannot block the
     * queue forever; a flag still set is reported. A drain is then attempted.
     */
    @Override
    public void onTimerPulse(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async("Source::onTimerPulse:" + mode.sourceName(), new Runnable() {
            @Override
            public void run() {
                do {
                    if (!isOverdue(TimeoutDuration)) break;
                    if (isDraining) {
                        Statistics.report(Statistics.Codes.NotResetIsDraining.intValue(), new Statistics.Fields());
                    }
                    isDraining = false;
                } while (false);

                drainMessagesIfNeeded(dispatcher);
            }
        });
    }

    @Override
    public void start(final MQService.MessagesDispatcher dispatcher) {
        // start and stop both post to the work queue, so they run in the order they were called,
        // relative to other posted tasks.
        HMRContext.work.async("Source::start", new Runnable() {
            @Override
            public void run() {
                performStarting(dispatcher);
            }
        });
    }

    @Override
    public void stop() {
        HMRContext.work.async("Source::stop", new Runnable() {
            @Override
            public void run() {
                performStopping();
            }
        });
    }

    @Override
    public String toString() {
        return mode.sourceName();
    }
    //endregion Source Private Methods！！！！！！！！！！！！！！！！！！！！！！！！！！！
}
