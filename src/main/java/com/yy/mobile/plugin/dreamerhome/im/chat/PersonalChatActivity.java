/*
 * Single-chat screen on top of ChatActivity that gates photo, text and voice sending on the other
 * user's intimacy value and offers a screenshot-based report. onCreate binds the event binder, and
 * initSubclassViews shows the intimacy bar and loads the target's user info, first from cache and
 * then from the network. The network result is applied and posted as an IntimacyChangeEventArgs,
 * an event type this activity also subscribes to. userInfo is the shared state: all three send
 * checks refuse while it is null. A report saves a screenshot, uploads it, calls reportPersonOrIm,
 * and waits for onReportResult to hide the loading view.
 */
package com.yy.mobile.plugin.dreamerhome.im.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.core.media.channel.IMediaCore;
import com.yy.core.report.Bs2Response;
import com.yy.core.report.IUploadBs2Core;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.im.widgets.seekbar.IntimacySeekBarCompoment;
import com.yy.mobile.plugin.dreamerhome.utils.PhotoUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.channel.eventargs.OnIntimacyConfigSuccessEventArgs;
import com.yy.peiwan.events.OnReportPersonOrImEventArgs;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;

import core.event.IntimacyChangeEventArgs;
import core.im.IImCore;
import core.im.bean.ImUserInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面
 */
@Route(path = "/home/im/chat")
public class PersonalChatActivity extends ChatActivity {

    private static final String TAG = "PersonalChatActivity";
    private EventBinder eventBinder;
    /**
     * Null until the cache or the network supplies it, and null again after onDestroy.
     */
    private ImUserInfoBean.DataBean userInfo;
    /**
     * Set when a report is started and passed to the upload, which deletes the file on a result of
     * 0.
     */
    private String screenShotPath;
    private String defaultChatText;

    /**
     * The intimacy bar is placed before the user info loads.
     */
    @Override
    public void initSubclassViews() {
        showIntimacyBar();
        loadUserInfo();
    }

