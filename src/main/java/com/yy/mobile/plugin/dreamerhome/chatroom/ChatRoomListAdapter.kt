/*
 * Feeds a two-column grid of chat rooms into a recycler list. It can insert one full-width ad
 * banner at AD_POSITION, and it shows a single full-width placeholder when there are no rooms.
 * setItems and setAdData replace the two backing lists and redraw everything. getItemCount,
 * getItemViewType and getSpanSize each derive the layout from those lists and AD_POSITION, so a
 * change to one of them must be matched in the others. onCreateView inflates and sizes one of
 * three layouts, and onBindView maps an adapter position back to a room index by skipping the
 * banner slot. Room taps reach the listener through a tag on each bound view, ad taps go through
 * the banner gallery, and recycled banner holders stop flipping.
 */
package com.yy.mobile.plugin.dreamerhome.chatroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.mob.tools.gui.RoundRectLayout
import com.ycloud.utils.FP
import com.yy.common.Image.ImageConfig
import com.yy.common.Image.ImageManager
import com.yy.common.recyle.RecycleViewAdapterCompat
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.Logger2

import core.fastdateroom.bean.ChatRoomAdData
import core.fastdateroom.bean.ChatRoomItem
import core.fastdateroom.bean.ChatRoomState

/**
 * [聊吧] 房间列表 Adapter
 */
class ChatRoomListAdapter() : RecycleViewAdapterCompat<ChatRoomListAdapter.ViewHolder>() {

    companion object {
        const val TAG = "ChatRoomListAdapter"
        const val VIEW_TYPE_NORMAL = 100
        const val VIEW_TYPE_AD = 101
        const val VIEW_TYPE_EMPTY = 102

        /**
         * Adapter position of the banner. Rooms before it keep their index, and rooms after it are
         * shifted one position later.
         */
        const val AD_POSITION = 6
    }

    /**
     * Card width in pixels. It is computed on the first normal view and cached for the adapter's
     * life, and -1 means it is not computed yet.
     */
    private var itemWidth = -1

    /**
     * A null list and an empty list both produce the single empty placeholder.
     */
    private var items: MutableList<ChatRoomItem>? = null

    private var adData: MutableList<ChatRoomAdData>? = null

    private var listener: OnItemClickListener? = null

