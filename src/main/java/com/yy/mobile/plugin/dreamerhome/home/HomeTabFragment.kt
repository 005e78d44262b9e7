/*
 * Shows a stack of swipeable cards, one per drawable id in tagIcons. onViewCreated builds the
 * RecyclerView first: it sets up MyAdapter, a CardItemTouchHelperCallback given the adapter and
 * the tagIcons list, and an ItemTouchHelper that is handed to CardLayoutManager and then attached.
 * Only after that does it fill tagIcons. The swipe listener tilts and fades a card while it is
 * dragged, then resets it and shows a toast once it is swiped away. When the callback reports the
 * data cleared, the listener refills the list after three seconds and tells the adapter to redraw.
 */
package com.yy.mobile.plugin.dreamerhome.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.plugin.dreamerhome.widget.TagCloudView
import com.yy.mobile.plugin.dreamerhome.widget.cardswipelayout.CardItemTouchHelperCallback
import com.yy.mobile.plugin.dreamerhome.widget.cardswipelayout.CardLayoutManager
import com.yy.mobile.plugin.dreamerhome.widget.cardswipelayout.OnSwipeListener
import com.yy.mobile.plugin.dreamerhome.widget.tab.ITabFragment
import com.yy.peiwan.baseui.BaseMainFragment

class HomeTabFragment : BaseMainFragment(), ITabFragment {

    /**
     * Drawable ids backing the cards, one per card and duplicates allowed. Being a val, it is
     * refilled in place, so the adapter and the swipe callback keep seeing the same list object.
     */
    private val tagIcons = ArrayList<Int>()
    private var rootView: View? = null

    override fun getFragment(): Fragment {
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tab_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
        populateTagIcons()
    }


    /**
     * 卡片页面的设置：recyclerView 属性、侧滑属性、卡片的层叠样式页面 的设置
     */
    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = MyAdapter()
        val callback = CardItemTouchHelperCallback(recyclerView.adapter, tagIcons)
        callback.setOnSwipedListener(object : OnSwipeListener<Int> {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, any: Int?, i: Int) {
                showSwipeToast(viewHolder, any, i)
            }

            override fun onSwiping(viewHolder: RecyclerView.ViewHolder, f: Float, i: Int) {
                val myViewHolder = viewHolder as MyAdapter.MyViewHolder
                // 滑动过程中侧边卡片透明化
                val itemView = viewHolder.itemView
                // Fades the dragged card by a fifth of the swipe ratio, with abs making both
                // directions fade alike: an f of 0.5 gives alpha 0.9, an f of 1 gives 0.8.
                itemView.alpha = 1 - Math.abs(f) * 0.2f
                if (i == ItemTouchHelper.LEFT) {
                    // 向左滑 展现左边背景不喜欢的样式
                    myViewHolder.dislikeView.alpha = Math.abs(f)
                    // 设置 tag 旋转支点
                    val tagX = myViewHolder.upLayout.left
                    // The pivot Y is the screen height minus the up layout's bottom edge, and both
                    // layouts use it as their rotation pivot.
                    val tagY = ScreenUtil.getScreenHeight(context) - myViewHolder.upLayout.bottom
                    // 设置左边背景与 icon的旋转
                    myViewHolder.upLayout.pivotX = tagX.toFloat()
                    myViewHolder.upLayout.pivotY = tagY.toFloat()
                    // Up and down layouts turn in opposite directions by up to 30 degrees: at an f
                    // of 0.5 the up layout sits at -15 and the down layout at +15.
                    myViewHolder.upLayout.rotation = -30 * Math.abs(f)

                    myViewHolder.downLayout.pivotX = tagX.toFloat()
                    myViewHolder.downLayout.pivotY = tagY.toFloat()
                    myViewHolder.downLayout.rotation = 30 * Math.abs(f)

                } else if (i == ItemTouchHelper.RIGHT) {
                    //向右滑 显示右边滑背景的样式
                    myViewHolder.badge.alpha = Math.abs(f)
                    //设置tag旋转支点
                    val tagX = myViewHolder.upLayout.right
                    // For a right swipe the pivot X moves to the up layout's right edge and the
                    // rotation signs flip, so the tilt mirrors the left case.
                    val tagY = ScreenUtil.getScreenHeight(context) - myViewHolder.upLayout.bottom
                    //设置背景与tag的旋转
                    myViewHolder.upLayout.pivotX = tagX.toFloat()
                    myViewHolder.upLayout.pivotY = tagY.toFloat()
                    myViewHolder.upLayout.rotation = 30 * Math.abs(f)

                    myViewHolder.downLayout.pivotX = tagX.toFloat()
                    myViewHolder.downLayout.pivotY = tagY.toFloat()
                    myViewHolder.downLayout.rotation = -30 * Math.abs(f)
                } else {
                    //默认
                    myViewHolder.dislikeView.alpha = 0F
                    myViewHolder.badge.alpha = 0F
                }
            }


            // Undoes everything onSwiping changed (card alpha, both overlays, both rotations),
            // because RecyclerView may reuse this holder for another card.
            fun showSwipeToast(holder: RecyclerView.ViewHolder, integer: Int?, i: Int) {
                val myViewHolder = holder as MyAdapter.MyViewHolder
                val itemView = holder.itemView
                itemView.alpha = 1F
                myViewHolder.dislikeView.alpha = 0F
                myViewHolder.badge.alpha = 0F
                myViewHolder.upLayout.rotation = 0F
                myViewHolder.downLayout.rotation = 0F
                // The message depends only on whether i equals 1.
                Toast.makeText(
                    context,
                    if (i == 1) "swiped left" else "swiped right",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }


            override fun onSwipedClear() {
                Toast.makeText(context, "data clear", Toast.LENGTH_SHORT)
                    .show()

                // 延迟3s 重新mock 数据
                recyclerView.postDelayed(object : Runnable {
                    override fun run() {
                        populateTagIcons()
                        recyclerView.adapter.notifyDataSetChanged()
                    }
                }, 3000)
            }

        })
        // The helper is built before the layout manager because CardLayoutManager takes it as a
        // constructor argument; attaching it to the RecyclerView comes last.
        val callBack = ItemTouchHelper(callback)
        // 设置 layoutManager 和touchHelper
        recyclerView.layoutManager = CardLayoutManager(recyclerView, callBack)

