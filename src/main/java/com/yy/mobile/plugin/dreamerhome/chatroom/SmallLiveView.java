/*
 * Floating, draggable badge for the small live room the user is in. It stays hidden until
 * checkChannelState finds the room core in a channel, then shows the host avatar and a status text
 * from IPluginChannelCore. Attaching to a window registers it with NotificationCenter for
 * IRoomClient core events and binds SmallLiveView$$EventBinder for bus events. Each channel event
 * re-runs checkChannelState, and detaching undoes both registrations. A ViewDragHelper lets the
 * inner container be dragged within the padded bounds, and onLayout reapplies the dragged
 * position; tapping the container rejoins the channel and the close button leaves it.
 */
package com.yy.mobile.plugin.dreamerhome.chatroom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.IPluginChannelCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.garvato.core.CoreError;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.media.channel.AudioVolume;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.RoomLiveInfoChangedEventArgs;
import com.yy.core.room.bean.RoomSmallLiveInfo;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.widget.WaveView;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmallLiveView extends RelativeLayout {
    public static final String TAG = "SmallLiveView";
    private ViewDragHelper dragHelper;

    private EventBinder eventBinder;
    private WaveView waveView;
    private ImageView avatarView;

    private TextView liveStatusText;
    private View container;


    public SmallLiveView(@NonNull Context context) {
        this(context, null);
    }

    public SmallLiveView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallLiveView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the findViewById calls below resolve
        // its children.
        inflate(context, R.layout.layout_small_live, this);
        waveView = (WaveView) findViewById(R.id.waveView);
        avatarView = (ImageView) findViewById(R.id.circleIv);
        liveStatusText = (TextView) findViewById(R.id.tv_live);
        container = findViewById(R.id.container);
        // The view starts hidden; only updateLivingView(true) makes it visible.
        setVisibility(GONE);
        findViewById(R.id.close_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IRoomV2Core roomV2Core = CoreFactory.getCore(IRoomV2Core.class);
                Logger2.info(TAG, "joinChannel ChannelState=" + roomV2Core.getChannelState(), new Object[]{});
                // A rejoin is attempted only when the room core reports a channel. With No_Channel
                // a tap does nothing beyond the log.
                if (roomV2Core.getChannelState() != ChannelState.No_Channel) {
                    ChannelInfo info = roomV2Core.getChannelInfo();
                    long topid = info.topSid;
                    long subid = info.subSid;
                    Logger2.info(TAG, "joinChannel  topSid=%d,subSid=%d", new Object[]{topid, subid});
                    CoreManager.getCore(IPluginChannelCore.class).joinChannel(getContext(), topid, subid);
                }
            }
        });
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the container can be dragged; touches on other children are never captured
                // by the helper.
                return child == container;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {

                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - child.getWidth() - getPaddingRight();

                // Clamps left into [leftBound, rightBound]. For example, with a parent width of
                // 500, a child width of 100 and padding of 10 on each side, the range is 10..390,
                // so a requested left of 450 becomes 390.
                final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();

                // The same clamping on the vertical axis keeps the container fully inside the
                // padded height.
                final int newTop = Math.min(Math.max(top, topBound), bottomBound);
                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper detect a drag that starts over the clickable
                // container. The range is the parent's measured size minus the child's.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // The last position is remembered so onLayout can restore it. Without this, any
                // later layout pass would snap the container back to its default place.
                dragLeft = left;
                dragTop = top;
                dragged = true;
            }
        });
    }

    private int dragLeft;
    private int dragTop;
    private boolean dragged;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over the gesture once it sees a drag on the container, instead of
        // leaving it to the container's click handler.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the helper first, and the superclass result is returned.
        dragHelper.processTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.INSTANCE.addObserver(this);
        // The binder is created once and reused across detach and reattach cycles.
        if (eventBinder == null) {
            eventBinder = new SmallLiveView$$EventBinder();
        }
        eventBinder.bindEvent(this);

    }

    private void checkChannelState() {
        Logger2.info(TAG, "->checkChannelState " + CoreFactory.getCore(IRoomV2Core.class).getChannelState(), new Object[]{});
        // Only In_Channel shows the view; No_Channel and every other state hide it.
        switch (CoreFactory.getCore(IRoomV2Core.class).getChannelState()) {
            case In_Channel:
                updateLivingView(true);
                break;

            case No_Channel:
            default:
                updateLivingView(false);
                break;
        }
    }

    @CoreEvent(coreClientClass = IRoomClient.class)
    public void updateAudioVolumeList(CopyOnWriteArrayList<AudioVolume> volumeList) {
        boolean startWave = false;//是否播放声波
        for (AudioVolume volume : volumeList) {
            long yyuid = volume.getUid();
            // The wave plays only if the small-live uid appears in the volume list and is
            // positive, so a uid of 0 never matches.
            if (yyuid == CoreFactory.getCore(IRoomV2Core.class).getSmallLiveUid() && yyuid > 0) {
                startWave = true;
                break;
            }
        }

        // The animation state is changed only while this view is visible. The wave view is hidden
        // whenever the uid is not speaking, regardless of this view's visibility.
        if (this.getVisibility() == VISIBLE) {
            waveView.setWaveStart(startWave);
        }
        if (!startWave) {
            waveView.setVisibility(GONE);
        }
    }

    private void updateLivingView(boolean show) {
        RoomSmallLiveInfo info = CoreManager.getCore(IPluginChannelCore.class).getSmallLiveInfo();
        // With no small-live info, the avatar and text keep their previous values, but visibility
        // is still updated below.
        if (info != null) {
            Logger2.info(TAG, "showLiving show=%b,%s", new Object[]{show, info});
            ImageManager.getInstance().loadImage(info.avatarUrl, avatarView, ImageConfig.getDefault(), R.drawable.default_portrait);
            // Status codes 1, 2 and 0 each select a label; any other value leaves the existing
            // text.
            if (info.status == 1) {
                liveStatusText.setText("牵线中");
            } else if (info.status == 2) {
                liveStatusText.setText("空闲中");
            } else if(info.status == 0){
                liveStatusText.setText("等待牵线");
            }
        }
        if (show) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            // Hiding also stops the wave animation, so no wave keeps running behind a gone view.
            waveView.setWaveStart(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Until the container has been dragged, it keeps its default layout position.
        if (dragged) {
            // The container keeps its current size and is only moved. For example, with dragLeft
            // 40, dragTop 60 and a 120x80 container, it is laid out at (40,60)-(160,140).
            container.layout(dragLeft, dragTop, dragLeft + container.getWidth(), dragTop + container.getHeight());
        }
    }

    @BusEvent(sync = true)
    public void onRoomLiveInfoChanged(RoomLiveInfoChangedEventArgs e) {
        // Delivered synchronously by the bus. The event's fields are not read; visibility is
        // recomputed from the room core.
        checkChannelState();
    }

    @CoreEvent(coreClientClass = IRoomClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        Logger2.info(TAG, "--leaveCurrentChannel sid=" + channelInfo.topSid, new Object[]{});
        // Re-evaluates after leaving. Once the room core reports No_Channel, the view hides and
        // the wave stops.
        checkChannelState();
    }

    @CoreEvent(coreClientClass = IRoomClient.class)
    public void onRequestJoinChannel(ChannelInfo channelInfo, CoreError coreError) {
        // channelInfo may be null here, so the log guards it. coreError is not read.
        Logger2.info(TAG, "onRequestJoinChannel---" + (channelInfo != null ? channelInfo.topSid : "null"), new Object[]{});
        checkChannelState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations made in onAttachedToWindow.
        NotificationCenter.INSTANCE.removeObserver(this);
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    private DialogManager dialogManager;

    private void onCloseClicked() {
        // roles 100 and 200 confirm before leaving, others leave at once
        int mode = CoreFactory.getCore(IPluginChannelCore.class).getChannelRole();
        switch (mode) {
            case 100:
                showConfirmDialog("是否关闭房间并退出");
                break;
            case 200:
                showConfirmDialog("是否结束互动并离开房间");
                break;
            default:
                leaveRoom();
                break;
        }
    }

    private void showConfirmDialog(String msg) {
        // The dialog manager is created on the first confirmation and reused afterwards.
        if (dialogManager == null) {
            dialogManager = new DialogManager(getContext());
        }
        // Only OK leaves the room. Cancel runs an empty callback and leaves the room state
        // unchanged.
        dialogManager.showOkCancelDialog(msg, "确认", "取消", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                leaveRoom();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void leaveRoom() {
        // Ends the small live session through the plugin core first, then leaves the room core's
        // channel.
        CoreManager.getCore(IPluginChannelCore.class).leaveSmallLive();
        CoreFactory.getCore(IRoomV2Core.class).leaveChannel();
    }
}
