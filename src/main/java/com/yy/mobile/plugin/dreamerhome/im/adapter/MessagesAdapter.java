/*
 * Backs a chat list view: it holds an ordered list of messages and maps each one to one of eight
 * row layouts, chosen by content kind (text, image, audio or custom) and by whether HMR.isMe says
 * the current user sent it. getView reuses a recycled row when the list view supplies one, resets
 * that row's holder, and binds the message together with the message before it, so the row can
 * decide whether to show a timestamp. Each bound holder registers as a ChatService state listener
 * for its message and redraws when the state changes, passing the change on to the delegate.
 * Rebinding, reset and finalize unregister it. Taps, long taps and the status icon are passed to
 * the delegate. The avatar URLs are static fields shared by every adapter instance.
 */
package com.yy.mobile.plugin.dreamerhome.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syroren.im.HMR;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.UploadService;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.AppEnv;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.im.modal.CustomChatContent;
import com.yy.mobile.plugin.dreamerhome.im.utils.HummerUtils;
import com.yy.mobile.plugin.dreamerhome.im.widgets.rowvoice.CIMChatRowVoicePlayerView;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.TimeUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.widget.richtext.wrap.RichTextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Every method below that changes the message list ends with notifyDataSetChanged. holders
 * collects each ViewHolder that has been bound, so reset() can stop playback and unregister
 * listeners on all of them.
 */
public final class MessagesAdapter extends BaseAdapter {
    private static final String TAG = "MessagesAdapter";
    /**
     * setTimestampText divides the difference between two timestamps by 1000 and compares the
     * result with this value, so 300 means a gap of more than 300,000 between the raw timestamps.
     */
    private static final int TIME_GAP_THRESHOLD_SECONDS = 5 * 60; // 显示时间的时间间隔阈值
    private static Context appContext;

    /**
     * Both URLs are static, so a setter called on any adapter changes the avatars of every
     * adapter's rows on their next bind.
     */
    private static String selfAvatarUrl;
    private static String otherAvatarUrl;
    private final LayoutInflater inflater;

    /**
     * Oldest first: prependMessages inserts history at index 0, and upsertMessage appends unknown
     * messages at the end. getMessages hands out this list itself.
     */
    private List<Message> messages = new ArrayList<>();

    /**
     * Passed to each ViewHolder only when its row view is created, and kept there in a final
     * field.
     */
    private ChatMsgAdapterDelegate delegate;

    /**
     * Used only by reset(); getView adds each holder once.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    /**
     * Keeps the inflater for creating rows and stores the application context, not the activity,
     * in the static field. The custom codec is registered again by every new adapter.
     */
    public MessagesAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        appContext = activity.getApplicationContext();