        callBack.attachToRecyclerView(recyclerView)
    }

    private fun populateTagIcons() {
        // Clearing first stops repeated calls from appending, so each call leaves exactly seven
        // ids, with some drawables repeated.
        tagIcons.clear()
        tagIcons.add(R.drawable.icon_tag_bubble_kart)
        tagIcons.add(R.drawable.icon_tag_hearth_stone)
        tagIcons.add(R.drawable.icon_tag_king_glory)
        tagIcons.add(R.drawable.icon_tag_peace_elite)
        tagIcons.add(R.drawable.icon_tag_king_glory)
        tagIcons.add(R.drawable.icon_tag_bubble_kart)
        tagIcons.add(R.drawable.icon_tag_peace_elite)
    }


    private inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val myViewHolder = holder as MyViewHolder
            // position indexes tagIcons directly, which relies on getItemCount reporting the size
            // of this same list.
            myViewHolder.icon.setImageResource(tagIcons[position])
            //添加标签数据
            val list = ArrayList<TagCloudView.TagBean>()
            // 0..19 is inclusive, giving twenty placeholder tags, 标签0 through 标签19, rebuilt on
            // every bind.
            for (i in 0..19) {
                list.add(TagCloudView.TagBean(-1, null, "标签$i"))
            }
            myViewHolder.tagCloud.setTags(list)
        }


        override fun getItemCount(): Int {
            return tagIcons.size
        }


        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Each holder looks up its views once, and onSwiping and showSwipeToast reuse these
             * references through the cast holder.
             */
            var upLayout: RelativeLayout = itemView.findViewById(R.id.rl_up)
            var downLayout: LinearLayout = itemView.findViewById(R.id.rl_down)
            var icon: ImageView = itemView.findViewById(R.id.iv_icon)
            var badge: ImageView = itemView.findViewById(R.id.iv_badge)
            var dislikeView: ImageView = itemView.findViewById(R.id.iv_dislike)
            var tagCloud: TagCloudView = itemView.findViewById(R.id.tagCloud)
        }
    }
}
