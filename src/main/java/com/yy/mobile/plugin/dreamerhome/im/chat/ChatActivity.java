/*
 * Runs a one-to-one chat screen and leaves the "more" menu, the send and record gates and any
 * extra views to subclasses. onCreate first reads the peer uid and chat type from the intent, then
 * opens the stored chat through the HMR chat services, or creates it first. Opening the chat loads
 * the latest page of messages and registers this activity as a message listener. Pull-to-refresh
 * prepends older pages to the MessagesAdapter, and store callbacks keep the adapter in step with
 * adds, removals and clears. Text, image and voice sends share sendMessage, which attaches a push
 * preview and a JSON description of the last displayed message before sending. The chat field
 * stays null until the conversation opens, and the send helpers drop messages until then.
 */
package com.yy.mobile.plugin.dreamerhome.im.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Notification;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.RemovingClauses;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.ChatStoreService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yy.common.ui.widget.ActionBar;
import com.yy.core.network.IConnectivityCore;
import com.yy.core.profile.IProfileCore;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.im.adapter.MessagesAdapter;
import com.yy.mobile.plugin.dreamerhome.im.modal.CustomChatContent;
import com.yy.mobile.plugin.dreamerhome.im.widgets.NoNetworkView;
import com.yy.mobile.plugin.dreamerhome.im.widgets.menu.ChatExtendMenu;
import com.yy.mobile.plugin.dreamerhome.im.widgets.menu.ChatInputMenu;
import com.yy.mobile.plugin.dreamerhome.im.widgets.menu.ChatMenuItemModel;
import com.yy.mobile.plugin.dreamerhome.im.widgets.voicerecorder.CIMVoiceRecorderView;
import com.yy.mobile.plugin.dreamerhome.utils.FileUtils;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.plugin.dreamerhome.utils.PhotoUtils;
import com.yy.mobile.richtext.EmoticonUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.ClipboardUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.TaskExecutor;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.garvato.core.CoreManager;

import core.auth.AuthCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for ChatService send and receive hooks, for ChatStoreService add, update,
 * remove and clear events, and for pull-to-refresh, which pages older history.
 */
