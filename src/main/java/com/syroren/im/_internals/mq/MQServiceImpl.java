/*
 * Runs the message-queue layer. openService attaches a channel state listener, starts every
 * registered Source and begins a 60-second timer pulse; closeService stops them again.
 * runningToken is both the running flag and a generation id, so timers from an earlier open end
 * once the token changes. Sources are handed this object, whose dispatch runs each message past
 * every registered MsgParser in order. For an anonymous user, opening only sets the token and
 * reports success, and closing only clears it.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.Objects;
import com.syroren.im._internals.PrefStorage;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.services.mq.Statistics;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.Channel;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 消息抽象层，相当于消息队列的入口。
 */
public final class MQServiceImpl implements ServiceProvider.Service, MQService, MQService.MessagesDispatcher {
    private static final String TAG = "MQService";

    /**
     * Non-null while open; a fresh random UUID per openService, which lets a scheduled timer tell
     * whether it belongs to the current open.
     */
    private String runningToken;
    /**
     * A HashSet, so adding the same source twice keeps one entry; addSource and removeSource
     * change it on the HMRContext.work queue.
     */
    private final Set<Source> sources = new HashSet<>();

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private FetchStrategy mFetchStrategy = FetchStrategy.Continuously;
    //消息解析器列表
    private final List<MsgParser> mMsgParsers = new ArrayList<>();

    private boolean isRunning() {
        return runningToken != null;
    }


    /**
     * Set true when the channel is prepared, then tracked by the channel callbacks; the timer
     * pulse skips the sources while it is false.
     */
    private boolean isConnected;
    /**
     * Non-null exactly while registered with the Channel, which is how prepareChannel refuses to
     * register a second listener.
     */
    private Channel.StateChangedListener channelStateListener;

    // ——————————————————————————

    private void notifyNetworkReconnected() {
        for (Source source : sources)
            source.onNetworkReconnected(this);
    }

    private void notifyPullManually() {
        for (Source source : sources)
            source.onManualPullingRequest(this);
    }

    /**
     * 依次交给每个已注册的解析器解析，单个解析器失败只记录日志
     *
     * @param msg　服务器推过来的消息或者轮询下来的消息
     */
    private void parseMsg(Pull.Msg msg) {
        // Parsers run in registration order; an exception from one is logged and the remaining
        // parsers still receive the message.
        for (MsgParser mMsgParser : mMsgParsers) {
            try {
                mMsgParser.parse(msg);
            } catch (Exception e) {
                Log.e(TAG, Trace.once()
                        .msg("parseMsg").msg("Parsing failed")
                        .info("msg", msg)
                        .info("exception", e));
            }
        }
    }


    /**
     * @param msgs 已处理完成的消息列表
     */
    @Override
    public void dispatch(List<Pull.Msg> msgs) {
        // Runs synchronously on the caller's thread, one message at a time in list order.
        for (Pull.Msg msg : msgs) {
            parseMsg(msg);
        }
    }

    // ——————————————————————————

