/*
 * Shows every interest label from the user service in a horizontal list, three labels per row, and
 * lets the user choose between one and ten of them before saving them to the profile. When the
 * list arrives, labels already in the current profile are marked as chosen. Each choice is stored
 * in selectedItems under a "row-column" key, and the adapter reads that same map to draw the check
 * marks. Pressing OK merges the choices into the ZyUserInfo passed in the intent and saves it
 * through IProfileCore. On success it posts the close and profile-update events and finishes.
 */
package com.yy.mobile.plugin.dreamerhome.login.info

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.common.Image.ImageManager
import com.yy.common.http.base.ResultCallback
import com.yy.common.recyle.RecycleViewAdapterCompat
import com.yy.core.profile.IProfileCore
import com.yy.core.user.bean.UserInterestEntity
import com.yy.core.user.bean.ZyUserInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.login.events.OnCloseInterestLableEventArgs
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.Logger2 as Logger
import com.yy.peiwan.baseui.BaseCompatActivity
import com.garvato.core.CoreManager
import com.garvato.core.ICoreManagerBase

import core.event.UpdateMyProfileEventArgs
import core.user.IUserService
import core.user.bean.UserAllInterests

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

@Route(path = "/home/login/interest")
class InterestLabelActivity : BaseCompatActivity() {
    /**
     * Every item gets right padding and every item after the first also gets left padding, so two
     * neighbouring rows sit two spacings apart, while the first row sits flush on its left.
     */
    private lateinit var mRecycleView: RecyclerView
    private lateinit var mAdapter: GridAdapter

    /**
     * Number of interest labels in the last response. It caps how many can be chosen: with 4
     * labels the cap is 4, not 10.
     */
    private var totalCount = 0
    private lateinit var mBtnOk: TextView
    /**
     * Comes from the "userInfo" intent extra. When it is null, pressing OK does nothing.
     */
    private var userInfo: ZyUserInfo? = null

    /**
     * Maps each chosen slot to its interest. Its size is the selection count that the limits, the
     * OK button and the statistics event all use.
     */
    private val selectedItems = HashMap<String, UserAllInterests.DataEntity>()
    /**
     * Kept so onDestroy can cancel a label request that is still running.
     */
    private var interestDisposable: Disposable? = null