    /**
     * 显示亲密度进度条
     */
    private void showIntimacyBar() {
        IntimacySeekBarCompoment fragment = IntimacySeekBarCompoment.Companion.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getTopBarContainerId(), fragment);
        // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
        showTopBar();
    }

    private void loadUserInfo() {
        // 用户信息
        userInfo = CoreFactory.getCore(IImCore.class).getCachedImUserInfo(getTargetUid());
        if (userInfo != null) {
            setTitle(userInfo.getNick());
            setOtherAvatar(userInfo.getAvatar());
        }
        // The reply is observed on the main thread because its handler updates views and posts UI
        // events.
        addDisposable(CoreFactory.getCore(IImCore.class).getImUserInfo(getTargetUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImUserInfoBean.DataBean>>() {
                    @Override
                    public void accept(List<ImUserInfoBean.DataBean> dataBeans) throws Exception {
                        Logger2.info(TAG, "getImUserInfo accept dataBeans=" + dataBeans);
                        // A null or empty list leaves userInfo at its cached value. Otherwise only
                        // the first element is used.
                        if (!CollectionUtils.isEmpty(dataBeans)) {
                            userInfo = dataBeans.get(0);
                            applyUserInfo();

                            // This runs after userInfo is set because canSendText rejects a null
                            // userInfo.
                            handleDefaultText();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger2.info(TAG, "getImUserInfo error : " + throwable);
                    }
                }));
    }

    private void applyUserInfo() {
        setTitle(userInfo.getNick());
        setOtherAvatar(userInfo.getAvatar());
        // Posting the fresh intimacy values lets subscribers such as onIntimacyChanged refresh
        // from the network data.
        EventCenter.getDefault().post(new IntimacyChangeEventArgs(userInfo.getUid(), userInfo.getIntimacy(),
                userInfo.getTotalIntimacy(), userInfo.getMaxIntimacy()));

        // 解锁配置已加载时才更新拍照入口
        if (CoreFactory.getCore(IImCore.class).getUnlockConfig() != null) {
            setMenuItemLocked(R.string.chat_activity_takepic,
                    CoreFactory.getCore(IImCore.class).isLocked(userInfo.getIntimacy(), 100));
        }
    }

    private void handleDefaultText() {
        // The text is sent only if it is non-empty and passes canSendText, which shows its own
        // toast when it refuses.
        defaultChatText = getIntent().getStringExtra("extra_default_chat_text");
        if (!CollectionUtils.isEmpty(defaultChatText) && canSendText(defaultChatText)) {
            sendTextMessage(defaultChatText);
        }
    }

    @Override
    protected boolean hasCameraPermission() {
        // The network is checked before the lock, so an offline user sees only the network toast.
        if (!isNetworkAvailable()) {
            CommonToast.showShort(R.string.str_send_im_send_failed_network_error);
            return false;
        }
        if (userInfo != null) {
            if (CoreFactory.getCore(IImCore.class).isLocked(userInfo.getIntimacy(), 100)) {
                // The same argument 100 is used for isLocked and getUnlockThreshold, so the level
                // shown in the tip matches the lock that was checked.
                int lv = CoreFactory.getCore(IImCore.class).getUnlockThreshold(100);
                getDialogManager().showLockedTip(lv, null);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same order as hasCameraPermission, but it uses 10 as the argument. A refusal formats the
     * threshold level into str_send_reject as a toast instead of a dialog.
     */
    @Override
    protected boolean canSendText(String message) {
        if (!isNetworkAvailable()) {
            CommonToast.showShort(R.string.str_send_im_send_failed_network_error);
            return false;
        }
        if (userInfo != null) {
            if (CoreFactory.getCore(IImCore.class).isLocked(userInfo.getIntimacy(), 10)) {
                int lv = CoreFactory.getCore(IImCore.class).getUnlockThreshold(10);
                CommonToast.showShort(getResources().getString(R.string.str_send_reject, lv));
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canRecordVoice() {
        if (!isNetworkAvailable()) {
            CommonToast.showShort(R.string.str_send_im_send_failed_network_error);
            return false;
        }
        // The microphone check sits between the network check and the lock check, so a busy
        // microphone is reported before any intimacy refusal.
        if (CoreFactory.getCore(IMediaCore.class).isMicOccupied()) {
            CommonToast.showShort(R.string.str_send_im_send_failed_mic_conflict);
            return false;
        }
        if (userInfo != null) {
            if (CoreFactory.getCore(IImCore.class).isLocked(userInfo.getIntimacy(), 10)) {
                int lv = CoreFactory.getCore(IImCore.class).getUnlockThreshold(10);
                CommonToast.showShort(getResources().getString(R.string.str_send_reject, lv));
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * A new popup is inflated and anchored on every call, and only the report button gets a
     * listener. The statistics event is sent on every open, whether or not a report follows.
     */
    @Override
    public void showMoreMenu(View anchorView) {
        Context context = this;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_im_more, null);
        BubbleLinearLayout mBubbleLayout = contentView.findViewById(R.id.mBubbleLayout);
        final BubblePopupWindow popupWindow = new BubblePopupWindow(contentView, mBubbleLayout);

        popupWindow.showArrowTo(anchorView, BubbleStyle.ArrowDirection.Up);

        TextView reportView = contentView.findViewById(R.id.btn_report);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // 埋点
        CoreManager.getStatisticCore().sendAppEvent("10302", "0006");
    }

    /**
     * The dialog has one report button plus a cancel label. Clicking it captures the root layout,
     * shows a loading message, and starts the upload with 0 as the second argument.
     */
    private void showReportDialog() {
        List<ButtonItem> buttons = new ArrayList<>();
        ButtonItem item = new ButtonItem(getResources().getString(R.string.str_report), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                screenShotPath = PhotoUtils.saveScreenShot(getRootLayout());
                Logger2.info(TAG, "screenShotPath" + screenShotPath);
                showLoadingWithMessage(getResources().getString(R.string.str_report_collect_data));
                uploadScreenshot(screenShotPath, 0);
            }
        });
        buttons.add(item);
        getDialogManager().showButtonListDialog(null, buttons, getResources().getString(R.string.str_cancel));
    }

    /**
     * On a result of 0, the local file is deleted and reportPersonOrIm is called with the response
     * and 2. The loading view stays up until onReportResult hides it. A result of 1, a null
     * response or an error hides the loading view and shows the failure toast.
     */
    private void uploadScreenshot(final String filePath, int bs2Path) {
        CoreFactory.getCore(IUploadBs2Core.class).uploadFile(filePath, bs2Path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bs2Response>() {
                    @Override
                    public void accept(Bs2Response bs2Response) throws Exception {
                        Logger2.info(TAG, "uploadToBs2Observable accept:" + bs2Response);
                        if (null != bs2Response) {
                            if (bs2Response.result == 0) {
                                // 删除截图
                                FileUtil.deleteFile(filePath);
                                CoreFactory.getCore(IImCore.class).reportPersonOrIm(getTargetUid(),
                                        bs2Response.response, 2);
                            } else if (bs2Response.result == 1) {
                                hideLoadingView();
                                CommonToast.showShort(getResources().getString(R.string.str_report_failed));
                            }
                        } else {
                            hideLoadingView();
                            CommonToast.showShort(getResources().getString(R.string.str_report_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingView();
                        CommonToast.showShort(getResources().getString(R.string.str_report_failed));
                        Logger2.info(TAG, "uploadToBs2Observable error throwable:" + throwable);
                    }
                });
    }

    @BusEvent(sync = true)
    public void onReportResult(OnReportPersonOrImEventArgs args) {
        Logger2.info(TAG, "onReportPersonOrImEvent args:" + args);
        hideLoadingView();
        // Success requires both a non-null data and a result of 0. Every other case shows the
        // failure toast.
        if (args.data != null && args.data.result == 0) {
            CommonToast.showShort(getResources().getString(R.string.str_report_success));
        } else {
            CommonToast.showShort(getResources().getString(R.string.str_report_failed));
        }
    }

    @BusEvent(sync = true)
    public void onIntimacyChanged(IntimacyChangeEventArgs args) {
        Logger2.info(TAG, "onIntimacyChangeEvent args=" + args);
        // Events for other users are ignored. Only the current intimacy is used, with the same
        // argument 100 as the photo checks.
        if (args.userId == getTargetUid()) {
            setMenuItemLocked(R.string.chat_activity_takepic,
                    CoreFactory.getCore(IImCore.class).isLocked(args.currentIntimacy, 100));
        }
    }

    @BusEvent(sync = true)
    public void onIntimacyConfigSuccess(OnIntimacyConfigSuccessEventArgs args) {
        Logger2.info(TAG, "onIntimacyConfigSuccessEvent " + args);
        // The config can arrive before any user info is available. Then there is nothing to
        // compare, and applyUserInfo updates the menu later.
        if (userInfo == null) {
            return;
        }
        setMenuItemLocked(R.string.chat_activity_takepic, CoreFactory.getCore(IImCore.class).isLocked(userInfo.getIntimacy(), 100));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing userInfo makes any later send check refuse. Unbinding stops bus events from
        // reaching this activity.
        screenShotPath = "";
        userInfo = null;
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One binder is kept per activity instance. A repeated bindEvent call is absorbed by the
        // binder's once-only registration.
        if (eventBinder == null) {
            eventBinder = new PersonalChatActivity$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }
}
