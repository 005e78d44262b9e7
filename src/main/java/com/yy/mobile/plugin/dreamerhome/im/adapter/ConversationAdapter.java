/*
 * Feeds a list view with one row per chat. setChats copies the chats, then asks the IM core in one
 * batch for the user info of partners that have none cached and no request running. When that
 * batch answers on the main thread, the list is redrawn, and getView reads nick and avatar from
 * the core's cache again. The requested set is shared between these steps, so within this adapter
 * a partner is never in two running requests at once. disposeAll cancels whatever is still
 * running.
 */
package com.yy.mobile.plugin.dreamerhome.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.StringUtils;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import core.im.IImCore;
import core.im.bean.ImUserInfoBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The message tab's conversations: the partner's avatar and name (from the IM core's user info,
 * asked for while a partner's is not cached and no request for it is running), the latest message,
 * its time and the unread count.
 */
public class ConversationAdapter extends BaseAdapter {

    private static final String TAG = "ConversationAdapter";

    private final Activity activity;
    /**
     * The adapter's own copy of the caller's list, so later changes to that list reach the rows
     * only through another setChats.
     */
    private final List<Chat> chats = new ArrayList<>();
    /**
     * Uids whose info is being fetched. A uid leaves this set when its request ends by success,
     * error or disposal, so a fetch that failed is tried again on the next setChats.
     */
    private final Set<Long> requested = new HashSet<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ConversationAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setChats(List<Chat> chats) {
        this.chats.clear();
        this.chats.addAll(chats);
        // Rows drawn by this redraw fall back to the uid and default portrait for uncached
        // partners; they are drawn again when the batch answers.
        requestUserInfos();
        notifyDataSetChanged();
    }

    /** Stops the user info requests still running. */
    public void disposeAll() {
        // clear disposes the running requests but leaves the container usable, so a later setChats
        // can still request. Each disposal also takes its uids out of requested through doFinally.
        disposables.clear();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Chat getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't follow a chat when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every view below is set on each call, including the empty
        // and hidden cases.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.row_conversation, parent, false);
        Chat chat = getItem(position);
        long uid = chat.getTarget().getId();
        ImUserInfoBean.DataBean info = CoreManager.getCore(IImCore.class).getCachedImUserInfo(uid);
        TextView name = view.findViewById(R.id.tv_name);
        // An uncached partner, or one whose nick is null or empty, shows the uid as its name, e.g.
        // "10086".
        name.setText(info != null && info.getNick() != null && !info.getNick().isEmpty() ? info.getNick() : String.valueOf(uid));
        // With no cached info the url is null, and default_portrait is the drawable given for that
        // case.
        ImageManager.getInstance().loadImage(info != null ? info.getAvatar() : null,
                (ImageView) view.findViewById(R.id.iv_avatar), ImageConfig.getThumbnail(), R.drawable.default_portrait);
        Message latest = chat.getLatestMsg();
        ((TextView) view.findViewById(R.id.tv_message)).setText(latest == null ? "" : digest(latest.getContent()));
        ((TextView) view.findViewById(R.id.tv_time)).setText(chat.getTimestamp() > 0
                ? StringUtils.formatRelativeTime(chat.getTimestamp()) : "");
        TextView unread = view.findViewById(R.id.tv_unread);
        unread.setText(String.valueOf(chat.getUnreadNum()));
        // The badge keeps its text but is hidden when the unread count is 0 or below.
        unread.setVisibility(chat.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    /** A message as one line of the list. */
    static String digest(Content content) {
        // Text gives its own words; image and audio give a fixed tag. Any other content, and null
        // (which no instanceof matches), gives an empty line.
        if (content instanceof Text) {
            return ((Text) content).getText();
        } else if (content instanceof Image) {
            return "[图片]";
        } else if (content instanceof Audio) {
            return "[语音]";
        }
        return "";
    }

    private void requestUserInfos() {
        List<Long> uids = new ArrayList<>();
        for (Chat chat : chats) {
            long uid = chat.getTarget().getId();
            // The cache is checked first, so only uncached uids are added to requested. add
            // returns false for a uid already pending, which keeps it out of this batch. Example:
            // partners 1, 2, 2 with 1 cached give a batch of just [2].
            if (CoreManager.getCore(IImCore.class).getCachedImUserInfo(uid) == null && requested.add(uid)) {
                uids.add(uid);
            }
        }
        // Skip the core call entirely when every partner is cached or already pending.
        if (uids.isEmpty()) {
            return;
        }
        // observeOn delivers success and error, and the cleanup after them, on the main thread,
        // where getView and setChats also run. The callback ignores infos and only redraws, so
        // rows show whatever getCachedImUserInfo returns by then.
        disposables.add(CoreManager.getCore(IImCore.class).getImUserInfos(uids)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> requested.removeAll(uids))
                .subscribe(infos -> notifyDataSetChanged(), error -> Logger2.error(TAG, "user infos failed " + error)));
    }
}
