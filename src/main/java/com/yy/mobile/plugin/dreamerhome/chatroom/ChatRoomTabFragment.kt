/*
 * Shows a two-column grid of chat rooms mixed with ad banners, filled by two independent RxJava
 * queries on IFastDateRoomCore whose results are observed on the main thread and handed to
 * ChatRoomListAdapter. Login success, resume while logged in, and becoming visible all call
 * refreshData, which either triggers the pull-to-refresh layout (whose listener runs loadAll) or
 * runs loadAll directly. A click on a room goes through onItemClick2, which may ask for
 * confirmation before enterRoom joins the channel and sends a statistic event. The adapter field
 * is read by the span lookup, the scroll listener and both query callbacks, and is set only in
 * onViewCreated.
 */
package com.yy.mobile.plugin.dreamerhome.chatroom

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yy.core.IPluginChannelCore
import com.yy.core.channel.ChannelState
import com.yy.core.room.IRoomV2Core
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.skip.SkipLink
import com.yy.mobile.plugin.dreamerhome.widget.tab.ITabFragment
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.garvato.core.CoreFactory
import com.garvato.core.CoreManager
import com.garvato.core.ICoreManagerBase

import core.fastdateroom.IFastDateRoomCore
import core.fastdateroom.bean.ChatRoomAdData
import core.fastdateroom.bean.ChatRoomItem
import core.fastdateroom.eventargs.QueryFastDateMainPageAdListArgs
import core.fastdateroom.eventargs.QueryFastDateRoomLiveListArgs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_tab_chatroom.*

private const val TAG = "ChatRoomTabFragment"

class ChatRoomTabFragment : BaseMainFragment(), ChatRoomListAdapter.OnItemClickListener, ITabFragment {

    /**
     * Set when the layout is inflated and only returned to the framework; views are reached
     * through the synthetic accessors instead.
     */
    private var rootView: View? = null
    /**
     * Created in onViewCreated, so it is null before then; the query callbacks and the span lookup
     * treat null as a no-op or a span of 1.
     */
    private var adapter: ChatRoomListAdapter? = null

    override fun getFragment(): Fragment = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tab_chatroom, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps up to 10 off-screen item views ready before they are recycled.
        chat_main_page_list?.setItemViewCacheSize(10)
        adapter = ChatRoomListAdapter()
        adapter?.setListener(this)
        chat_main_page_list?.adapter = adapter
        val layoutManager = GridLayoutManager(context, 2)
        chat_main_page_list?.layoutManager = layoutManager
        // With 2 spans, an item whose adapter span size is 2 fills a whole row, while two items of
        // size 1 share a row.
        layoutManager.spanSizeLookup = spanSizeLookup