    private void prepareChannel() {
        // A leftover listener means the channel was prepared and never torn down, so this logs and
        // keeps the existing registration.
        if (channelStateListener != null) {
            Log.e("MQServiceImpl", Trace.once()
                    .method("prepareChannel").info("channelStateListener exception", null));
            return;
        }
        // Starts as connected, so the first timer pulse reaches the sources without waiting for a
        // connect callback.
        isConnected = true;
        channelStateListener = new Channel.StateChangedListener() {
            @Override
            public void onChannelConnected() {
                // Both callbacks hop onto HMRContext.work, the same queue that addSource,
                // removeSource and the timer use for isConnected and sources.
                HMRContext.work.async("MQServiceImpl::onChannelConnected", new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, Trace.once().method("onChannelConnected"));
                        isConnected = true;
                        // On every reconnect each source is told so it can catch up on what it
                        // missed.
                        notifyNetworkReconnected();
                    }
                });
            }

            @Override
            public void onChannelDisconnected() {
                HMRContext.work.async("MQServiceImpl::onChannelDisconnected", new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, Trace.once().method("onChannelDisconnected"));
                        isConnected = false;
                    }
                });
            }
        };

        HMR.getService(Channel.class).addStateListener(channelStateListener);
    }

    /**
     * Clearing the listener lets a later prepareChannel register again.
     */
    private void teardownChannel() {
        HMR.getService(Channel.class).removeStateListener(channelStateListener);
        channelStateListener = null;
        isConnected = false;
    }

    // ——————————————————————————

    private void scheduleTimerPulse() {
        // Captured once per chain; after close or reopen the token differs, so the next firing
        // returns without rescheduling and the chain ends.
        final String token = runningToken;
        HMRContext.work.asyncAfter(
                "MQServiceImpl::scheduleTimerPulse",
                60 * 1000,
                new Runnable() {
                    @Override
                    public void run() {
                        if (!Objects.equals(token, runningToken)) {
                            // Expired timer
                            return;
                        }
                        // While disconnected the pulse is skipped, but the chain keeps
                        // rescheduling every 60 s so it resumes after a reconnect.
                        if (!isConnected) {
                            // 当前处于未连接状态，无需被tick
                            HMRContext.work.asyncAfter("MQServiceImpl::timer:inspector",
                                    60 * 1000, this);
                            return;
                        }

                        // Each source gets onTimerPulse; the recorder is optional and only pulsed
                        // when set.
                        for (final Source source : sources) {
                            source.onTimerPulse(MQServiceImpl.this);
                        }

                        if (HMRContext.recorder != null) {
                            HMRContext.recorder.onTimerPulse();
                        }
                        //这里继续负责发起下一个timer
                        HMRContext.work.asyncAfter("MQServiceImpl::timer:inspector",
                                60 * 1000, this);
                    }
                }
        );
    }

    // ——————————————————————————

    @Override
    public void initService() {
    }

    @Override
    public void closeService() {
        // Closing an already closed service only logs a warning.
        if (runningToken == null) {
            Log.w(TAG, Trace.once().method("openService")
                    .msg("在服务已关闭状态下调用了closeService方法"));
            return;
        }
        // openService skips the channel and sources for anonymous users, so only the token is
        // cleared here.
        if (HMR.getMe().isAnonymous()) {
            runningToken = null;
            return;
        }
        // Sources stop before the listener is removed; clearing runningToken last makes the
        // pending timer end at its next firing.
        for (final Source source : sources) {
            source.stop();
        }
        teardownChannel();
        runningToken = null;
    }


    /**
     * 消息层准备工作
     * 1.准备长链
     * 2.开始各个messageSource
     * 3.开始定时触发
     *
     * @param completion 结果回调
     */
    @Override
    public void openService(@NonNull final RichCompletion completion) {
        // Opening while already running only logs a warning and returns.
        if (runningToken != null) {
            Log.w(TAG, Trace.once().method("openService")
                    .msg("在服务已运行状态下调用了openService方法"));
            return;
        }
        // Set before the anonymous check, so isRunning is true for anonymous sessions as well, and
        // addSource will start new sources.
        runningToken = UUID.randomUUID().toString();
        if (HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }

        //步骤一，开启长链
        prepareChannel();
        //步骤二，开始队列数据源（开启拉、通知）
        for (final Source source : sources) {
            source.start(this);
        }
        // The first pulse fires 60 s after open.
        scheduleTimerPulse();

        CompletionUtils.dispatchSuccess(completion);
    }

    // sources ————————————————————————————

    /**
     * 注册消息获取源
     * 1.增加消息源之后触发启动
     *
     * @param source 消息获取源
     */
    @Override
    public void addSource(final Source source) {
        // Runs on the work queue; a source added while running starts at once, otherwise at the
        // next openService.
        HMRContext.work.async("MQServiceImpl::addSource", new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("addSource")
                        .info("source", source));
                //添加source
                sources.add(source);
                // Records the current number of sources under Statistics.Codes.NotResetIsDraining.
                Statistics.Frequencies.put(Statistics.Codes.NotResetIsDraining, sources.size());
                if (isRunning()) {
                    source.start(MQServiceImpl.this);
                }
            }
        });
    }

    @Override
    public void removeSource(final Source source) {
        HMRContext.work.async("MQServiceImpl::removeSource", new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("removeSource")
                        .info("source", source));
                // Stopped only while running, because a closed service is not running its sources.
                if (isRunning()) {
                    source.stop();
                }
                sources.remove(source);
            }
        });
    }

    /**
     * 通知各消息源立即手动拉取
     */
    @Override
    public void pullManually() {
        // Deferred to the work queue, where every source gets onManualPullingRequest.
        HMRContext.work.async("MQServiceImpl::pullManually", new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("pullManually"));
                notifyPullManually();
            }
        });
    }

    @Override
    public void setFetchStrategy(FetchStrategy fetchStrategy) {
        mFetchStrategy = fetchStrategy;
    }

    @Override
    public FetchStrategy getFetchStrategy() {
        return mFetchStrategy;
    }

    @Override
    public void registerMsgParser(MsgParser msgParser) {
        // No duplicate check: registering the same parser twice makes it parse each message twice.
        mMsgParsers.add(msgParser);
    }


    // ——————————————————————————

    @Override
    public Class[] staticDependencies() {
        // Channel is needed at open time to register the state listener.
        return new Class[]{Channel.class};
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[]{UserService.class, PrefStorage.class};
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }
}