    companion object {
        const val TAG = "InterestLabelActivity"
        const val MAX_SELECTION = 10
        const val MIN_SELECTION = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_interest_label)
        mRecycleView = findViewCached(R.id.recyclerView)
        mRecycleView.setHasFixedSize(true)
        mBtnOk = findViewCached(R.id.btn_ok)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRecycleView.layoutManager = linearLayoutManager
        mRecycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            val spacing = ScreenUtil.dip2px(this@InterestLabelActivity, 7.5F)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = spacing
                val i = parent.getChildAdapterPosition(view)
                if (i != 0) {
                    outRect.left = spacing
                }
            }
        })

        mAdapter = GridAdapter()
        mRecycleView.adapter = mAdapter

        // The safe cast yields null if the extra is missing or not a ZyUserInfo.
        userInfo = intent.getSerializableExtra("userInfo") as? ZyUserInfo

        // Results are moved to the main thread because the callback changes the button and the
        // adapter. On error the failure is only logged and the list stays empty.
        interestDisposable = SmartFlyper.getInstance().create(IUserService::class.java)
            .queryInterestLabel()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { allInterests ->
                Logger.verbose(TAG, "->queryInterestLabel ${allInterests.data}")
                Logger.info(TAG, "->queryInterestLabel ${allInterests.data?.size}")
                // A null data list leaves the screen unchanged.
                val interestList = allInterests.data ?: return@Consumer
                val labelList = ArrayList<LabelInfo>()
                // Preselection is matched against the profile core's current user, not against the
                // intent's userInfo. If either is null, nothing is preselected.
                val userInterestEntities = ICoreManagerBase.getCore(IProfileCore::class.java).getCurrentZyUserInfo()?.interest
                totalCount = interestList.size
                // Each row holds up to three labels; selection keys are "row-column".
                for (i in 0 until interestList.size step 3) {
                    val labelInfo = LabelInfo()
                    val one = interestList[i]
                    val interestEntity = userInterestEntities?.firstOrNull { it.id == one.id }
                    if (interestEntity != null) {
                        selectedItems["${i / 3}-0"] = one
                    }
                    labelInfo.firstItem = one

                    if ((i + 1) < interestList.size) {
                        labelInfo.secondItem = interestList[i + 1]
                        val secondEntity = userInterestEntities?.firstOrNull { it.id == labelInfo.secondItem!!.id }
                        if (secondEntity != null) {
                            selectedItems["${i / 3}-1"] = labelInfo.secondItem!!
                        }
                    }
                    if ((i + 2) < interestList.size) {
                        labelInfo.thirdItem = interestList[i + 2]
                        val thirdEntity = userInterestEntities?.firstOrNull { it.id == labelInfo.thirdItem!!.id }
                        if (thirdEntity != null) {
                            selectedItems["${i / 3}-2"] = labelInfo.thirdItem!!
                        }
                    }
                    labelList.add(labelInfo)
                }
                // OK starts enabled only when at least one label matched the profile.
                mBtnOk.isEnabled = selectedItems.size > 0
                mAdapter.replaceItems(labelList)
            }, Consumer {
                Logger.error(TAG, "queryInterestLabel error $it")
            })

        mBtnOk.setOnClickListener {
            if (userInfo != null) {
                showLoadingWithMessage("正在保存")
                // Drops saved interests whose id is no longer chosen. A null interest list is
                // skipped here and created below.
                userInfo!!.interest?.retainAll { ue -> selectedItems.values.any { it.id == ue.id } }
                selectedItems.values.forEach {
                    if (userInfo!!.interest == null) {
                        userInfo!!.interest = ArrayList()
                    }

                    // Only adds interests whose id is not already present. Entries no longer
                    // selected were removed from userInfo.interest above.
                    if (userInfo!!.interest!!.none { ue -> ue.id == it.id }) {
                        userInfo!!.interest!!.add(UserInterestEntity(it.id, it.interestName))
                    }
                }

                val hashMap = HashMap<String, String>()
                // Sends the number of chosen labels as a statistics event before the save request.
                hashMap["tag_num"] = selectedItems.size.toString()
                CoreManager.getStatisticCore().sendEventMapNoUid("10104", "0002", hashMap)

                CoreManager.getCore(IProfileCore::class.java)
                    .updateCurrentZyUserInfo(userInfo)
                    .subscribe(Consumer {
                        Logger.info(TAG, "->updateCurrentZyUserInfo $it")
                        hideLoadingView()
                        // On failure the activity stays open with its selection intact, so the
                        // user can press OK again.
                        if (it.isSuccess) {
                            toast("保存成功")
                            EventCenter.getDefault().post(OnCloseInterestLableEventArgs())
                            EventCenter.getDefault().post(UpdateMyProfileEventArgs())
                            finish()
                        } else {
                            toast("保存失败")
                        }
                    }, Consumer {
                        toast("保存失败")
                        hideLoadingView()
                        Logger.error(TAG, "updateCurrentZyUserInfo error $it ")
                    })
            }
        }
    }

    override fun onDestroy() {
        // Disposing stops the label callback from reaching views after the activity is destroyed.
        interestDisposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When handleBackPressed() returns true, the press ends here and the activity stays open.
        if (handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Adds a choice unless the count already equals min(MAX_SELECTION, totalCount). With 25 labels
     * and 10 chosen it returns false. The caller shows the limit toast and leaves the slot
     * unchecked.
     */
    private fun selectInterest(key: String, item: UserAllInterests.DataEntity): Boolean {
        if (selectedItems.size == Math.min(MAX_SELECTION, totalCount)) {
            return false
        }
        selectedItems[key] = item
        mBtnOk.isEnabled = selectedItems.size > 0
        return true
    }

    /**
     * Refuses to remove the last remaining choice, so once one label is chosen at least one stays
     * chosen. It returns false and the caller keeps the slot checked.
     */
    private fun deselectInterest(key: String): Boolean {
        if (selectedItems.size == MIN_SELECTION) {
            return false
        }
        selectedItems.remove(key)
        mBtnOk.isEnabled = selectedItems.size > 0
        return true
    }

    /**
     * One list row of up to three interests. secondItem and thirdItem stay null on a short last
     * row.
     */
    class LabelInfo {
        var firstItem: UserAllInterests.DataEntity? = null
        var secondItem: UserAllInterests.DataEntity? = null
        var thirdItem: UserAllInterests.DataEntity? = null
    }

    /**
     * Each adapter position is one row, in the order built in onCreate. The position therefore
     * equals the i / 3 row index used in the selection keys.
     */
    inner class GridAdapter : RecycleViewAdapterCompat<LabelInfo>() {
        var data = ArrayList<LabelInfo>()

        /**
         * The list is copied into the adapter's own list and fully redrawn, since a new response
         * replaces every row.
         */
        fun replaceItems(items: ArrayList<LabelInfo>) {
            this.data.clear()
            this.data.addAll(items)
            Logger.verbose(TAG, "->setItems $selectedItems")
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return data.size
        }

        fun getItem(position: Int): LabelInfo {
            return data[position]
        }

        override fun onCreateView(viewGroup: ViewGroup?, viewType: Int): View {
            return LayoutInflater.from(this@InterestLabelActivity).inflate(R.layout.layout_label_item, viewGroup, false)
        }

        /**
         * Row views are recycled, so each bind resets the default backgrounds and hides slots two
         * and three before filling in only the slots this row uses.
         */
        override fun onBindView(holder: RecycleViewAdapterCompat.ViewHolder, position: Int) {
            val item1: View = holder.getView(R.id.item1)
            val tv1 = holder.getView(R.id.tv1) as ImageView
            val bgs1: View = holder.getView(R.id.bg_s1)

            val item2: View = holder.getView(R.id.item2)
            val tv2 = holder.getView(R.id.tv2) as ImageView
            val bgs2: View = holder.getView(R.id.bg_s2)

            val item3: View = holder.getView(R.id.item3)
            val tv3 = holder.getView(R.id.tv3) as ImageView
            val bgs3: View = holder.getView(R.id.bg_s3)

            item1.setBackgroundResource(R.drawable.shape_label_item_bg)
            item2.setBackgroundResource(R.drawable.shape_label_item_bg)
            item3.setBackgroundResource(R.drawable.shape_label_item_bg)
            item2.visibility = View.INVISIBLE
            item3.visibility = View.INVISIBLE

            val item = getItem(position)
            // The row is stored as a tag on the first slot. The image callbacks below compare it
            // later to detect that the view has been rebound.
            item1.setTag(R.id.item1, item)
            if (item.firstItem != null) {
                item1.findViewById<TextView>(R.id.tv_name1).text = item.firstItem!!.interestName ?: ""
                item1.findViewById<TextView>(R.id.tv_type1).text = item.firstItem!!.typeName ?: ""
                item1.setOnClickListener(createClickListener(tv1, bgs1, "$position-0", item.firstItem!!))
                ImageManager.getInstance().loadDrawable(this@InterestLabelActivity, item.firstItem!!.background, object : ResultCallback<Drawable> {
                    override fun onResult(drawable: Drawable?) {
                        // Image loads finish later. If the view now shows a different row, the
                        // drawable is dropped instead of being painted over the newer row's
                        // background.
                        if (item1.getTag(R.id.item1) === item) {
                            ViewCompat.setBackground(item1, drawable)
                        }
                    }
                }, null)
            }
            if (item.secondItem != null) {
                item2.visibility = View.VISIBLE
                item2.findViewById<TextView>(R.id.tv_name2).text = item.secondItem!!.interestName ?: ""
                item2.findViewById<TextView>(R.id.tv_type2).text = item.secondItem!!.typeName ?: ""
                item2.setOnClickListener(createClickListener(tv2, bgs2, "$position-1", item.secondItem!!))

                ImageManager.getInstance().loadDrawable(this@InterestLabelActivity, item.secondItem!!.background, object : ResultCallback<Drawable> {
                    override fun onResult(drawable: Drawable?) {
                        if (item1.getTag(R.id.item1) === item) {
                            ViewCompat.setBackground(item2, drawable)
                        }
                    }
                }, null)
            }
            if (item.thirdItem != null) {
                item3.visibility = View.VISIBLE
                item3.findViewById<TextView>(R.id.tv_name3).text = item.thirdItem!!.interestName ?: ""
                item3.findViewById<TextView>(R.id.tv_type3).text = item.thirdItem!!.typeName ?: ""
                item3.setOnClickListener(createClickListener(tv3, bgs3, "$position-2", item.thirdItem!!))

                ImageManager.getInstance().loadDrawable(this@InterestLabelActivity, item.thirdItem!!.background, object : ResultCallback<Drawable> {
                    override fun onResult(drawable: Drawable?) {
                        if (item1.getTag(R.id.item1) === item) {
                            ViewCompat.setBackground(item3, drawable)
                        }
                    }
                }, null)
            }

            // Check marks come from selectedItems rather than from the view, so a recycled row
            // shows the right state. Hidden slots are cleared the same way.
            updateCheckedState(tv1, bgs1, "$position-0")
            updateCheckedState(tv2, bgs2, "$position-1")
            updateCheckedState(tv3, bgs3, "$position-2")
        }

        /**
         * Shows the check icon and the highlight for a chosen key and removes both from layout
         * otherwise.
         */
        private fun updateCheckedState(tv1: ImageView, bg: View, key: String) {
            if (selectedItems.containsKey(key)) {
                tv1.visibility = View.VISIBLE
                tv1.setBackgroundResource(R.drawable.ico_label_checked)
                bg.visibility = View.VISIBLE
            } else {
                tv1.visibility = View.GONE
                bg.visibility = View.GONE
            }
        }

        /**
         * The icon's visibility serves as the slot's current state. A click flips the views only
         * when selectInterest or deselectInterest accepts the change. Otherwise it shows the limit
         * toast and leaves the views as they were.
         */
        private fun createClickListener(tvIcon: ImageView, bgView: View, key: String,
                                        item: UserAllInterests.DataEntity): View.OnClickListener {
            return View.OnClickListener {
                if (tvIcon.visibility == View.VISIBLE) {
                    if (deselectInterest(key)) {
                        tvIcon.visibility = View.GONE
                        bgView.visibility = View.GONE
                    } else {
                        toast("至少选择1项")
                    }
                } else {
                    if (selectInterest(key, item)) {
                        tvIcon.visibility = View.VISIBLE
                        bgView.visibility = View.VISIBLE
                        tvIcon.setBackgroundResource(R.drawable.ico_label_checked)
                    } else {
                        toast("至多选择10项")
                    }
                }
            }
        }

    }
}