        // Both a manual pull and the autoRefresh() call in refreshData end up here, so both reload
        // the rooms and the ads.
        chat_main_page_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadAll()
            }
        })

        chat_main_page_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                Logger2.debug(TAG, "onScrollStateChanged newState=$newState")
                // Acts only once scrolling has settled, not on every drag or fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                val listView = chat_main_page_list as RecyclerView
                val lm = listView.layoutManager as GridLayoutManager
                val lastVisibleItemIndex: Int = lm.findLastCompletelyVisibleItemPosition()

                Logger2.info(TAG, "lastVisibleItemIndex = $lastVisibleItemIndex")
                // For example, with 20 items, index 19 fully visible sends the end-of-list event;
                // this repeats each time the list comes to rest at the end.
                if (lastVisibleItemIndex == adapter!!.itemCount - 1) {
                    Logger2.info(TAG, "report scroll to end event!")
                    CoreManager.getStatisticCore().sendAppEvent("10201", "0004")
                }
            }
        })
    }

    override fun onLoginSucceed(userId: Long) {
        super.onLoginSucceed(userId)
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only for a logged-in user, but the page event is sent either way.
        if (LoginUtil.isLogined()) {
            refreshData()
        }
        CoreManager.getStatisticCore().sendAppEvent("10201", "0001")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the shown transition reloads and reports; hiding does nothing beyond the base
        // class.
        if (!hidden) {
            refreshData()
            CoreManager.getStatisticCore().sendAppEvent("10201", "0001")
        }
    }

    private fun refreshData() {
        // While the refresh layout is showing, the list goes back to the top before autoRefresh(); when it
        // is not, both queries are started directly.
        if (chat_main_page_refresh_layout?.visibility == View.VISIBLE) {
            chat_main_page_list?.scrollToPosition(0)
            chat_main_page_refresh_layout?.autoRefresh()
        } else {
            loadAll()
        }
    }

    /**
     * The two queries run independently, so either result may reach the adapter first, and one
     * failing does not stop the other.
     */
    private fun loadAll() {
        queryLiveData()
        queryAdData()
    }

    private fun queryAdData() {
        // The subscription goes to the base class through addDisposable; results are observed on
        // the main thread because the callbacks update the adapter.
        addDisposable(CoreFactory.getCore(IFastDateRoomCore::class.java)
                .queryFastDateMainPageAdList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<QueryFastDateMainPageAdListArgs> {
                    // When data is null, the log shows null and setAdData receives null as it is.
                    Logger2.info(TAG, "queryAdData success, dataSize = ${it.data?.size}")
                    adapter?.setAdData(it.data)
                }, Consumer<Throwable> {
                    Logger2.error(TAG, "queryAdData error.", it)
                }))
    }

    private fun queryLiveData() {
        addDisposable(CoreFactory.getCore(IFastDateRoomCore::class.java)
                .queryFastDateRoomLiveList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<QueryFastDateRoomLiveListArgs> {
                    Logger2.info(TAG, "queryLiveData success, dataSize = ${it.data?.size}")
                    // finishRefresh() runs on both the success and the error path, so the layout gets the
                    // same call however the live list query ends.
                    chat_main_page_refresh_layout?.finishRefresh()
                    adapter?.setItems(it.data)
                }, Consumer<Throwable> {
                    chat_main_page_refresh_layout?.finishRefresh()
                    Logger2.error(TAG, "queryLiveData error.", it)
                }))
    }

    /**
     * For example, while in a channel with topSid 1 and subSid 2, a click on an item with topSid 1
     * and subSid 3 leads to the role check below.
     */
    override fun onItemClick2(info: ChatRoomItem) {
        val roomCore = CoreFactory.getCore(IRoomV2Core::class.java)
        // The role check runs only while in a channel whose topSid or subSid differs from the
        // item's; in every other case the room is joined at once.
        if (roomCore.getChannelState() != ChannelState.No_Channel && (roomCore.getTopSid() != info.topSid || roomCore.getSubSid() != info.subSid)) {
            val channelCore = CoreFactory.getCore(IPluginChannelCore::class.java) as IPluginChannelCore
            val channelPos = channelCore.getChannelRole()
            // ask before leaving the room the user currently takes part in
            when (channelPos) {
                // Roles 100 and 200 each get their own prompt; any other role joins at once.
                100 -> showConfirmDialog(info, "是否关闭房间并退出")
                200 -> showConfirmDialog(info, "是否结束互动并离开房间")
                else -> enterRoom(info)
            }
        } else {
            enterRoom(info)
        }
    }

    private fun showConfirmDialog(item: ChatRoomItem, message: String) {
        // Only onOk joins the room; cancelling leaves the user in the current channel.
        getDialogManager().showOkCancelDialog(message, "确认", "取消", true, object : DialogManager.OkCancelDialogListener {
            override fun onOk() {
                enterRoom(item)
            }

            override fun onCancel() {
            }
        });
    }

    private fun enterRoom(item: ChatRoomItem) {
        // Joins with both of the item's ids, but the statistic map below records only topSid under
        // "sid".
        ICoreManagerBase.getCore(IPluginChannelCore::class.java).joinChannel(activity, item.topSid, item.subSid)

        val map = HashMap<String, String>()
        map["sid"] = item.topSid.toString()
        CoreManager.getStatisticCore().sendEventMapNoUid("10201", "0002", map)
    }

    override fun onAdClick(banner: ChatRoomAdData) {
        // The banner's link is passed to SkipLink with the host activity, which handles the jump.
        SkipLink.skipCmd(banner.bannerLink, activity as Activity)
    }

    /**
     * Initialized with the fragment, before the adapter exists, which is why a null adapter falls
     * back to a span size of 1.
     */
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return adapter?.getSpanSize(position) ?: 1
        }
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
