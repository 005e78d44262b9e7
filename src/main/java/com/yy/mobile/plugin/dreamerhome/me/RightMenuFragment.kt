/*
 * Builds a right-side menu panel with a settings row that is always shown and an open-room row
 * that appears only when the current user info has userType 1. User info comes from the profile
 * core's current value, then from a reqPersonInfo request, and later from OnReqPersonInfoEventArgs
 * that RightMenuFragmentEventBinder delivers. Tapping the open-room row opens a one-option dialog
 * that calls createRoom, joins the returned channel on success and posts CloseRightMenuEventArgs
 * to close the menu. The binder is bound in onViewCreated and unbound in onDestroyView, and logout
 * clears the user info and removes the row.
 */
package com.yy.mobile.plugin.dreamerhome.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.IPluginChannelCore
import com.yy.core.profile.IProfileCore
import com.yy.core.profile.OnReqPersonInfoEventArgs
import com.yy.core.room.IRoomService
import com.yy.core.room.bean.RoomCreateInfo
import com.yy.core.user.bean.ZyUserInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.dialog.ButtonItem
import com.yy.peiwan.baseui.widget.toast.CommonToast
import com.yy.peiwan.channel.eventargs.CloseRightMenuEventArgs
import com.garvato.core.CoreManager
import io.reactivex.android.schedulers.AndroidSchedulers

class RightMenuFragment: BaseMainFragment() {

    private var rootView: View? = null
    private var closeButton: ImageView? = null
    /**
     * Assigned in initViews; calling addOpenRoomItem or removeOpenRoomItem before that throws,
     * because the property is lateinit.
     */
    private lateinit var mContainer: LinearLayout

    private var userInfo: ZyUserInfo? = null

    private var settingItem: View? = null
    /**
     * A non-null value means the open-room row is already in mContainer, and it keeps
     * addOpenRoomItem from adding a second copy.
     */
    private var openRoomItem: View? = null

    /**
     * Created once per fragment instance and reused each time the view is recreated.
     */
    private var eventBinder: EventBinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView =  inflater.inflate(R.layout.fragment_right_menu, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (eventBinder == null) {
            eventBinder = RightMenuFragmentEventBinder()
        }
        eventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)

