/*
 * Collects nickname, birthday and gender for the current user and forwards the edited ZyUserInfo
 * to the next screen. The form is pre-filled from the profile core's current user, or from intent
 * extras when there is none. The radio group and the two text watchers all feed updateNextButton,
 * which enables Next only when all three values are present and the nickname passes the
 * sensitive-word check. A per-user boolean preference keyed by TAG records that the gender warning
 * was shown, or that a gender was already known, so the warning appears at most once. An event
 * binder closes the screen on OnCloseInterestLableEventArgs and is unbound in onDestroy.
 */
package com.yy.mobile.plugin.dreamerhome.login.info

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.profile.IProfileCore
import com.yy.core.sensitivewords.ISensitiveWordsCore
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.dreamerhome.BearMainApp
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.login.events.OnCloseInterestLableEventArgs
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.plugin.dreamerhome.widget.pickerview.TimePickerDialog
import com.yy.mobile.plugin.dreamerhome.widget.pickerview.data.Type
import com.yy.mobile.plugin.dreamerhome.widget.pickerview.listener.OnDateSetListener
import com.yy.mobile.util.KeyboardUtil
import com.yy.mobile.util.log.Logger2 as Logger
import com.yy.mobile.util.pref.SharedPreferencesUtils
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.CommonToast
import com.garvato.core.CoreManager
import com.garvato.core.ICoreManagerBase

import core.util.DateUtils

import java.util.Date

@Route(path = "/home/login/inproveInfo")
class ImprovePersonInfoActivity : BaseCompatActivity() , View.OnClickListener{


    companion object  {
        const val TAG = "ImprovePersonInfoActivity"
    }

    lateinit var mEtName : EditText

    lateinit var mTvBirth: TextView

    lateinit var mIvArrowDown : ImageView

    lateinit var  mBtnNext: TextView

    /**
     * Current gender choice: 1 boy, 0 girl, -1 none; -1 keeps the Next button disabled.
     */
    var gender = -1

    lateinit var mRadioGroup: RadioGroup

