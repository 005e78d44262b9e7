/*
 * Shows the user's conversation list below a fixed "like me" header row and keeps both current.
 * Chat store callbacks, pull-to-refresh, login, two bus events and becoming visible all lead to
 * refreshConversations, which reads the store's chats, sorts them newest first and hands them to
 * ConversationAdapter. Most of those paths also run loadLikeMeInfo, which fetches the header data
 * from IImCore and binds it to the header views. onCreateView builds the list and header before
 * setting the adapter, onViewCreated binds events and loads the first data, and onDestroyView
 * removes the listener and event registrations.
 */
package com.yy.mobile.plugin.dreamerhome.im

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Message
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.notification.ThreadMode
import com.yy.common.notification.annotation.CoreEvent
import com.yy.core.auth.IAuthNotify
import com.yy.core.like.bean.LikeMeInfoBean
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.im.adapter.ConversationAdapter
import com.yy.mobile.plugin.dreamerhome.im.modal.ConversationExtra
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.plugin.dreamerhome.utils.StringUtils
import com.yy.mobile.plugin.dreamerhome.widget.tab.ITabFragment
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.garvato.core.CoreManager

import core.event.OpenHummerSuccessEventArgs
import core.im.IImCore
import core.im.eventargs.LikeMeInfoEventArgs

import io.reactivex.functions.Consumer

import java.util.Collections

class MessageTabFragment : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener, ChatStoreService.ChatListener, ChatStoreService.MessageListener, ITabFragment {
    override fun getFragment(): Fragment = this

    private var rootView: View? = null
    private var layoutInflater: LayoutInflater? = null
    private var popupWindow: PopupWindow? = null
    private var chats: List<Chat>? = null

    private var listView: ListView? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    private var titleLabel: TextView? = null

    private var adapter: ConversationAdapter? = null

    private var likeMeData: LikeMeInfoBean.LikeMeDataBean? = null
    private var likeMeRow: View? = null
    private var likeMeSubTitle: TextView? = null
    private var likeMeTime: TextView? = null
    private var likeMeUnread: TextView? = null
    private var unread: Int = 0

    /**
     * Created once in onViewCreated and reused if the view is recreated; onDestroyView unbinds it.
     */
    private var eventBinder: EventBinder? = null
    private val tag = MessageTabFragment::class.java.simpleName



    /**
     * initListView runs before initLikeMeRow because the header is added to listView, and both run
     * before the adapter is set, since older ListView versions reject addHeaderView after
     * setAdapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tab_message, container, false)
        layoutInflater = inflater

        titleLabel = rootView!!.findViewById(R.id.conversation_titleLabel)

        refreshLayout = rootView!!.findViewById(R.id.conversation_refreshLayout)
        refreshLayout?.setOnRefreshListener(this)

        initListView()
        initLikeMeRow()

        // Both listeners are removed again in onDestroyView, so store callbacks stop once the
        // views are gone.
        HMR.getService(ChatStoreService::class.java).addChatListener(this)
        HMR.getService(ChatStoreService::class.java).addMessageListener(null, this)

        // activity!! throws if the fragment is not attached when the view is created.
        adapter = ConversationAdapter(activity!!)
        listView?.adapter = adapter
        return rootView
    }

    private fun reloadAll() {
        loadLikeMeInfo()
        refreshConversations()
    }

    /**
     * The subscription is handed to addDisposable. On success, unread falls back to 0 when the
     * bean is null, and the header is rebound; on failure, the error is logged.
     */
    private fun loadLikeMeInfo() {
        addDisposable(CoreManager.getCore(IImCore::class.java)
                .getLikeMeInfo(LoginUtil.getCurrentUserId())
                .subscribe(Consumer { bean ->
                    unread = bean?.unread ?: 0
                    bindLikeMe(bean)
                }, Consumer { throwable ->
                    onRequestFailed()
                    Logger2.error(tag, "onGetUserInfo error $throwable ")
                }))
    }

    // 去掉列表头部（喜欢我）行的偏移
    private fun toDataPosition(position: Int)
            = position - (listView?.headerViewsCount ?: 0)