    /**
     * Forwards a tap only when the view carries a ChatRoomItem tag, which onBindView sets on
     * normal cells. Taps on the banner, on the placeholder, or on a normal cell bound to a null
     * item fall through here.
     */
    init {
        setOnRecyclerViewItemClickListener(object : RecycleViewAdapterCompat.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?) {
                val tag = view?.getTag(R.id.chat_room_view_holder_tag)
                if (tag is ChatRoomItem) {
                    listener?.onItemClick2(tag)
                }
            }
        })
    }

    interface OnItemClickListener {
        fun onItemClick2(item: ChatRoomItem)
        fun onAdClick(adData: ChatRoomAdData)
    }

    /**
     * Redraws every cell, because the item count, the view types and the banner placement all
     * depend on this list.
     */
    fun setItems(items: List<ChatRoomItem>?) {
        this.items = items as MutableList<ChatRoomItem>?
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null or empty list removes the banner slot on the next layout.
     */
    fun setAdData(adData: List<ChatRoomAdData>?) {
        this.adData = adData as MutableList<ChatRoomAdData>?
        notifyDataSetChanged()
    }

    /**
     * Uses the same conditions as getItemViewType, so the banner and the lone placeholder span two
     * columns and room cards span one.
     */
    fun getSpanSize(position: Int): Int {
        return if (position == AD_POSITION && !FP.empty(adData)) {
            2
        } else if (position == 0 && FP.empty(items)) {
            2
        } else {
            1
        }
    }

    /**
     * Example: with 10 rooms and ad data the count is 11. With 4 rooms and ad data it stays 4,
     * because position 6 never exists. With no rooms it is 1, the placeholder.
     */
    override fun getItemCount(): Int {
        val itemCount = items?.size ?: 0
        if (itemCount == 0) {
            return 1
        }
        // With exactly 6 rooms the banner becomes the last cell, at position 6.
        val adAdded = !FP.empty(adData) && itemCount >= AD_POSITION
        return itemCount + if (adAdded) 1 else 0
    }

    override fun onCreateView(viewGroup: ViewGroup?, viewType: Int): View {
        val context = viewGroup?.context
        return if (viewType == VIEW_TYPE_NORMAL) {
            val view = LayoutInflater.from(viewGroup?.context).inflate(R.layout.chat_room_list_item_normal, viewGroup, false)
            // Example: on a 1080-pixel-wide screen where dip2px(31f) returns 93, itemWidth is
            // (1080 - 93) / 2 = 493.
            if (itemWidth == -1) {
                itemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 31f)) / 2
            }

            val ivBg = view.findViewById<View>(R.id.iv_chat_room_list_normal_bg)
            val params = ivBg.layoutParams
            // The background is 14dp narrower than the computed card width and has a fixed 204dp
            // height, set once at creation and reused on every bind.
            params.width = itemWidth - ScreenUtil.dip2px(context, 14f)
            params.height = ScreenUtil.dip2px(context, 204f)
            ivBg.layoutParams = params

            view
        } else if (viewType == VIEW_TYPE_AD) {
            val view = LayoutInflater.from(viewGroup?.context).inflate(R.layout.chat_room_list_item_ad, viewGroup, false)
            val roundRectLayout = view.findViewById<View>(R.id.round_rect_layout)
            val params = roundRectLayout.layoutParams
            // The banner spans the screen width less 45dp, matching its two-column span.
            params.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 45f)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            roundRectLayout.layoutParams = params
            view
        } else {
            // Empty
            val view = LayoutInflater.from(viewGroup?.context).inflate(R.layout.chat_room_list_empty, viewGroup, false)
            view
        }
    }

    override fun onBindView(viewholder: RecycleViewAdapterCompat.ViewHolder, position: Int) {
        var pos = position
        Logger2.info(TAG, "onBindViewHolder: type = %d, position = %d", viewholder.itemViewType, position)
        val context = viewholder.itemView.context
        if (viewholder.itemViewType == VIEW_TYPE_NORMAL) {
            // Undoes the banner's shift. With ad data present, adapter position 7 reads room 6 and
            // position 10 reads room 9, while positions 0 to 5 map to rooms 0 to 5 unchanged.
            if (pos > AD_POSITION && !FP.empty(adData)) {
                // view pager占了两格
                pos--
            }
            val item = items?.get(pos)
            // The tag is set even when the item is null, so a reused view never keeps the previous
            // room's tag and never reports a stale click.
            viewholder.itemView.setTag(R.id.chat_room_view_holder_tag, item)

            // Null entries and rooms in the EMPTY state get the placeholder card content instead
            // of host details.
            if (item == null || item.roomState == ChatRoomState.EMPTY) {
                bindEmptyState(viewholder, pos)
            } else {
                // title
                val tvTitle = viewholder.get<TextView>(R.id.tv_chat_room_title)
                tvTitle.text = item.roomName
                val tvState = viewholder.get<TextView>(R.id.tv_chat_room_state)
                val leftDrawable = context.resources.getDrawable(R.drawable.icon_chat_room_idle_mark)
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set first or the icon will not size correctly.
                leftDrawable.setBounds(0, 0, ScreenUtil.dip2px(context, 11f), ScreenUtil.dip2px(context, 15.7f))
                tvState?.setCompoundDrawables(leftDrawable, null, null, null)
                when (item.roomState) {
                    ChatRoomState.Pairing -> {
                        // state
                        tvState?.visibility = View.VISIBLE
                        tvState?.setBackgroundResource(R.drawable.icon_chat_room_pairing)
                        val text = context.resources?.getString(R.string.chat_room_pairing)
                        tvState?.text = text
                    }
                    ChatRoomState.IDLE -> {
                        tvState?.visibility = View.VISIBLE
                        tvState?.setBackgroundResource(R.drawable.icon_chat_room_idle)
                        val text = context.resources?.getString(R.string.chat_room_idle)
                        tvState?.text = text
                    }
                    // WAITING shares the idle background but shows its own text.
                    ChatRoomState.WAITING -> {
                        tvState?.visibility = View.VISIBLE
                        tvState?.setBackgroundResource(R.drawable.icon_chat_room_idle)
                        val text = context.resources?.getString(R.string.chat_room_waiting)
                        tvState?.text = text
                    }
                    else -> {
                        // Any other state hides the label. This matters on reused views, where a
                        // previous bind may have made it visible.
                        tvState?.visibility = View.GONE
                    }
                }

                // head logo
                val ivHeadLogo = viewholder.get<CircleImageView>(R.id.iv_chat_room_host_logo)
                // The default portrait is passed in for the case where the avatar cannot be shown.
                ImageManager.getInstance().loadImageWithCache(item.avatar, ivHeadLogo as ImageView?, ImageConfig.getDefault(), R.drawable.default_portrait, false)

                // sex
                viewholder.get<View>(R.id.iv_chat_room_host_sex).visibility = View.VISIBLE
                // Visibility is restored explicitly because bindEmptyState hides the sex icon and
                // the info area on holders that may be reused here. A gender of 1 selects the male
                // icon, and any other value selects the female icon.
                viewholder.get<ImageView>(R.id.iv_chat_room_host_sex)
                        .setImageResource(if (item.gender == 1) (R.drawable.encounter_recommend_icon_male) else (R.drawable.encounter_recommend__female))
                // info
                viewholder.get<View>(R.id.ll_chat_room_host_info_area).visibility = View.VISIBLE
                viewholder.get<TextView>(R.id.tv_chat_room_host_nick).text = item.nick
                viewholder.get<TextView>(R.id.tv_chat_room_host_age).text = "${item.age}岁"
                viewholder.get<TextView>(R.id.tv_chat_room_host_location).text = item.location
                viewholder.get<TextView>(R.id.tv_chat_room_host_constellation).text = item.constellation
                // tag
                val llGameTagArea = viewholder.get<View>(R.id.ll_chat_room_game_tag_area)
                val tvGameTag = viewholder.get<TextView>(R.id.tv_chat_room_host_game_name)
                // Only the first interest is shown. A typeId of 1 picks the game icon, and any
                // other value picks the entertainment icon.
                if (!FP.empty(item.interest)) {
                    val interest = item.interest!![0]
                    llGameTagArea.visibility = View.VISIBLE
                    tvGameTag.text = interest?.interestName
                    viewholder.get<ImageView>(R.id.iv_chat_room_host_game_icon)
                            .setImageResource(if (interest?.typeId == 1L) (R.drawable.icon_tag_game) else (R.drawable.icon_tag_ent))
                } else {
                    llGameTagArea.visibility = View.GONE
                }

                // bg
                val ivBg = viewholder.get<ImageView>(R.id.iv_chat_room_list_normal_bg)
                val gameTagBg = viewholder.get<View>(R.id.ll_chat_room_game_tag_area)
                // Card colours cycle by room index, not by adapter position. For example, with ad
                // data, adapter position 8 is room 7, and 7 % 4 = 3 selects the fourth card.
                when (pos % 4) {
                    0 -> {
                        ivBg?.setImageResource(R.drawable.bg_chat_room_card_1)
                        gameTagBg?.setBackgroundResource(R.drawable.icon_game_tag_bg_1)
                        tvGameTag.setTextColor(context.resources.getColor(R.color.tag_name_color_1))
                    }
                    1 -> {
                        ivBg?.setImageResource(R.drawable.bg_chat_room_card_2)
                        gameTagBg?.setBackgroundResource(R.drawable.icon_game_tag_bg_2)
                        tvGameTag.setTextColor(context.resources.getColor(R.color.tag_name_color_2))
                    }
                    2 -> {
                        ivBg?.setImageResource(R.drawable.bg_chat_room_card_3)
                        gameTagBg?.setBackgroundResource(R.drawable.icon_game_tag_bg_3)
                        tvGameTag.setTextColor(context.resources.getColor(R.color.tag_name_color_3))
                    }
                    3 -> {
                        ivBg?.setImageResource(R.drawable.bg_chat_room_card_4)
                        gameTagBg?.setBackgroundResource(R.drawable.icon_game_tag_bg_4)
                        tvGameTag.setTextColor(context.resources.getColor(R.color.tag_name_color_4))
                    }
                }
            }

        } else if (viewholder.itemViewType == VIEW_TYPE_AD) {
            val roundRectLayout = viewholder.get<RoundRectLayout>(R.id.round_rect_layout)
            // Sets the banner corner radius to 15dp on every bind.
            roundRectLayout?.setRound(ScreenUtil.dip2px(context, 15f))

            val gallery = viewholder.get<ChatRoomBannerGallery>(R.id.chat_ad_banner)
            // The click listener is attached only once per gallery, since reused holders keep
            // their gallery and listener.
            if (gallery?.onItemClickListener == null && gallery != null) {
                gallery.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Resolves the tapped banner through the gallery's own getAdAt, and drops
                        // the tap when that returns null.
                        val adData = (parent as ChatRoomBannerGallery).getAdAt(position)
                        if (adData != null) {
                            listener?.onAdClick(adData)
                        }
                    }
                })
            }

            // Passes the current ad list to the gallery and starts flipping on every bind.
            // Recycling stops the flipping again in releaseViewHolder.
            if (!FP.empty(adData)) {
                gallery?.setData(adData)
                gallery?.startFlipping()
            }
        }
    }

    override fun onViewRecycled(holder: RecycleViewAdapterCompat.ViewHolder) {
        releaseViewHolder(holder)
    }

    /**
     * Can also be called directly by the owner to stop a banner holder's flipping outside normal
     * recycling. Non-banner holders only get the base recycling.
     */
    fun releaseViewHolder(holder: RecycleViewAdapterCompat.ViewHolder) {
        super.onViewRecycled(holder)
        // release view pager
        if (holder.itemViewType == ChatRoomListAdapter.VIEW_TYPE_AD) {
            holder.get<ChatRoomBannerGallery>(R.id.chat_ad_banner).stopFlipping()
        }
    }

    /**
     * Resets every field that a normal bind may have shown, because the holder may previously have
     * displayed a real room.
     */
    private fun bindEmptyState(viewholder: RecycleViewAdapterCompat.ViewHolder, pos: Int) {
        // title
        val tvTitle = viewholder.get<TextView>(R.id.tv_chat_room_title)
        tvTitle.text = "网络一线牵，珍惜这情缘"
        val tvState = viewholder.get<TextView>(R.id.tv_chat_room_state)
        tvState.visibility = View.GONE
        // info
        viewholder.get<View>(R.id.ll_chat_room_host_info_area).visibility = View.GONE
        // tag
        viewholder.get<View>(R.id.ll_chat_room_game_tag_area).visibility = View.GONE
        // sex
        viewholder.get<View>(R.id.iv_chat_room_host_sex).visibility = View.GONE
        // nick tv
        viewholder.get<TextView>(R.id.tv_chat_room_host_nick).text = "虚位以待"
        // head logo
        viewholder.get<ImageView>(R.id.iv_chat_room_host_logo).setImageResource(R.drawable.icon_chat_room_empty)
        // bg
        val ivBg = viewholder.get<ImageView>(R.id.iv_chat_room_list_normal_bg)
        // Uses the same four-way background cycle as normal cards, so placeholder and real cards
        // keep an even alternation.
        when (pos % 4) {
            0 -> {
                ivBg?.setImageResource(R.drawable.bg_chat_room_card_1)
            }
            1 -> {
                ivBg?.setImageResource(R.drawable.bg_chat_room_card_2)
            }
            2 -> {
                ivBg?.setImageResource(R.drawable.bg_chat_room_card_3)
            }
            3 -> {
                ivBg?.setImageResource(R.drawable.bg_chat_room_card_4)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When there are no rooms, every position is EMPTY, and getItemCount makes position 0 the
        // only one.
        return if (FP.empty(items)) {
            VIEW_TYPE_EMPTY
        } else if (position == AD_POSITION && !FP.empty(adData)) {
            VIEW_TYPE_AD
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    /**
     * Holds one arbitrary object set through setData, in addition to the base holder's view
     * lookups.
     */
    class ViewHolder : RecycleViewAdapterCompat.ViewHolder {
        private var data: Any? = null

        constructor(itemView: View) : super(itemView)

        fun setData(data: Any) {
            this.data = data
        }
    }
}