public abstract class ChatActivity extends BaseActivity implements
        View.OnClickListener, ChatService.MessageListener,
        ChatStoreService.MessageListener, OnRefreshListener {
    //************************************************ 常量 ******************************************************

    private static final String TAG = "ChatActivity";
    /**
     * Page size used both for the first fetch and for each older-history fetch, so every pull asks
     * for at most 20 earlier messages.
     */
    private static final int FETCH_LIMIT = 20;

    /**
     * Tags passed to sendMessage that select the push preview text in buildPushContent; any other
     * value leaves the push content null.
     */
    private static final int TYPE_TEXT = 10;
    private static final int TYPE_IMAGE = 11;
    private static final int TYPE_AUDIO = 12;

    //***************************************** View ****************************************************
    private Activity activity;
    /**
     * Every view field is bound in initViews from the activity_chat layout and stays null before
     * onCreate reaches it.
     */
    private RelativeLayout rootLayout;
    private FrameLayout topBarContainer;
    private RelativeLayout chatMsgLayout;
    private ActionBar actionBar;
    private View btnMorePos;
    /**
     * Shown or hidden by onConnectivityChange according to whether the network is unavailable.
     */
    private NoNetworkView noNetworkView;
    private SmartRefreshLayout swipeLayout;
    private ListView listView;
    /**
     * Holds the displayed messages with the oldest at position 0, because loadMoreMessages anchors
     * its fetch on getMessage(0).
     */
    private MessagesAdapter messagesAdapter;
    private ChatInputMenu inputMenu;
    private CIMVoiceRecorderView voiceRecorder;

    //***********************************************字段************************************************************
    private String title;

    /**
     * Assigned only in loadChat, which openConversation calls; sendTextMessage, sendImageMessage,
     * sendVoiceMessage and isReadyToSend all treat null as not yet open.
     */
    private Chat chat;
    private User targetUser;
    /**
     * Becomes 9 when the intent lacks KEY_EXTRA_TYPE, but stays at the int default 0 when there is
     * no intent at all; reportPageView sends it as page_src.
     */
    private int chatType;
    /**
     * Defaults to 0 when the extra is missing, and initConversation then builds the User from that
     * 0.
     */
    private long targetUid;

    /**
     * Set by onRefresh and cleared in both fetch callbacks of loadMoreMessages, so at most one
     * older-page fetch runs at a time.
     */
    private boolean loadingMore = false;

    /**
     * Holds a single take-picture item whose id is a string resource id; initExtendMenu compares
     * clicks against that id, and setMenuItemLocked searches this list by it.
     */
    private List<ChatMenuItemModel> menuItems = new ArrayList<ChatMenuItemModel>() {{
        add(new ChatMenuItemModel(R.string.chat_activity_takepic, R.drawable.ic_im_send_pic_btn, true));
    }};

    //*****************************************************抽象方法*******************************************************************************

    public abstract void showMoreMenu(View view);

    /**
     * Checked each time the take-picture item is tapped; returning false means the photo dialog
     * never opens, although the statistics event has already been sent.
     */
    protected abstract boolean hasCameraPermission();

    /**
     * Gates text typed in the input menu; a resend through onStatusClick calls sendMessage
     * directly and does not pass through this check.
     */
    protected abstract boolean canSendText(String content);

    /**
     * Consulted only after RECORD_AUDIO is already granted; returning false leaves the touch
     * unhandled, so no recording starts.
     */
    protected abstract boolean canRecordVoice();

    /**
     * Called after the conversation setup has started, so the target uid and every view are
     * already set when a subclass builds its own views.
     */
    public abstract void initSubclassViews();

    //***********************************************生命周期***************************************************************

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Kept so that the anonymous listeners can pass the activity to AndPermission and Toast
        // without qualifying this.
        activity = this;

        // initViews also builds the input menu and the adapter, so it has to run before
        // initListeners touches chatMsgLayout, actionBar and swipeLayout.
        initViews();

        initListeners();

        // Has to precede initConversation, which builds the target User from targetUid.
        readIntentExtras();

        initConversation();

        initSubclassViews();

        // Reads chatType, so it depends on readIntentExtras having already run.
        reportPageView();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            targetUid = getIntent().getLongExtra("extra_uid", 0L);
            chatType = getIntent().getIntExtra("KEY_EXTRA_TYPE", 9);
        }

        Logger2.info(TAG, "mTargetUid=" + targetUid);
    }

    /**
     * Gives the resource id of the container that showTopBar and hideTopBar toggle, so subclasses
     * can refer to the same view.
     */
    protected int getTopBarContainerId() {
        return R.id.im_top_bar_container;
    }

    private void initViews() {
        rootLayout = findViewById(R.id.chatactivity_layout);
        chatMsgLayout = findViewById(R.id.chat_msg_layout);
        topBarContainer = findViewById(R.id.im_top_bar_container);
        actionBar = findViewById(R.id.action_bar);
        btnMorePos = findViewById(R.id.btn_more_pos);
        noNetworkView = findViewById(R.id.no_network_view);
        listView = findViewById(R.id.list);
        swipeLayout = findViewById(R.id.swipeLayout);
        voiceRecorder = findViewById(R.id.voice_recorder);
        inputMenu = findViewById(R.id.input_menu);
        // Both helpers use views bound above (inputMenu, chatMsgLayout, listView), so they must
        // come after the findViewById calls.
        initInputMenu();
        initMessagesAdapter();
    }

    private void initListeners() {
        // The transparent chatMsgLayout overlay becomes visible while a menu or the keyboard is
        // up, and a tap on it closes them through onClick.
        chatMsgLayout.setOnClickListener(this);
        actionBar.getRightView().setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        // History is loaded only by pulling down; load-more at the bottom is switched off.
        swipeLayout.setEnableLoadMore(false);
    }

    //*******************************************消息聊天菜单***************************************

    private void initInputMenu() {
        inputMenu.addPrimaryMenu(false);
        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onMenuShown() {
                // Showing the overlay whenever a menu opens or the text field is tapped makes the
                // next tap outside the input area go to onClick, which hides everything.
                chatMsgLayout.setClickable(true);
                chatMsgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEditTextClicked() {
                chatMsgLayout.setClickable(true);
                chatMsgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onSendMessage(String content) {
                // Text is sent only when the subclass accepts it; rejected text gets no feedback
                // from this class.
                if (canSendText(content)) {
                    sendTextMessage(content);
                }
            }

            @Override
            public boolean onVoiceTouch(View v, MotionEvent event) {
                String[] permissionVoice = new String[]{Manifest.permission.RECORD_AUDIO};
                // With the permission granted and recording allowed, the whole touch stream goes
                // to voiceRecorder, and its return value decides whether the touch is consumed.
                if (AndPermission.hasPermissions(activity, permissionVoice)) {
                    if (canRecordVoice()) {
                        return voiceRecorder.onPressToSpeakBtnTouch(v, event, new CIMVoiceRecorderView.EaseVoiceRecorderCallback() {
                            @Override
                            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                                // Only the file path travels in the Audio message; the recorded
                                // length is logged and goes no further.
                                sendVoiceMessage(voiceFilePath);
                                Logger2.info(TAG, "onVoiceRecordComplete: voiceFilePath = " + voiceFilePath + ", voiceTimeLength = " + voiceTimeLength);
                            }
                        });

                    } else {
                        return false;
                    }
                } else {
                    // Without the permission, this touch returns false and records nothing, so the
                    // user has to press again after granting; a denial shows the explanatory
                    // dialog.
                    AndPermission.with(getContext())
                            .runtime()
                            .permission(permissionVoice)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {//同意授权
                                    Logger2.info(TAG, "checkVoicePermission  granted :" + data);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {//拒绝授权
                                    Logger2.info(TAG, "checkVoicePermission  denied :" + data);
                                    showVoicePermissionDialog();
                                }
                            }).start();
                    return false;
                }
            }
        });
        // The extend menu is attached before the emoticon panel is shown by default.
        initExtendMenu();
        showEmoticonsDefault();
    }

    private void showEmoticonsDefault() {
        inputMenu.showEmoticons();
    }

    protected void initExtendMenu() {
        inputMenu.setExtendMenuItems(menuItems, new ChatExtendMenu.ChatExtendMenuItemClickListener() {
            @Override
            public void onItemClick(int id, View view) {
                if (id == R.string.chat_activity_takepic) {
                    // The statistics event fires before the permission check, so every tap is
                    // counted, even one that opens no dialog.
                    CoreManager.getStatisticCore().sendAppEvent("10302", "0004");
                    if (hasCameraPermission()) {
                        showPictureDialog();
                    }
                }
            }
        });
    }

    /**
     * Updates the first model whose id matches, then always forwards the lock state to the input
     * menu, even when no model matched.
     */
    protected void setMenuItemLocked(int menuId, boolean locked) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).id == menuId) {
                menuItems.get(i).locked = locked;
                break;
            }
        }
        inputMenu.setExtendItemLock(menuId, locked);
    }


    private void showVoicePermissionDialog() {
        getDialogManager().showOkDialog(getString(R.string.dialog_message_get_voice_permission), null, true, null);
    }

    //*********************************************图片聊天菜单***********************************************

    private void showPictureDialog() {
        // Both buttons start a photo picker; their request codes, 2010 and 2011, are the only ones
        // onActivityResult accepts.
        List<ButtonItem> buttons = new ArrayList<>();
        ButtonItem localPics = new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                PhotoUtils.selectPhoto(ChatActivity.this, 2010, 3, 1);
            }
        });
        ButtonItem openCameraBtn = new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                PhotoUtils.selectPhoto(ChatActivity.this, 2011, 1, 1);
            }
        });
        buttons.add(localPics);
        buttons.add(openCameraBtn);
        getDialogManager().showButtonListDialog(getResources().getString(R.string.str_send_pic), buttons, getResources().getString(R.string.str_cancel));
    }

    //*****************************************消息长按菜单********************************************************
    private void showMessageMenu(Message message, View view, int viewType) {
        final Message currentMessage = message;
        RelativePos position = new RelativePos(0, 1);
        // A viewType of 1 selects a different bz setting on the anchor position than every other
        // view type.
        if (viewType == 1) {
            position.bz(4);
        } else {
            position.bz(3);
        }
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_im_msg_item_more, null);
        TextView copyBtn = popupView.findViewById(R.id.btn_copy);
        TextView deleteBtn = popupView.findViewById(R.id.btn_delete);
        TextView clearBtn = popupView.findViewById(R.id.btn_clear);
        BubbleLinearLayout mBubbleLayout = popupView.findViewById(R.id.mBubbleLayout);
        final BubblePopupWindow popup = new BubblePopupWindow(popupView, mBubbleLayout);  //创建气泡对象
        // The popup's at value is 65 dp, converted to pixels for this screen.
        popup.at(ScreenUtil.dip2px(getContext(), 65.0f));
        popup.showArrowTo(view,
                position,
                0,  //不偏移
                0);  //不偏移

        // The copy button is made visible and wired only for Text content; for other content it
        // keeps whatever visibility the layout gives it.
        if (message.getContent() instanceof Text) {
            final Text textContent = (Text) message.getContent();
            copyBtn.setVisibility(View.VISIBLE);
            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制文本消息
                    ClipboardUtils.copyToClipboard(getContext(), textContent.getText());
                    CommonToast.showShort(R.string.copy_to_clipboard_done);
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
            });
        }

        // Delete and clear both go through an OK/Cancel dialog, and the popup is dismissed at
        // once, whatever the user then picks.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //长按删除消息
                confirmDeleteMessage(currentMessage);
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //长按清理会话
                confirmClearMessages();
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
    }

    private void confirmDeleteMessage(final Message message) {
        // Only OK acts, by deleting the message from the store; Cancel leaves everything as it
        // was.
        getDialogManager().showOkCancelDialog(getResources().getString(R.string.str_im_confirm_delete_message), null, null, false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                deleteMessage(message);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void confirmClearMessages() {
        // OK removes every message of this chat from the store; Cancel does nothing.
        getDialogManager().showOkCancelDialog(getResources().getString(R.string.str_im_confirm_clear_message), null, null, false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                clearAllMessages();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    //***********************************************MessagesAdapter***********************************************

    private void initMessagesAdapter() {
        messagesAdapter = new MessagesAdapter(this);
        // The self avatar is set only when the current profile is already loaded; otherwise the
        // adapter keeps its default.
        ZyUserInfo myInfo = CoreManager.getCore(IProfileCore.class).getCurrentZyUserInfo();
        if (myInfo != null) {
            messagesAdapter.setSelfAvatarUrl(myInfo.avatar);
        }
        messagesAdapter.setDelegate(new MessagesAdapter.ChatMsgAdapterDelegate() {
            @Override
            public void onStatusClick(Message message) {
                Assert.assertNotNull("无效的消息", message);
                // Resends a message by its content type through sendMessage, which rebuilds push
                // content and extras from the current last message; other content types are
                // ignored.
                if (message.getContent() instanceof Text) {
                    sendMessage(message, TYPE_TEXT);
                } else if (message.getContent() instanceof Audio) {
                    sendMessage(message, TYPE_AUDIO);
                } else if (message.getContent() instanceof Image) {
                    sendMessage(message, TYPE_IMAGE);
                }
            }

            @Override
            public void onAvatarClick(Message message, int position) {
                Logger2.info(TAG, "onAvatarClick uid=" + message.getSender().getId());
                NavigationUtils.toUserPage(getContext(), message.getSender().getId());
            }

            @Override
            public void onContentClick(Message message, int position) {
                // Collects an image URL from every image message in the adapter, preferring
                // originUrl to thumbUrl and skipping images with neither, then opens the preview
                // at the clicked image. For example, with [image A (origin a), text, image B
                // (thumb b only)], the list is [a, b] and clicking B gives index 1.
                List<Message> messages = messagesAdapter.getMessages();
                ArrayList<String> images = new ArrayList<>();
                for (Message item : messages) {
                    if (item.getContent() instanceof Image) {
                        Image image = (Image) item.getContent();
                        if (!CollectionUtils.isEmpty(image.originUrl)) {
                            images.add(image.originUrl);
                        } else if (!CollectionUtils.isEmpty(image.thumbUrl)) {
                            images.add(image.thumbUrl);
                        }
                    }
                }
                String currentUrl = "";
                Image image = (Image) message.getContent();
                if (!CollectionUtils.isEmpty(image.originUrl)) {
                    currentUrl = image.originUrl;
                } else if (!CollectionUtils.isEmpty(image.thumbUrl)) {
                    currentUrl = image.thumbUrl;
                }
                // indexOf returns the first match, so when two messages share a URL the preview
                // opens at the earlier one, and a URL not in the list gives -1.
                int currentIndex = images.indexOf(currentUrl);
                NavigationUtils.toImagePreview(getContext(), images, currentIndex);
            }

            @Override
            public void onContentLongClick(Message message, View view, int viewType) {
                showMessageMenu(message, view, viewType);
            }

            @Override
            public void onMessageStateChanged(Message message) {
                // Replaces or inserts the message whose state changed, so status icons follow
                // retries.
                if (messagesAdapter != null) {
                    messagesAdapter.upsertMessage(message);
                }
            }
        });
        listView.setAdapter(messagesAdapter);
        listView.setSelection(listView.getBottom());
    }

    //************************************************ HMR ******************************************************************

    private void initConversation() {
        targetUser = new User(targetUid);
        Logger2.info(TAG, "createConversation HMR.State=" + HMR.getState() + "mTargetUser=" + this.targetUser);
        // This local chat shadows the field and is used only to decide between opening and
        // creating; the field itself is filled later in loadChat.
        Chat chat = HMR.getService(ChatStoreService.class).getChat(targetUser);
        if (chat != null) {
            // An existing chat is opened only while HMR is Opened; in any other state nothing is
            // loaded, and isReadyToSend stays false.
            if (HMR.getState() == HMR.State.Opened) {
                openConversation();
            }
        } else {
            createConversation(targetUser);
        }
    }

    private void createConversation(Identifiable target) {
        HMR.getService(ChatStoreService.class)
                .createChat(target, new HMR.CompletionArg() {
                    @Override
                    public void onSuccess(Object result) {
                        // The store reports the created chat as an Object, which is cast back to
                        // Chat.
                        onChatCreated((Chat) result);
                    }

                    public void onChatCreated(Chat result) {
                        Logger2.info(TAG, "createConversation onSuccess result" + result);
                        // Opens the conversation only if the activity still exists and HMR is
                        // Opened, because the callback can arrive after the screen has closed.
                        if (!isDestroyed() && HMR.getState() == HMR.State.Opened) {
                            openConversation();
                        }
                    }

                    @Override
                    public void onFailed(com.syroren.im.Error error) {
                        // The failure toast shows the raw error text after a fixed prefix, and the
                        // error is also logged.
                        CommonToast.showShort("会话创建失败：" + error);
                        Logger2.error(TAG, "onFailed error = " + error);
                    }
                });
    }

    private void openConversation() {
        // Has to run first: fetchLatestMessages, both listener registrations and initChatDir all
        // read the chat field that loadChat sets.
        loadChat();
        fetchLatestMessages();
        HMR.getService(ChatStoreService.class).addMessageListener(chat, this);
        // The ChatService listener is registered with a null chat argument, and onDestroy removes
        // it with the same null.
        HMR.getService(ChatService.class).addMessageListener(null, this);
        // Prepares the chat file directory, keyed by the current user's id and the peer's id, both
        // as decimal strings.
        FileUtils.getInstance().initChatDir(Long.toString(HMR.getMe().getId()), Long.toString(chat.getTarget().getId()), this);

    }

    private void loadChat() {
        chat = HMR.getService(ChatStoreService.class).getChat(targetUser);
        // Zeroes the unread count both on the local Chat object and in the store; the store call
        // passes no completion, so its outcome is not observed.
        chat.setUnreadNum(0L);
        HMR.getService(ChatStoreService.class).resetUnread(chat, null);
        Assert.assertNotNull("无效会话", chat);
    }

    private void fetchLatestMessages() {
        // No before-message anchor is set, so this asks for the newest page of up to FETCH_LIMIT
        // messages.
        FetchingClauses clauses = new FetchingClauses().setLimit(FETCH_LIMIT);
        HMR.getService(ChatStoreService.class).fetchMessages(chat, clauses,
                new HMR.CompletionArg() {
                    @Override
                    public void onSuccess(Object result) {
                        onMessagesFetched((List<Message>) result);
                    }

                    public void onMessagesFetched(List<Message> messages) {
                        Logger2.info(TAG, "fetchMessages messages.size=" + messages.size());
                        if (messagesAdapter != null) {
                            // Prepending into the empty adapter and then selecting its count
                            // scrolls the list to the newest message.
                            messagesAdapter.prependMessages(messages);
                            listView.setSelection(messagesAdapter.getCount());
                        }
                    }

                    @Override
                    public void onFailed(com.syroren.im.Error error) {
                        showError(error);
                    }
                });
    }

    private void loadMoreMessages() {
        FetchingClauses clauses = new FetchingClauses().setLimit(FETCH_LIMIT);
        // Anchors the fetch on the oldest displayed message; when the adapter is empty there is no
        // anchor, and the request matches the initial latest-page fetch.
        if (messagesAdapter != null && messagesAdapter.getCount() > 0) {
            Message message = messagesAdapter.getMessage(0);
            clauses.setBeforeMessage(message);
        }
        HMR.getService(ChatStoreService.class).fetchMessages(chat, clauses,
                new HMR.CompletionArg() {
                    @Override
                    public void onSuccess(Object result) {
                        onMoreMessagesFetched((List<Message>) result);
                    }

                    public void onMoreMessagesFetched(List<Message> messages) {
                        // Clears the guard and stops the refresh spinner before inspecting the
                        // result, so the next pull works whatever came back.
                        loadingMore = false;
                        if (swipeLayout != null) {
                            swipeLayout.finishRefresh();
                        }
                        if (messages.size() == 0) {
                            CommonToast.showShort(R.string.str_no_more_data);
                        } else {
                            messagesAdapter.prependMessages(messages);
                            // Selecting the number of prepended messages keeps the old top message
                            // in view: with 20 fetched, the former first message is now at index
                            // 20.
                            listView.setSelection(messages.size());
                        }
                    }

                    @Override
                    public void onFailed(com.syroren.im.Error error) {
                        // The failure path resets the spinner and the guard as well, so a failed
                        // page does not block later pulls.
                        if (swipeLayout != null) {
                            swipeLayout.finishRefresh();
                        }
                        loadingMore = false;
                        showError(error);
                    }
                });
    }

    //**********************************************数据统计***************************************************

    private void reportPageView() {
        Map<String, String> maps = new HashMap<>();
        // Sends the chat type from the intent as page_src with the page-view event.
        maps.put("page_src", String.valueOf(getChatType()));
        CoreManager.getStatisticCore().sendEventMapNoUid("10302", "0001", maps);
    }

    //************************************************受保护的方法（提供给子类访问）**************************************

    protected void showTopBar() {
        if (topBarContainer != null) {
            topBarContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTopBar() {
        if (topBarContainer != null) {
            // Removing the children means a later showTopBar shows an empty container until a
            // subclass adds views again.
            topBarContainer.removeAllViews();
            topBarContainer.setVisibility(View.GONE);
        }
    }

    protected void setTitle(String s) {
        // The title is stored in the field only when an action bar exists to display it.
        if (actionBar != null) {
            actionBar.setTitle(s);
            this.title = s;
        }
    }

    protected void setOtherAvatar(String url) {
        if (messagesAdapter != null) {
            messagesAdapter.setOtherAvatarUrl(url);
        }
    }

    protected long getTargetUid() {
        return this.targetUid;
    }

    protected int getChatType() {
        return chatType;
    }

    protected View getRootLayout() {
        return rootLayout;
    }

    protected void sendTextMessage(String text) {
        // Messages are dropped silently until openConversation has set chat; each helper addresses
        // its message to the chat's target.
        if (chat == null) {
            return;
        }
        sendMessage(new Message(chat.getTarget(), new Text(text)), TYPE_TEXT);
    }

    protected void sendImageMessage(String url) {
        if (chat == null) {
            return;
        }
        Image image = Image.createImage(url);
        sendMessage(new Message(chat.getTarget(), image), TYPE_IMAGE);
    }

    protected void sendVoiceMessage(String url) {
        if (chat == null) {
            return;
        }
        Audio audio = Audio.create(url);
        sendMessage(new Message(chat.getTarget(), audio), TYPE_AUDIO);
    }

    private void sendMessage(final Message message, final int type) {
        // The last displayable message is read before the new one is sent, so the extras and
        // reportSend describe the message this one follows, not the new message.
        final Message lastMessage = messagesAdapter.getLastDisplayableMessage();
        message.setPushContent(buildPushContent(message, type));
        message.setAppExtra(buildExtraJson(lastMessage));
        reportSend(lastMessage);
        HMR.getService(ChatService.class).send(message,
                new HMR.Completion() {
                    @Override
                    public void onSuccess() {
                        Logger2.info(TAG, "send onSuccess");
                        if (messagesAdapter != null) {
                            // On success the list scrolls to the end; the sent message reaches the
                            // adapter through the store callbacks, not through this method.
                            listView.setSelection(messagesAdapter.getCount());
                        }
                        reportSent();
                    }

                    @Override
                    public void onFailed(com.syroren.im.Error error) {
                        Logger2.info(TAG, "send onFailed" + error.toString());
                        // Error 3001 shows the str_im_message_blacklist toast, 3003 shows
                        // str_im_message_illegal, and any other code shows the raw error.
                        if (error.code == 3001) {
                            CommonToast.showShort(R.string.str_im_message_blacklist);
                        } else if (error.code == 3003) {
                            CommonToast.showShort(R.string.str_im_message_illegal);
                        } else {
                            showError(error);
                        }
                    }
                });
    }

    private void deleteMessage(final Message message) {
        Assert.assertNotNull("无效的消息", message);

        // The message leaves the adapter only once the store confirms removal; on failure it stays
        // on screen and the error is shown.
        HMR.getService(ChatStoreService.class).removeMessages(chat, new RemovingClauses().setOne(message),
                new HMR.Completion() {
                    @Override
                    public void onSuccess() {
                        if (messagesAdapter != null) {
                            messagesAdapter.removeMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(com.syroren.im.Error error) {
                        showError(error);
                    }
                });
    }

    private void clearAllMessages() {
        HMR.getService(ChatStoreService.class).removeMessages(chat, new RemovingClauses().setClearAll(),
                new HMR.Completion() {
                    @Override
                    public void onSuccess() {
                        // The adapter is cleared only after the store confirms the clear.
                        messagesAdapter.clearMessages();
                    }

                    @Override
                    public void onFailed(com.syroren.im.Error error) {
                        showError(error);
                    }
                });

    }

    //****************************************** PushContent ********************************************************

    private PushContent buildPushContent(Message message, int type) {

        final StringBuffer action = new StringBuffer();
        // The action URI ends with the sender's login uid, so the recipient's notification points
        // to a chat with the sender.
        action.append("zhuiya://im/chat/" + AuthCore.getInstance().getLoginUid());

        final JSONObject jAction = new JSONObject();
        try {
            // The payload is the JSON object {"action": uri}; if put throws, the object stays
            // empty and still goes out as the payload.
            jAction.put("action", action.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.error(TAG, "sendMessage e=" + e.getMessage());
        }

        Logger2.info(TAG, "sendMessage payload =" + jAction.toString());

        PushContent curMessage = null;
        String myNick = "";
        // Falls back to an empty nick when no profile or nick is available for the login uid.
        ZyUserInfo userInfo = CoreManager.getCore(IProfileCore.class).getUserInfo(AuthCore.getInstance().getLoginUid());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.nick)) {
            myNick = userInfo.nick;
        }
        switch (type) {
            case TYPE_TEXT:
                String lastContent = ((Text) message.getContent()).getText();
                // Emoticon codes in the preview are replaced by a fixed placeholder, so the push
                // shows readable text.
                lastContent = EmoticonUtils.replaceEmoticons(lastContent, "[表情]");
                Logger2.debug(TAG, "lastContent=" + lastContent);
                curMessage = new PushContent(myNick, lastContent, jAction.toString().getBytes(), "");

                break;
            case TYPE_IMAGE:
                // Image and audio previews use fixed labels instead of the content itself.
                curMessage = new PushContent(myNick, "[图片]", jAction.toString().getBytes(), "");
                break;
            case TYPE_AUDIO:
                curMessage = new PushContent(myNick, "[语音]", jAction.toString().getBytes(), "");
                break;
            default:
                break;
        }
        if (curMessage != null && curMessage.getPayload() != null) {
            Logger2.info(TAG, "curMessage payload=" + new String(curMessage.getPayload()));
        }
        // Returns null for an unrecognised type; sendMessage sets that null as the push content.
        return curMessage;
    }

    //***************************************************** Extra ****************************************************************
    private String buildExtraJson(Message message) {
        // 构造消息需要的扩展字段
        String jExtraStr = "";
        // With no previous message the extra is the empty string; otherwise it is {"last_msg":
        // {from_uid, to_uid, msg_time, msg_type}}.
        if (message != null) {
            final JSONObject jExtra = new JSONObject();
            JSONObject jLastMsg = new JSONObject();
            try {
                jLastMsg.put("from_uid", message.getSender().getId());
                jLastMsg.put("to_uid", message.getReceiver().getId());
                jLastMsg.put("msg_time", message.getTimestamp());
                if (message.getContent() instanceof Text) {
                    jLastMsg.put("msg_type", "text");
                } else if (message.getContent() instanceof Image) {
                    jLastMsg.put("msg_type", "image");
                } else if (message.getContent() instanceof Audio) {
                    jLastMsg.put("msg_type", "audio");
                } else if (message.getContent() instanceof CustomChatContent) {
                    jLastMsg.put("msg_type", "custom");
                }
                jExtra.put("last_msg", jLastMsg);
            } catch (JSONException e) {
                // A JSONException is only logged, and whatever the object holds so far is still
                // serialised below.
                Logger2.info(TAG, "sendMessage JSONException e" + e);
            }

            Logger2.info(TAG, "sendMessage extraObj :" + jExtra.toString());
            jExtraStr = jExtra.toString();
        }

        return jExtraStr;
    }

    //****************************************************** 上报 *******************************************************************************
    private void reportSend(Message message) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sended_uid", String.valueOf(AuthCore.getInstance().getLoginUid()));
        // is_reply_news is "1" only when the previous message came from someone else; for example,
        // answering a peer's message gives "1", while sending twice in a row or into an empty chat
        // gives "0".
        if (message != null) {
            if (message.getSender().getId() == AuthCore.getInstance().getLoginUid()) {
                maps.put("is_reply_news", "0");
            } else {
                maps.put("is_reply_news", "1");
            }
        } else {
            maps.put("is_reply_news", "0");
        }
        CoreManager.getStatisticCore().sendEventMapNoUid("10302", "0002", maps);
    }

    private void reportSent() {
        Map<String, String> maps = new HashMap<>();
        // Unlike reportSend, this puts the target uid, not the login uid, under sended_uid.
        maps.put("sended_uid", String.valueOf(getTargetUid()));
        CoreManager.getStatisticCore().sendEventMapNoUid("10302", "0003", maps);
    }

    //******************************************************** 选图结果 **********************************************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String[] extreInfo;
        if (resultCode == Activity.RESULT_OK) {
            // Only the two picker request codes with RESULT_OK and non-null data are handled;
            // other results are ignored, and any non-OK result is just logged.
            if (data != null && (requestCode == 2010 || requestCode == 2011)) {
                extreInfo = data.getStringArrayExtra("portrait_clip_key");
                // The crop styles hand back one path as a String.
                if (extreInfo == null) {
                    // If the single String extra is missing too, the array holds one null, which
                    // the empty-path check below logs as no picture.
                    extreInfo = new String[]{data.getStringExtra("portrait_clip_key")};
                }
                // When the conversation is ready, each non-empty path is sent as an image after a
                // 100 ms delay; otherwise the picked files are deleted and a not-ready toast is
                // shown.
                if (isReadyToSend()) {
                    for (int i = 0; i < extreInfo.length; i++) {
                        final String path = extreInfo[i];
                        if (!TextUtils.isEmpty(path)) {
                            // 延迟100ms发送图片
                            TaskExecutor.executeDelayed(new TaskExecutor.Task() {
                                @Override
                                public void run() {
                                    sendImageMessage(path);
                                }
                            }, 100);
                        } else {
                            Logger2.error(TAG, "no picture info.");
                        }
                    }
                } else {
                    for (String aExtreInfo : extreInfo) {
                        FileUtil.deleteFile(aExtreInfo);
                    }
                    notifyNotReady();
                }
            }
        } else {
            Logger2.info(TAG, "onActivityResult return is not ok,resultCode=%d", resultCode);
        }
    }

    //***************************************** 错误提示与消息监听 ********************************************************
    /** Whether the conversation is open, so that a message can go out. */
    private boolean isReadyToSend() {
        // Used only for picked images; the text and voice senders check chat alone and do not look
        // at the HMR state.
        return chat != null && HMR.getState() == HMR.State.Opened;
    }

    private void notifyNotReady() {
        CommonToast.showShort(R.string.str_im_not_ready);
    }

    protected void showError(com.syroren.im.Error error) {
        // Shows the error's string form as a short toast and also logs it.
        CommonToast.showShort(error.toString());
        Logger2.info(TAG, "printErrorToast: " + error.toString());
    }

    @Override
    public void beforeSendingMessage(@NonNull Message message) {
        Logger2.debug(TAG, "beforeSendingMessage message" + message);
    }

    @Override
    public void afterSendingMessage(@NonNull Message message) {
        Logger2.debug(TAG, "afterSendingMessage message" + message);
    }

    @Override
    public void beforeReceivingMessage(@NonNull Message message) {
        Logger2.debug(TAG, "beforeReceivingMessage message" + message);
    }

    @Override
    public void afterReceivingMessage(@NonNull Message message) {
        Logger2.debug(TAG, "afterReceivingMessage message" + message);
        // Notification content is shown as a toast and nothing more; this method adds nothing to
        // the list itself.
        if (message.getContent() instanceof Notification) {
            Toast.makeText(activity, "通知消息: " + ((Notification) message.getContent()).getNotification(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterAddingMessage(Chat chat, Message message) {
        Logger2.debug(TAG, "afterAddingMessage message" + message);
        // Upserts the added message, refreshes the list and scrolls to the end, so sent and
        // received messages both appear at the bottom.
        if (messagesAdapter != null) {
            messagesAdapter.upsertMessage(message);
            messagesAdapter.notifyDataSetChanged();
            listView.setSelection(messagesAdapter.getCount());
        }
        // Resets the unread count on every add, so messages that arrive while the screen is open
        // are not counted as unread.
        HMR.getService(ChatStoreService.class).resetUnread(chat, null);  //设置消息已读
    }

    @Override
    public void afterUpdateMessage(Chat chat, Message message) {
        Logger2.debug(TAG, "afterUpdateMessage message" + message);
    }

    @Override
    public void beforeRemovingMessages(Chat chat, List<Message> messages) {
        Logger2.debug(TAG, "beforeRemovingMessages message" + messages);
        // Removes each message from the adapter before the store removes it, whether the removal
        // started here or elsewhere.
        if (messagesAdapter != null) {
            for (Message message : messages) {
                messagesAdapter.removeMessage(message);
            }
        }
    }

    @Override
    public void afterClearMessages(Chat chat) {
        Logger2.debug(TAG, "afterClearMessages message" + chat);
        if (messagesAdapter != null) {
            // Empties the adapter whenever the store reports that this chat was cleared.
            messagesAdapter.reset();
        }
    }


    //***************************************** 一些事件处理 ********************************************************
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger2.info(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The action bar's right view opens the subclass's more menu, anchored to btnMorePos.
        if (v == actionBar.getRightView()) {
            showMoreMenu(btnMorePos);
        } else if (v.getId() == R.id.chat_msg_layout) {
            // A tap on the overlay hides it, makes it unclickable again and closes the keyboard
            // and every input menu, undoing what onMenuShown set.
            chatMsgLayout.setVisibility(View.GONE);
            chatMsgLayout.setClickable(false);
            if (inputMenu != null) {
                inputMenu.hideKeyboard();
                inputMenu.hideAllMenus();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ignores a pull while a page is still loading; the flag is cleared in both
        // loadMoreMessages callbacks.
        if (!loadingMore) {
            loadingMore = true;
            loadMoreMessages();
        }
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState lastState, IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(lastState, currentState);
        Logger2.info(TAG, "onConnectivityChange currentState=" + currentState);
        // Any state other than NetworkUnavailable hides the banner.
        if (currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    //*****************************************************生命周期**********************************************************************


    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger2.info(TAG, "onDestroy");
        // Empties the adapter, then removes both listeners using the same chat and null arguments
        // that openConversation registered them with.
        if (messagesAdapter != null) {
            messagesAdapter.reset();
        }

        HMR.getService(ChatStoreService.class).removeMessageListener(chat, this);
        HMR.getService(ChatService.class).removeMessageListener(null, this);
    }

    private void noop() {

    }



}