    /**
     * Set by initFromIntent to the profile user or a fresh object; the Next click does nothing
     * while it is null.
     */
    private var userInfo: ZyUserInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_improve_person_info)

        mEtName = findViewCached(R.id.et_name)

        mTvBirth = findViewCached(R.id.et_birthday)

        mIvArrowDown = findViewCached(R.id.iv_down)

        mTvBirth.setOnClickListener(this)
        mIvArrowDown.setOnClickListener(this)
        // Both watchers call updateNextButton after every change, including the setText calls in
        // initFromIntent.
        mTvBirth.addTextChangedListener(mTextWatcher)
        mEtName.addTextChangedListener(mTextWatcher)
        mBtnNext = findViewCached(R.id.btn_next)

        mRadioGroup = findViewCached(R.id.rg)

        mRadioGroup.setOnCheckedChangeListener(
                object: RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        // 首次选择性别时先弹窗提示
                        if (SharedPreferencesUtils.getSingleMemberPreferences(LoginUtil.getCurrentUserId()).getSingleBoolPreference(ImprovePersonInfoActivity.TAG, false) == false) {
                            // The flag is written before the dialog opens, so any later change,
                            // including the one from clearCheck on cancel, takes the else branch.
                            SharedPreferencesUtils.getSingleMemberPreferences(LoginUtil.getCurrentUserId()).setSingleBoolPreference(ImprovePersonInfoActivity.TAG, true)
                            getDialogManager().showOkCancelDialog("性别选定后将无法更改", null, null, true
                                    , object : DialogManager.OkCancelDialogListener {
                                override fun onCancel() {
                                    // clearCheck fires this listener again with checkedId -1,
                                    // which now lands in the else branch and also sets gender to
                                    // -1.
                                    mRadioGroup.clearCheck()
                                    gender = -1
                                    updateNextButton()
                                }

                                override fun onOk() {
                                    // Any id other than the two buttons leaves gender unchanged.
                                    if (checkedId == R.id.rb_boy) {
                                        gender = 1
                                    } else if (checkedId == R.id.rb_girl) {
                                        gender = 0
                                    }
                                    updateNextButton()
                                    Logger.info(TAG, "->onChecked first sex=$gender")

                                }
                            })
                        } else {
                            if (checkedId == R.id.rb_boy) {
                                gender = 1
                            } else if (checkedId == R.id.rb_girl) {
                                gender = 0
                            } else { // 主动去掉选中
                                gender = -1
                            }
                            Logger.info(TAG, "->onChecked sex=$gender")
                            updateNextButton()
                        }
                    }
                })



        mBtnNext.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // The form values are written into userInfo before the age check, so a rejected
                // age still leaves nick and birthday changed on that object.
                userInfo?.let {

                    it.nick = mEtName.text.toString()
                    it.birthday = mTvBirth.text.toString()
                    val birthDate = DateUtils.parseDate(it.birthday , DateUtils.DATE_FORMAT)
                    // Users under 18 get a toast, and the return stops navigation and the
                    // statistics event.
                    if (!DateUtils.isAdult(birthDate)) {
                        toast("年龄不能小于18周岁")
                        return
                    }
                    // Only the boy button is read: checked gives 1, anything else gives 0.
                    it.gender = if ((getCachedView(R.id.rb_boy) as RadioButton).isChecked) {
                        1
                    } else {
                        0
                    }
                    NavigationUtils.navigateNext(this@ImprovePersonInfoActivity , userInfo!!)
                    CoreManager.getStatisticCore().sendAppEvent("10104" , "0001")
                }
            }
        })

        // Must run after mBtnNext is assigned, because its setText calls fire the watchers, which
        // touch mBtnNext in updateNextButton.
        initFromIntent()

        findViewCached<View>(R.id.main).setOnClickListener {
            KeyboardUtil.hideKeyboard(this@ImprovePersonInfoActivity)
        }

        // Created on first use and bound after the views are ready; onDestroy unbinds it.
        if (mEventBinder == null) {
            mEventBinder = ImprovePersonInfoActivityEventBinder();
        }
        mEventBinder!!.bindEvent(this)
    }

    /**
     * Profile data takes priority: the profile nick falls back to the intent nick and then to an
     * empty string, and the birthday comes only from the profile. Without a profile, a new
     * ZyUserInfo takes the intent's icon, and the intent gender pre-checks a button.
     */
    private fun initFromIntent() {
        val nick = intent.getStringExtra("nick")
        val icon = intent.getStringExtra("icon")
        // This local shadows the gender field; the field is updated only through the radio
        // listener.
        val gender = intent.getIntExtra("gender" , -1)
        mEtName.setText(nick ?: "")
        userInfo = (ICoreManagerBase.getCore(IProfileCore::class.java) as IProfileCore).getCurrentZyUserInfo()
        userInfo?.let {
            val name = it.nick
            mEtName.setText(name ?: (nick ?: ""))
            mTvBirth.text = it.birthday ?: ""
            if (it.gender == 1 || it.gender == 0) {
                // A known gender marks the warning as seen, so checking the button below takes the
                // listener's no-dialog branch.
                SharedPreferencesUtils.getSingleMemberPreferences(LoginUtil.getCurrentUserId()).setSingleBoolPreference(TAG, true)
            }
            // Only 1 or 0 pre-checks a button; any other value leaves gender unchosen.
            if (it.gender == 1) {
                (getCachedView(R.id.rb_boy) as RadioButton).isChecked = true
            } else if (it.gender == 0) {
                (getCachedView(R.id.rb_girl) as RadioButton).isChecked = true
            }
        } ?: run {
            userInfo = ZyUserInfo()
            userInfo!!.avatar = icon
            mEtName.setText(nick ?: "")
            if (gender == 1) {
                // Same as the profile path: the flag is set before checking the button, so no
                // warning dialog appears.
                SharedPreferencesUtils.getSingleMemberPreferences(LoginUtil.getCurrentUserId()).setSingleBoolPreference(TAG, true)
                (getCachedView(R.id.rb_boy) as RadioButton).isChecked = true
            } else if (gender == 0) {
                SharedPreferencesUtils.getSingleMemberPreferences(LoginUtil.getCurrentUserId()).setSingleBoolPreference(TAG, true)
                (getCachedView(R.id.rb_girl) as RadioButton).isChecked = true
            }
        }
    }

    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateNextButton()
        }
    }

    /**
     * Example: name "Amy", a birthday and gender 0 enable the button unless the sensitive-word
     * core flags the name. A name of only spaces trims to empty and disables it. While a flagged
     * name stays, every edit shows the toast again.
     */
    private fun updateNextButton() {
        if (mEtName.text.trim().isNotEmpty() &&
                mTvBirth.text.trim().isNotEmpty() && gender != -1) {
            val lSensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore::class.java)
            if (lSensitiveWordsCore.containsSensitiveWords(mEtName.text.toString())) {
                CommonToast.showShort("包含敏感词")
                mBtnNext.isEnabled = false
                return
            }

            mBtnNext.isEnabled = true

        } else {
            mBtnNext.isEnabled = false
            Logger.info(TAG, "->afterTextChanged enable=false")
        }
    }

    override fun onClick(v: View) {
        when (v) {
            mIvArrowDown , mTvBirth -> {
                KeyboardUtil.hideKeyboard(this@ImprovePersonInfoActivity)
                // The picker opens on 2000-01-01 when the field is empty, otherwise on the date
                // parsed from the field.
                var defaultDate: Date = DateUtils.parseDate("2000-01-01",
                        DateUtils.DATE_FORMAT)
                val input = mTvBirth.text
                if (input != null && input.isNotEmpty()) {
                    defaultDate = DateUtils.parseDate(input.toString(), DateUtils.DATE_FORMAT)
                }

                TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCurrentMillseconds(defaultDate.time)
                        .setMaxMillseconds(Date().time)
                        .setTitle("生日")
                        .setCallBack(object : OnDateSetListener {
                            override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                                val date = Date()
                                date.time = millseconds
                                // Setting the text fires the watcher, which re-evaluates the Next
                                // button.
                                mTvBirth.text = DateUtils.formatDateOnly(date)
                                Logger.debug(TAG, "->onClick $date")
                            }
                        })
                        .build()
                        .show(supportFragmentManager, TAG)
            }
        }
    }


    /**
     * Delivered through ImprovePersonInfoActivityEventBinder while bound.
     */
    @BusEvent(sync = true)
    fun onCloseInterestLableEvent(event: OnCloseInterestLableEventArgs) {
        finish()
    }

    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // The first press, or one more than 2000 ms after the last, only shows a toast and records
        // the time. A second press within 2000 ms exits the whole app. Example: presses at 0 and
        // 1500 ms exit; at 0 and 2500 ms they give two toasts.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            lastBackPressTime = currentTimeMillis
            CommonToast.showShort(getString(R.string.app_exit))
        } else {
            BearMainApp.exitApp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mEventBinder?.unBindEvent()
    }


    /******************************使用findViewById优化start***************************************/
    private var viewCache: HashMap<Int, View?>? = null
    private var mEventBinder: EventBinder? = null

    /**
     * A null result is stored too but retried on the next call, because a null get counts as a
     * miss.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /******************************使用findViewById优化end*****************************************/
}