        CustomChatContent.registerCustomCodec();
    }

    /**
     * Row listeners call these with the holder's current message. msgType is SENT or RECEIVED,
     * worked out from the row's view type by getDelegateMsgType.
     */
    public interface ChatMsgAdapterDelegate {
        void onMessageStateChanged(Message message);
        void onStatusClick(Message message);
        void onAvatarClick(Message message, @MsgType int msgType);
        void onContentLongClick(Message message, View view, @MsgType int msgType);
        void onContentClick(Message message, @MsgType int msgType);
    }

    public @interface MsgType {
        int SENT = 0;
        int RECEIVED = 1;
    }

    /**
     * 需按此值来决定创建哪个 view，勿修改
     */
    public @interface ViewType {
        /**
         * Each received type is even and its sent twin is the next odd value. getViewType adds one
         * for the user's own messages, and initViews uses viewType % 2 to tell the two apart.
         */
        int TEXT_RECEIVED = 0;
        int TEXT_SENT = 1;
        int IMAGE_RECEIVED = 2;
        int IMAGE_SENT = 3;
        int VOICE_RECEIVED = 4;
        int VOICE_SENT = 5;
        int CUSTOM_RECEIVED = 6;
        int CUSTOM_SENT = 7;
        /**
         * getViewType never returns this value, and LAYOUT_BY_VIEW_TYPE has no entry for it.
         */
        int RESERVED = 8;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Returns null for negative positions, so getView can ask for position - 1 on the first row. A
     * position at or past the size still throws IndexOutOfBoundsException.
     */
    public Message getMessage(int position) {
        if (position >= 0) {
            return messages.get(position);
        }
        return null;
    }

    /**
     * Starts from TEXT_RECEIVED, so content of any other class is drawn as a text row. Example: an
     * Image sent by the current user gives IMAGE_RECEIVED 2 + 1 = IMAGE_SENT 3.
     */
    @ViewType
    private static int getViewType(Message message) {
        Content type = message.getContent();
        @ViewType int viewType = ViewType.TEXT_RECEIVED;
        if (type instanceof Text) {
            viewType = ViewType.TEXT_RECEIVED;
        } else if (type instanceof Image) {
            viewType = ViewType.IMAGE_RECEIVED;
        } else if (type instanceof Audio) {
            viewType = ViewType.VOICE_RECEIVED;
        } else if (type instanceof CustomChatContent) {
            viewType = ViewType.CUSTOM_RECEIVED;
        }

        boolean sentByMe = HMR.isMe(message.getSender());
        if (sentByMe) {
            viewType++;
        }
        return viewType;
    }

    /**
     * Covers the values 0 to 7 that getViewType can return; the list view needs every
     * getItemViewType result to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getMessageAt(position);
        return getViewType(message);
    }

    /**
     * Ids follow positions, so every id shifts when prependMessages inserts older history.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view gets a holder built for its view type. A recycled view comes from the list view's
     * pool for the same item view type. reset clears its old bitmap, stops playback and drops the
     * listener before the view is bound again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getMessageAt(position);
        ViewHolder holder;
        if (convertView == null) {
            int viewType = getViewType(message);
            convertView = ViewHolder.create(viewType, inflater, this.delegate);
            holder = null;
        } else {
            holder = ViewHolder.getHolder(convertView);
            holder.reset();
        }
        // Only new views reach this point with holder still null; they take the holder that
        // create() stored as the view's tag.
        if (holder == null) {
            holder = ViewHolder.getHolder(convertView);
        }
        // On the first row this is null, and bindTimestamp treats that row as the start of the
        // list.
        Message previousMessage = getMessage(position - 1);
        holder.bind(position, message, previousMessage);
        // ViewHolder does not override equals, so contains compares identity and a recycled holder
        // is not added twice. The list grows until reset() clears it.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        return convertView;
    }


    /**
     * Set this before the first getView, because rows that already exist keep the delegate they
     * were built with.
     */
    public void setDelegate(ChatMsgAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * notifyDataSetChanged makes the visible rows bind again, which reloads their avatars from the
     * new URL.
     */
    public void setSelfAvatarUrl(@Nullable String selfAvatarUrl) {
        MessagesAdapter.selfAvatarUrl = selfAvatarUrl;
        notifyDataSetChanged();
    }

    public void setOtherAvatarUrl(@Nullable String otherAvatarUrl) {
        MessagesAdapter.otherAvatarUrl = otherAvatarUrl;
        notifyDataSetChanged();
    }

    /**
     * Holders are reset while each still holds its message, so removeStateListener receives the
     * right message before both lists are cleared.
     */
    public void reset() {
        for (ViewHolder holder : holders) {
            holder.reset();
        }
        messages.clear();
        Logger2.info(TAG, "clear mMessages: " + messages);
        holders.clear();
        notifyDataSetChanged();
    }

    /**
     * removeAll uses Message.equals, so an entry that is already present moves to its place in the
     * history. Example: current [C, D] with history [B, C] becomes [D] after removeAll, then [B,
     * C, D] after addAll at 0.
     */
    public void prependMessages(List<Message> messages) {
        // A message the store added while the history was being fetched is shown once.
        this.messages.removeAll(messages);
        this.messages.addAll(0, messages);
        notifyDataSetChanged();
    }

    /**
     * Message.equals decides between update and append. An update keeps the existing index, so a
     * state change to a sent message does not move it; an unknown message goes to the end.
     */
    public void upsertMessage(Message message) {
        if (messages.contains(message)) {
            this.messages.set(this.messages.indexOf(message), message);
        } else {
            this.messages.add(message);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry equal to message; if none is equal, nothing changes apart from
     * the refresh.
     */
    public void removeMessage(Message message) {
        this.messages.remove(message);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller that changes it must call notifyDataSetChanged itself.
     */
    public List<Message> getMessages() {
        return this.messages;
    }

    /**
     * Stops at the first Image content it finds; returns false for an empty list.
     */
    public boolean hasImageMessage() {
        for (Message message : this.messages) {
            if (message.getContent() instanceof Image) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks back from the newest message and returns the first one whose content is one of the
     * four kinds the rows draw, skipping any other content class. Returns null when the list is
     * empty or nothing matches.
     */
    public Message getLastDisplayableMessage() {
        if (messages.size() > 0) {
            Message retMessage = null;
            for (int i=messages.size()-1; i>=0;--i) {
                if (messages.get(i).getContent() instanceof Text || messages.get(i).getContent() instanceof Image
                        || messages.get(i).getContent() instanceof Audio || messages.get(i).getContent() instanceof CustomChatContent) {
                    retMessage =  messages.get(i);
                    break;
                }
            }
            return  retMessage;
        } else {
            return null;
        }
    }

    /**
     * Unlike getMessage, this has no guard, so a negative position throws.
     */
    private Message getMessageAt(int position) {
        return messages.get(position);
    }

    /**
     * One holder per row view, stored as the view's tag. It is also the ChatService state listener
     * for the message it shows and the delegate of the voice view, so it must unregister from its
     * old message before taking a new one.
     */
    private static class ViewHolder implements ChatService.StateListener, CIMChatRowVoicePlayerView.IRowVoicePlayerDelegate {
        /**
         * The custom types reuse the image layouts because custom content is drawn as a
         * placeholder image. SparseIntArray.get returns 0 for a key it does not hold.
         */
        private static SparseIntArray LAYOUT_BY_VIEW_TYPE = new SparseIntArray() {
            {
                put(ViewType.TEXT_SENT, R.layout.row_sent_text);
                put(ViewType.TEXT_RECEIVED, R.layout.row_received_text);

                put(ViewType.IMAGE_SENT, R.layout.row_image_sent_text);
                put(ViewType.IMAGE_RECEIVED, R.layout.row_image_received_text);

                put(ViewType.VOICE_SENT, R.layout.row_voice_sent_text);
                put(ViewType.VOICE_RECEIVED, R.layout.row_voice_received_text);

                put(ViewType.CUSTOM_SENT, R.layout.row_image_sent_text);
                put(ViewType.CUSTOM_RECEIVED, R.layout.row_image_received_text);
            }
        };

        private TextView timestampView;
        private ImageView imageView;
        private RichTextWrapper contentText;
        private CircleImageView avatarView;
        private ImageView statusView;
        private ProgressBar sendingProgress;
        private CIMChatRowVoicePlayerView voicePlayerView;
        /**
         * Click listeners read this field when the click happens, so they act on the message bound
         * most recently, not on the one present when the row was created.
         */
        private Message message;
        private Message previousMessage;
        /**
         * Only VOICE_RECEIVED rows look this view up; in every other row it stays null, hence the
         * null checks.
         */
        private View redDot;
        private int position;

        private final ChatMsgAdapterDelegate delegate;

        /**
         * Inflates with a null parent, so the row's root layout attributes are not resolved
         * against the list. initViews runs before initRedDot, and the tag is set last so getHolder
         * can find the holder.
         */
        static View create(final @ViewType int viewType, LayoutInflater inflater, ChatMsgAdapterDelegate delegate) {
            ViewHolder holder = new ViewHolder(delegate);
            View view = inflater.inflate(LAYOUT_BY_VIEW_TYPE.get(viewType), null);
            holder.initViews(view, viewType);
            holder.initRedDot(view, viewType);
            view.setTag(holder);
            return view;
        }

        static ViewHolder getHolder(View view) {
            return (ViewHolder) view.getTag();
        }

        /**
         * Clearing the tag matters because bindImage reads a null tag as "no local preview loaded
         * yet".
         */
        void reset() {
            Logger2.info(TAG, "reset");
            // clear the image view's tag and bitmap
            if (imageView != null) {
                imageView.setTag(null);
                imageView.setImageBitmap(null);
            }
            if (voicePlayerView != null) {
                voicePlayerView.stopIfPlaying();
            }
            // On a recycled view, message still refers to the previous bind, which is the one to
            // unregister.
            ChatService chatService = HMR.getService(ChatService.class);
            chatService.removeStateListener(message, this);
        }

        private ViewHolder(ChatMsgAdapterDelegate delegate) {
            this.delegate = delegate;
        }

        /**
         * Drops the listener for the previous message before adding one for the new message, so
         * the holder reacts only to state changes of the row it shows.
         */
        void bind(int position, Message message, Message previousMessage) {
            Assert.assertNotNull(message);
            if (this.message != null) {
                ChatService chatService = HMR.getService(ChatService.class);
                chatService.removeStateListener(this.message, this);
            }
            this.position = position;
            this.message = message;
            this.previousMessage = previousMessage;
            // Avatar URLs are read on every bind, so setSelfAvatarUrl or setOtherAvatarUrl reach
            // recycled rows too.
            ImageManager.getInstance().loadImage(HMR.isMe(message.getSender()) ? selfAvatarUrl : otherAvatarUrl, avatarView, ImageConfig.getDefault(), R.drawable.default_portrait_circle);
            ChatService chatService = HMR.getService(ChatService.class);
            chatService.addStateListener(this.message, this);
            // Errors while drawing are logged and swallowed, so a failing message leaves the row
            // partly drawn and getView still returns.
            try {
                bindContent(this.message, null);
            } catch (Exception e) {
                Logger2.info(TAG, "bind failed: " + e);
            }
        }

        /**
         * Sets every optional view to GONE before a content binder shows the ones it needs. The
         * progress bar stays for Preparing messages so upload progress does not flicker. It also
         * recomputes the timestamp, so every bindContent and bindAudioState call refreshes it.
         */
        private void hideContentViews() {
            if (contentText != null) {
                contentText.getTextView().setVisibility(View.GONE);
            }
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (voicePlayerView != null) {
                voicePlayerView.setVisibility(View.GONE);
            }
            if (sendingProgress != null && !(message.getState() instanceof Preparing)) { // 正在发送的不隐藏进度条
                sendingProgress.setVisibility(View.GONE);
            }
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
            bindTimestamp(position, timestampView, message, previousMessage);
        }

        private void bindText(Text chatContent) {
            if (contentText != null) {
                contentText.getTextView().setVisibility(View.VISIBLE);
                contentText.setText(chatContent.getText());
            }
        }

        /**
         * Asks the uploader for a 500x500 thumbnail URL. When that is null it uses
         * chatContent.thumbUrl if CollectionUtils.isEmpty says that is not empty, and the original
         * URL otherwise. The shown size is scaled to fit half the screen width.
         */
        private void loadThumbnail(Image chatContent) {
            UploadService uploadService = HMR.getService(UploadService.class);
            String thumbUrl = uploadService.getUploader().acquireThumbImageUrl(chatContent.originUrl, 500, 500);
            if (thumbUrl == null) {
                if (!CollectionUtils.isEmpty(chatContent.thumbUrl))
                    thumbUrl = chatContent.thumbUrl;
                else
                    thumbUrl = chatContent.originUrl;
            }
            Point screenSize = HummerUtils.getScreenSize(AppEnv.getInstance().getContext());
            int maxImageWidth = screenSize.x / 2;
            int[] scaledSize = HummerUtils.calcScaledSize(chatContent, maxImageWidth);

            // The minimum size reserves the scaled area before the image arrives, so the row
            // height does not change when loading finishes.
            imageView.setMinimumWidth(scaledSize[0]);
            imageView.setMinimumHeight(scaledSize[1]);
            ImageManager.getInstance().loadImage(thumbUrl, imageView, new ImageConfig(scaledSize[0], scaledSize[1]), R.drawable.icon_default_live);
        }

        /**
         * Treats originUrl as a file path and returns with no change if the file cannot be
         * decoded. The tag is set to that path, which tells later bindImage calls that a local
         * preview is already shown. The boolean, true only while Preparing, decides whether the
         * preview is dimmed.
         */
        private void loadLocalImage(Image chatContent, boolean recycleBitmap) {
            String originUrl = chatContent.originUrl;
            File file = new File(originUrl);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return;
            }
            Point screenSize = HummerUtils.getScreenSize(AppEnv.getInstance().getContext());
            int maxImageWidth = screenSize.x / 2;
            int[] scaledSize = HummerUtils.calcScaledSize(chatContent, maxImageWidth);
            Bitmap output = Bitmap.createScaledBitmap(bitmap, scaledSize[0], scaledSize[1], false);
            imageView.setImageBitmap(output);
            imageView.setTag(originUrl);
            // dim the local preview while it is still being sent
            if (recycleBitmap) {
                imageView.setAlpha(50);
            }
        }

        /**
         * A Preparing state with scalar progress updates the bar (0.42 shows 42) and loads the
         * local file once. Failed restores full alpha and shows either the remote thumbnail or the
         * local file. Archived restores alpha and loads the remote thumbnail unless a local
         * preview is tagged, in which case it only finishes the bar. A null state, or any other
         * state, only makes the image visible.
         */
        private void bindImage(Image chatContent, @Nullable final Message.State state) {
            imageView.setVisibility(View.VISIBLE);
            if (state instanceof Preparing) {
                Preparing preparing = (Preparing)state;
                Preparing.Progress topProgress = preparing.getProgress();
                if (topProgress instanceof Preparing.ScalarProgress) {
                    sendingProgress.setVisibility(View.VISIBLE);
                    float progress = ((Preparing.ScalarProgress)topProgress).value;
                    sendingProgress.setProgress((int)(progress * 100));
                    // show local thumb image
                    if (imageView.getTag() == null) {
                        String originUrl = chatContent.originUrl;
                        // A source counts as local when it neither matches WEB_URL nor passes
                        // URLUtil.isValidUrl; remote sources wait for Archived before they load.
                        if (!Patterns.WEB_URL.matcher(originUrl).matches() && !URLUtil.isValidUrl(originUrl)) {
                            loadLocalImage(chatContent, true);
                        }
                    }
                }

            } else if (state instanceof Failed) {
                String originUrl = chatContent.originUrl;
                imageView.setAlpha(255);
                if (Patterns.WEB_URL.matcher(originUrl).matches() || URLUtil.isValidUrl(originUrl)) { // show remote thumb image
                    loadThumbnail(chatContent);
                } else { // show local thumb image
                    loadLocalImage(chatContent, false);
                }
            } else if (state instanceof Archived) { // exit preparing state and handle archived
                imageView.setAlpha(255);
                // A tagged view already shows the local file, so it is kept instead of downloading
                // the thumbnail.
                if (imageView.getTag() == null) {
                    loadThumbnail(chatContent);
                } else {
                    sendingProgress.setProgress(100);
                    sendingProgress.setVisibility(View.GONE);
                }
            }
        }

        /**
         * state is the one just reported by onUpdateMessageState, or null on a normal bind, in
         * which case image rows read message.getState(). The failed icon appears for every content
         * type whose message state is Failed.
         */
        private void bindContent(Message message, @Nullable Message.State state) {
            hideContentViews(); // interestingly, this line is extremely important: it will prevent the appearance of random image from appearing on a text message :)
            Content content = message.getContent();
            if (content instanceof Text) {
                bindText((Text)content);
            } else if (content instanceof Image) {
                state = state != null ? state : message.getState();
                bindImage((Image)content, state);
            } else if (content instanceof Audio) {
                voicePlayerView.setVisibility(View.VISIBLE);
                // The delegate lets the voice view call onVoicePlay, which draws the row again.
                // bind's result hides the red dot while the audio plays.
                voicePlayerView.setDelegate(this);
                boolean isPlaying = voicePlayerView.bind(message, getViewType(message));
                if (redDot != null) {
                    redDot.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                }
            } else if (content instanceof CustomChatContent) {
                // custom type, shown as a placeholder image
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.customer_msg);
            }
            if (message.getState() instanceof Failed) {
                statusView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Looks up only the views that the layout for this view type contains; the others stay
         * null, which is why the binders check for null. Listeners are attached once, here, and
         * read the message field when a click happens.
         */
        private void initViews(final View view, final @ViewType int viewType) {
            timestampView = view.findViewById(R.id.timestamp);
            switch (viewType) {
                case ViewType.TEXT_RECEIVED:
                case ViewType.TEXT_SENT:
                    TextView tv = view.findViewById(R.id.tv_chatcontent);
                    contentText = new RichTextWrapper(tv);
                    break;
                case ViewType.IMAGE_RECEIVED:
                case ViewType.IMAGE_SENT:
                    imageView = view.findViewById(R.id.tv_image_view);
                    break;
                case ViewType.VOICE_RECEIVED:
                case ViewType.VOICE_SENT:
                    voicePlayerView = view.findViewById(R.id.tv_voice_view);
                    break;
                case ViewType.CUSTOM_RECEIVED:
                case ViewType.CUSTOM_SENT:
                    imageView = view.findViewById(R.id.tv_image_view);
                    break;
            }
            avatarView = view.findViewById(R.id.iv_userhead);
            // Even view types are received rows, so only the other party's avatar is clickable.
            // Example: VOICE_RECEIVED is 4, and 4 % 2 == 0.
            if (viewType % 2 == 0) {
                avatarView.setClickable(true);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delegate.onAvatarClick(message, getDelegateMsgType(viewType));
                    }
                });
            } else {
                avatarView.setClickable(false);
                avatarView.setOnClickListener(null);
            }

            statusView = view.findViewById(R.id.msg_status);
            sendingProgress = view.findViewById(R.id.pb_sending);
            timestampView.setTextColor(Color.LTGRAY);
            if (statusView != null) {
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delegate.onStatusClick(message);
                    }
                });
            }
            // avatarView, not the view that was pressed, is passed to onContentLongClick as the
            // view argument.
            if (contentText != null && avatarView != null) {
                contentText.getTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                contentText.getTextView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        delegate.onContentLongClick(message, avatarView, getDelegateMsgType(viewType));
                        return true;
                    }
                });
            }
            if (imageView != null && avatarView != null) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        delegate.onContentLongClick(message, avatarView, getDelegateMsgType(viewType));
                        return true;
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delegate.onContentClick(message, getDelegateMsgType(viewType));
                    }
                });
            }
            if (voicePlayerView != null && avatarView != null) {
                voicePlayerView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        delegate.onContentLongClick(message, avatarView, getDelegateMsgType(viewType));
                        return true;
                    }
                });
            }
        }

        /**
         * The four odd sent types map to SENT; every other value, including RESERVED, maps to
         * RECEIVED.
         */
        private int getDelegateMsgType(@ViewType int viewType) {
            switch (viewType) {
                case ViewType.TEXT_SENT:
                case ViewType.IMAGE_SENT:
                case ViewType.VOICE_SENT:
                case ViewType.CUSTOM_SENT:
                    return MsgType.SENT;
                default:
                    return MsgType.RECEIVED;
            }
        }

        /**
         * Runs when the voice view reports playback. Unlike bindContent, it also hides the red dot
         * for failed messages, and it sets the delegate after binding.
         */
        private void bindAudioState(Message message) {
            hideContentViews();
            Content content = message.getContent();
            if (content == null)
                return;
            if (content instanceof Audio) {
                voicePlayerView.setVisibility(View.VISIBLE);
                boolean isPlaying = voicePlayerView.bind(message, getViewType(message));
                voicePlayerView.setDelegate(this);
                if (redDot != null) {
                    redDot.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                }
            }
            if (message.getState() instanceof Failed) {
                statusView.setVisibility(View.VISIBLE);
                if (redDot != null) {
                    redDot.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only VOICE_RECEIVED rows have a red dot; every other type leaves redDot null.
         */
        private void initRedDot(View convertView, @ViewType int viewType) {
            switch (viewType) {
                case ViewType.VOICE_RECEIVED:
                    redDot = convertView.findViewById(R.id.red_dot);
                    break;
            }
        }

        private void bindTimestamp(int position, TextView timestampView, Message message, Message previousMessage) {
            if (message == null) {
                timestampView.setVisibility(View.GONE);
                return;
            }
            if ((position - 1 < 0) || previousMessage == null) {
                if (position == 0) {
                    setTimestampText(timestampView, message.getTimestamp(), -TIME_GAP_THRESHOLD_SECONDS);
                    return;
                } else {
                    setTimestampText(timestampView, message.getTimestamp(), 0L);
                    return;
                }
            }
            setTimestampText(timestampView, message.getTimestamp(), previousMessage.getTimestamp());
        }

        /**
         * The gap is the difference divided by 1000 and cast to int. Example: timestamps 360,000
         * apart give 360, which is above 300, so the time shows; 240,000 apart gives 240, so it is
         * hidden. The text is set even when the view is hidden.
         */
        private void setTimestampText(TextView timestampView,long currentSeconds, long previousSeconds) {
            int timeGap = (int) ((currentSeconds-previousSeconds) / 1000);
            setViewVisible(timestampView, previousSeconds != 0L && timeGap > TIME_GAP_THRESHOLD_SECONDS);
            String weekYearTime = TimeUtil.formatTime(currentSeconds, "mon月day日 hour:min");
            // same day: show only the time
            if (TimeUtil.isSameDay(currentSeconds, System.currentTimeMillis())) {
                timestampView.setText(weekYearTime.substring(7));
            } else {
                timestampView.setText(weekYearTime);
            }
        }

        /**
         * Does nothing when view is null.
         */
        private void setViewVisible(View view, boolean visible) {
            if (view == null)
                return;
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Unregisters the listener when the holder is garbage-collected while still bound.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            if (message != null) {
                Message message = this.message;
                ChatService chatService = HMR.getService(ChatService.class);
                chatService.removeStateListener(message, this);
            }
        }

        /**
         * Tells the delegate first, then draws the row again with the reported state, which may be
         * newer than message.getState(). hideContentViews and the timestamp still read
         * this.message.
         */
        @Override
        public void onUpdateMessageState(@NonNull Message message, @NonNull Message.State state) {
            Logger2.info(TAG, "onUpdateMessageState, uuid: " + message.getUuid() + ", \u72b6\u6001：" + state.toString());
            if (this.delegate != null) {
                delegate.onMessageStateChanged(message);
            }
            bindContent(message, state);
        }

        /**
         * Draws the audio row again when playback starts, so the red dot reflects the new playing
         * state.
         */
        @Override
        public void onVoicePlay(Message message) {
            bindAudioState(message);
        }
    }
}