    /**
     * List positions include the header, so with one header row, position 0 maps to -1 and is
     * ignored, while position 3 opens the chat at adapter index 2.
     */
    private fun initListView() {
        listView = rootView?.findViewById(R.id.conversation_list)

        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val dataPosition = toDataPosition(position)
                if (dataPosition >= 0 && dataPosition < (adapter?.count ?: 0)) {
                    openConversation(getChatAt(dataPosition))
                }
            }
        }

        // Returning true consumes the long press, so the item click does not also fire.
        listView?.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(parent: AdapterView<*>?,
                                         view: View?,
                                         position: Int,
                                         id: Long): Boolean {
                val dataPosition = toDataPosition(position)
                if (dataPosition >= 0 && dataPosition < (adapter?.count ?: 0)) {
                    val chat = getChatAt(dataPosition)
                    val target = chat.target
                    val dataBean = CoreManager.getCore(IImCore::class.java).getCachedImUserInfo(target.id)
                    // Prefers the cached nickname; with no cached info or an empty nick, a target
                    // with id 123 is shown as "123".
                    fun defaultName() : String {
                        var userName = target.id.toString()
                        if (dataBean != null && !TextUtils.isEmpty(dataBean.nick)) {
                            userName = dataBean.nick
                        }
                        return userName
                    }
                    val message = resources.getString(R.string.str_delete_conversation, defaultName())
                    DialogManager(hostContext).showOkCancelDialog(message, null, null, false, object : DialogManager.OkCancelDialogListener {
                        override fun onOk() {
                            // The chat is removed only after the user confirms; the list itself is
                            // not refreshed here.
                            HMR.getService(ChatStoreService::class.java).removeChat(chat, null)
                        }
                        override fun onCancel() {
                        }
                    })
                }
                return true
            }
        }
    }

    /**
     * Inflated with no parent and added as the list header. A click clears the unread count and
     * hides the badge locally before navigating, without waiting for a new fetch.
     */
    private fun initLikeMeRow() {
        likeMeRow = getLayoutInflater().inflate(R.layout.row_like_me, null)
        likeMeRow?.setOnClickListener { v ->
            unread = 0
            likeMeUnread?.visibility = View.GONE
            NavigationUtils.navigateToLikeMe(context)
        }
        likeMeSubTitle = likeMeRow?.findViewById(R.id.tv_sub_title)
        likeMeTime = likeMeRow?.findViewById(R.id.tv_time)
        likeMeUnread = likeMeRow?.findViewById(R.id.tv_unread)
        listView?.addHeaderView(likeMeRow)
    }

    /**
     * The binder is bound before super and before the first reloadAll, so the two bus events reach
     * this fragment from then on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (eventBinder == null) {
            eventBinder = `MessageTabFragment$$EventBinder`()
        }
        eventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)

        reloadAll()
        CoreManager.getStatisticCore().sendAppEvent("10301", "0001")
    }

    /**
     * Only chats whose target is a User navigate; for any other target type, only the statistic
     * event is sent.
     */
    private fun openConversation(chat: Chat) {
        CoreManager.getStatisticCore().sendAppEvent("10301", "0002")
        if (chat.target is User) {
            var userId = (chat.target as User).id
            NavigationUtils.navigateToChat(context, userId, 1)
        }
    }

    /**
     * Creating a chat, updating chats and adding a message all rebuild the whole list from the
     * store, while the removal, clear and message-update callbacks do nothing.
     */
    override fun afterUpdateChats(chats: List<Chat>) {
        Logger2.debug(tag, "afterUpdateChats")
        refreshConversations()
    }

    override fun beforeRemovingChat(chat: Chat) {
    }

    override fun afterCreatingChat(chat: Chat) {
        refreshConversations()
        Logger2.debug(tag, "afterCreatingChat")
    }

    override fun afterUpdateChat(chat: Chat) {
        Logger2.debug(tag, "afterUpdateChat")
        refreshConversations()
    }

    override fun beforeRemovingMessages(chat: Chat?, messages: List<Message>?) {
    }

    override fun afterAddingMessage(chat: Chat?, message: Message?) {
        refreshConversations()
        Logger2.debug(tag, "afterAddingMessage")
    }

    override fun afterClearMessages(chat: Chat?) {
    }

    override fun afterUpdateMessage(chat: Chat?, message: Message?) {
    }

    /**
     * The cast is unchecked; callers first check that position lies within the adapter count.
     */
    private fun getChatAt(position: Int): Chat {
        return adapter?.getItem(position) as Chat
    }

    private fun refreshConversations() {
        // sortChats sorts this list in place and returns the same instance.
        val chats = HMR.getService(ChatStoreService::class.java).chats
        showChats(sortChats(chats))
    }

    /**
     * Stopping the refresh spinner here lets every load path end pull-to-refresh, not only
     * onRefresh.
     */
    private fun showChats(chats: List<Chat>) {
        stopRefreshing()
        adapter?.setChats(chats)
    }

    // 排序，最新消息的对话排序在上面
    private fun sortChats(chats: MutableList<Chat>): MutableList<Chat> {
        Collections.sort(chats, object : Comparator<Chat> {
            override fun compare(o1: Chat, o2: Chat): Int {
                // The sort key is the timestamp when positive, otherwise the userId parsed from
                // extra, or 0 if parsing yields null. Swapping the arguments to compareLong sorts
                // descending: timestamps 100 and 200 give compareLong(200, 100) = 1, so the 200
                // chat comes first.
                var t1: Long = if (o1.timestamp > 0) o1.timestamp else {
                    ConversationExtra.parse(o1.extra)?.userId ?: 0
                }
                var t2: Long = if (o2.timestamp > 0) o2.timestamp else {
                    ConversationExtra.parse(o2.extra)?.userId ?: 0
                }
                return compareLong(t2, t1)
            }

        })
        return chats
    }

    override fun onRefresh() {
        reloadAll()
    }

    private fun stopRefreshing() {
        // Clearing the flag only while refreshing avoids touching the layout when no refresh is in
        // progress.
        if (refreshLayout != null && refreshLayout!!.isRefreshing) {
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * A null bean clears the subtitle and hides both the time and the badge. A time of 0 hides the
     * time; an unread of 5 shows the badge as "5", while 0 hides it.
     */
    private fun bindLikeMe(bean: LikeMeInfoBean.LikeMeDataBean?) {
        likeMeSubTitle?.text = bean?.text

        if (bean?.time != null && bean.time != 0L){
            likeMeTime?.text = StringUtils.formatRelativeTime(bean.time)
            likeMeTime?.visibility = View.VISIBLE
        } else {
            likeMeTime?.visibility = View.GONE
        }

        if (bean?.unread != null && bean.unread != 0){
            likeMeUnread?.text = bean.unread.toString()
            likeMeUnread?.visibility = View.VISIBLE
        } else {
            likeMeUnread?.visibility = View.GONE
        }
    }

    @BusEvent(scheduler = 2)
    fun onLikeMeInfo(args: LikeMeInfoEventArgs) {
        bindLikeMe(args.likeMeData)
    }

    @CoreEvent(coreClientClass = IAuthNotify::class, threadMode = ThreadMode.UI)
    override fun onLoginSucceed(userId: Long) {
        Logger2.info(tag, "onLoginSucceed userId=$userId")
        reloadAll()
    }

    @CoreEvent(coreClientClass = IAuthNotify::class, threadMode = ThreadMode.UI)
    override fun onLogout() {
    }

    @BusEvent(sync = true)
    fun onOpenHummerSuccess(args: OpenHummerSuccessEventArgs) {
        Logger2.info(tag, "onOpenHummerSuccess userId=${args.userId}")
        reloadAll()
    }
    /**
     * Each time the tab becomes visible, it repeats the statistic event sent in onViewCreated and
     * reloads both the header and the list; hiding it does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            CoreManager.getStatisticCore().sendAppEvent("10301", "0001")
            loadLikeMeInfo()
            refreshConversations()
        }
    }

    /**
     * Disposes the adapter's work, unbinds the bus events and removes both store listeners, so no
     * callback reaches the fragment after its views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.disposeAll()
        eventBinder?.unBindEvent()
        HMR.getService(ChatStoreService::class.java).removeChatListener(this)
        HMR.getService(ChatStoreService::class.java).removeMessageListener(null, this)
    }

    /**
     * Returns -1, 0 or 1 in ascending order, without the overflow risk of subtracting two Long
     * values.
     */
    private fun compareLong(lhs: Long, rhs: Long)
            = if (lhs < rhs) -1 else if (lhs == rhs) 0 else 1
}