        // initViews must come first, because initData may call addOpenRoomItem at once and that
        // needs mContainer.
        initViews(view)
        initListener()
        initData()
    }

    private fun initViews(view: View) {
        closeButton = view.findViewById(R.id.btn_cancel)
        mContainer = view.findViewById(R.id.container)

        // The settings row is added first, so the open-room row, when it is added, always sits
        // below it.
        settingItem = createMenuItem(mContainer, resources.getString(R.string.str_setting), R.drawable.ic_setting,
            true, false,
            View.OnClickListener {
            NavigationUtils.toSetting(activity)
            CoreManager.getStatisticCore().sendAppEvent("10402", "0002")
            EventCenter.getDefault().post(CloseRightMenuEventArgs())
        })
    }

    private fun initListener() {
        closeButton?.setOnClickListener(View.OnClickListener {
            EventCenter.getDefault().post(CloseRightMenuEventArgs())
        })
    }

    private fun initData() {
        userInfo = CoreManager.getCore(IProfileCore::class.java).getCurrentZyUserInfo()
        // If the cached info already has userType 1, the row is added straight away with no
        // request; otherwise a fresh profile is fetched and checked when it arrives.
        if (userInfo?.userType == 1) {
            addOpenRoomItem()
        } else {
            addDisposable(CoreManager.getCore(IProfileCore::class.java).reqPersonInfo().subscribe({
                Logger2.info(TAG, "reqPersonInfo accept $it")
                userInfo = it
                addOpenRoomItem()
            }, {
                // On error the row is not added until an OnReqPersonInfoEventArgs arrives with
                // userType 1.
                Logger2.error(TAG, "reqPersonInfo error=$it")
            }))
        }
    }

    /**
     * Same request as the fallback in initData, but it always fetches and ignores the cached
     * profile.
     */
    private fun refreshData() {
        addDisposable(CoreManager.getCore(IProfileCore::class.java).reqPersonInfo().subscribe({
            Logger2.info(TAG, "reqPersonInfo accept $it")
            userInfo = it
            addOpenRoomItem()
        }, {
            Logger2.error(TAG, "reqPersonInfo error=$it")
        }))
    }

    private fun addOpenRoomItem() {
        // For example, with userType 1 and no row yet, the row is created; a second event with
        // userType 1 changes nothing. A later userType other than 1 never removes an existing row.
        if (userInfo?.userType == 1 && openRoomItem == null) {
            openRoomItem = createMenuItem(mContainer, resources.getString(R.string.str_open_chat_room),
                R.drawable.ic_open_channel_room, true, false, View.OnClickListener {
                    CoreManager.getStatisticCore().sendAppEvent("10402", "0003")
                    showRoomTypeDialog()
            })
        }
    }

    private fun removeOpenRoomItem() {
        // Clears the reference as well, so a later addOpenRoomItem can add the row again.
        mContainer.removeView(openRoomItem)
        openRoomItem = null
    }

    private fun createMenuItem(group: ViewGroup, title: String?, iconResId: Int,
                               showActionIcon: Boolean, showDivider: Boolean, onClickListener: View.OnClickListener?): View {
        // Inflated with no parent, so the item gets the container's default layout params when
        // addView runs.
        val item = layoutInflater.inflate(R.layout.layout_right_menu_item, null)
        title?.let {
            item.findViewById<TextView>(R.id.mWidgetRowLabel).text = title
        }

        // An iconResId of 0 or below leaves the icon the layout already sets.
        if (iconResId > 0) {
            item.findViewById<ImageView>(R.id.mWidgetRowIconImg).setImageResource(iconResId)
        }

        item.findViewById<ImageView>(R.id.mWidgetRowActionImg).visibility = if (showActionIcon) View.VISIBLE else View.GONE
        item.findViewById<View>(R.id.divider).visibility = if (showDivider) View.VISIBLE else View.GONE
        item.setOnClickListener(onClickListener)
        group.addView(item)

        return item
    }

    override fun onLoginSucceed(userId: Long) {
        super.onLoginSucceed(userId)
        Logger2.info(TAG, "onLoginSucceed userId=$userId")
    }

    /**
     * Delivered through RightMenuFragmentEventBinder.projectEventConsume, which calls this method
     * only while the binder is bound.
     */
    @BusEvent(sync = true)
    fun onReqPersonInfoEvent(args: OnReqPersonInfoEventArgs) {
        Logger2.info(TAG, "onReqPersonInfoEvent args=$args")
        // Overwrites any profile fetched earlier with the one carried by the event.
        userInfo = args.getUserInfo()
        addOpenRoomItem()
    }

    override fun onLogout() {
        super.onLogout()
        Logger2.info(TAG, "onLogout ")
        userInfo = null
        removeOpenRoomItem()
    }

    private fun showRoomTypeDialog(){
        val items: MutableList<ButtonItem> = ArrayList()
        items.add(ButtonItem(resources.getString(R.string.str_open_audio_room), object : ButtonItem.OnClickListener {
            override fun onClick() {
                // The loading dialog is hidden in both onNext and onError, so every reply that
                // arrives closes it.
                this@RightMenuFragment.showLoadingDialog("正在为你开启...")
                CoreManager.getStatisticCore().sendAppEvent("10402", "0004")
                SmartFlyper.getInstance().create(IRoomService::class.java)
                    .createRoom(LoginUtil.getCurrentUserId())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmartObserverResult<Any?>() {
                        override fun onNext(`object`: Any) {
                            // A null reply hides the loading dialog and does nothing else.
                            val rsp: RoomCreateInfo? = `object` as RoomCreateInfo?
                            Logger2.info(TAG, "createRoom ->onNext $rsp")
                            this@RightMenuFragment.hideLoadingDialog()
                            rsp?.let {
                                if (rsp.isSuccess) {
                                    val extras = Bundle()
                                    // firstInit is true only when getFirstInit() returns exactly
                                    // 1.
                                    extras.putBoolean("firstInit", rsp.getFirstInit() == 1)
                                    CoreManager.getCore(IPluginChannelCore::class.java)
                                        .joinChannel(this@RightMenuFragment.activity,
                                            rsp.getTopSid(), rsp.getSubSid(), extras)
                                    // Closes the menu only after joinChannel has been called; a
                                    // failed creation leaves the menu open and shows the server
                                    // message or a fixed text.
                                    EventCenter.getDefault().post(CloseRightMenuEventArgs())
                                } else {
                                    CommonToast.showLong(rsp.msg ?: "开启失败")
                                }
                            }
                        }

                        override fun onError(error: Throwable) {
                            super.onError(error)
                            this@RightMenuFragment.hideLoadingDialog()
                            CommonToast.showLong("开启失败")
                            Logger2.info(TAG, "createRoom->onError $error")
                        }
                    })
            }
        }))

        // Shows the single audio-room option plus a cancel button.
        getDialogManager().showButtonListDialog(
                resources.getString(R.string.str_open_chat_room),
                items,
                resources.getString(R.string.str_cancel)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        eventBinder?.unBindEvent()
        // Clears the row reference, so the container of the next view gets a new open-room row.
        openRoomItem = null
    }

    companion object {
        const val TAG = "RightMenuFragment"
    }
}
