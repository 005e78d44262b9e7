/*
 * Verification-code screen for phone login. onCreate fills mobile and countryCode from the intent
 * and joins them into mFinalNumber. It then asks AuthCore to send a code and starts the resend
 * countdown. onSmsCodeDown records whether the number is new and stops or keeps the countdown.
 * When the code is fully entered, newMobile selects checkAccountCredentials or checkCredentials. A
 * successful onVerifySmsCode also calls checkCredentials. On login success an
 * OnCheckToImprovePersonalEventArgs is posted and the screen navigates based on toMainPage.
 * mFinalNumber, newMobile and countDownTimer are the state shared across these callbacks.
 */
package com.yy.mobile.plugin.dreamerhome.login

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.core.auth.IAuthCore
import com.yy.core.auth.bean.DynamicAuth
import com.garvato.core.CoreError
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.login.events.OnCheckToImprovePersonalEventArgs
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.plugin.dreamerhome.widget.VerificationAction
import com.yy.mobile.plugin.dreamerhome.widget.VerificationCodeEditText
import com.yy.mobile.util.CountDownTimer
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseCompatActivity

import core.auth.AuthCore

@Route(path = "/home/login/codeInput")
class VerCodeInputActivity: BaseCompatActivity(),VerificationAction.OnVerificationCodeChangedListener{
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    companion object{
        const val TAG = "VerCodeInputActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before zoneNum and mFinalNumber are built, because both read mobile
        // and countryCode.
        `VerCodeInputActivity$$ARouter$$Autowired`().inject(this)
        if(savedInstanceState!=null){
            toMainPage = savedInstanceState.getBoolean("toMain")
        }
        setContentView(R.layout.layout_mobile_phone_code)
        // As on the phone screen, an intent "toMain" extra overrides the restored value.
        toMainPage = intent?.getBooleanExtra("toMain", toMainPage) ?: toMainPage
        // "+86" style country code becomes the "0086" zone prefix
        val zoneNum = countryCode?.replace("+", "00")
        // For example, countryCode "+86" and mobile "13800138000" give "008613800138000".
        mFinalNumber = zoneNum + mobile
        Logger2.info(TAG,"->onCreate mZoneNum=$zoneNum,mobile=$mobile")
        AuthCore.getInstance().checkPhoneNumber(mFinalNumber)

        codeInput = findViewCached(R.id.verificationcodeview) as VerificationCodeEditText?
        codeInput!!.setOnVerificationCodeChangedListener(this)
        codeInput!!.isCursorVisible = false
        subtitleView = findViewCached(R.id.tv_subtitle) as TextView?
        resendView = findViewCached(R.id.tv_code_send) as TextView?
        subtitleView!!.text = getString(R.string.login_mobile_code, countryCode?.replace("+", ""), mobile)
        // The resend label stays blank until the countdown's first tick.
        resendView!!.text = ""
        resendView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resending requests a new code for the same combined number only when
                // checkNetworkOrToast() passes.
                if(checkNetworkOrToast()){
                    AuthCore.getInstance().checkPhoneNumber(mFinalNumber)
                }
            }
        })
        // The countdown starts immediately, before onSmsCodeDown reports back. onSmsCodeDown
        // restarts it only if it is not running.
        countDownTimer.start()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if(outState!=null){
            outState.putBoolean("toMain",toMainPage)
        }
    }

    private var toMainPage = false
    @Autowired
    @JvmField
    var mobile: String? = null
    @Autowired
    @JvmField
    var countryCode: String? = null

    // Disables the resend button for 60 seconds after a code is sent
    private val countDownTimer by lazy {
        object : CountDownTimer(60000, 1000) {

            override fun onTick(tick: Long) {
                // Each tick keeps resend disabled and shows the remaining time. onFinish
                // re-enables it.
                resendView!!.isEnabled = false
                resendView!!.text = "${60 - tick}s后 重新发送"
            }

            override fun onFinish() {
                resendView!!.isEnabled = true
                resendView!!.text = "重新发送"
            }
        }
    }

    lateinit var mFinalNumber: String

    override fun onSmsCodeDown(resultCode: Int, errCode: Int, errDescription: String?, auth: DynamicAuth?, isNewMobile: Boolean) {
        super.onSmsCodeDown(resultCode, errCode, errDescription, auth, isNewMobile)
        Logger2.info(TAG,"onSmsCodeDown : "
                    + "resultCode : " + resultCode
                    + "errCode : " + errCode
                    + "errDescription : " + errDescription
                    + "isNewMobile : " + isNewMobile)
        // The flag is updated on every code response and decides which credential check
        // onInputCompleted uses.
        newMobile = isNewMobile
        // Only resultCode 0 keeps the countdown running. Other codes cancel it and re-enable
        // resend for an immediate retry, and only code 1 shows errDescription.
        if (resultCode == 0) {
            if(!countDownTimer.isRunning()){
                countDownTimer.start()
            }
        } else {
            if (resultCode == 1) {
                toast(errDescription)
            }
            countDownTimer.cancel()
            resendView!!.isEnabled = true
            resendView!!.text = "重新发送"
        }
    }

    override fun onVerifySmsCode(success: Boolean, errCode: Int, description: String?) {
        super.onVerifySmsCode(success, errCode, description)
        Logger2.info(TAG,"onVerifySmsCode : "
                        + "success : " + success
                        + "errCode : " + errCode
                        + "description : " + description)
        // On success, the login uses mFinalNumber and the code currently in codeInput. On failure,
        // the server description is shown, or a default text when it is null.
        if(success){
            showLoadingWithMessage("登录中...")
            AuthCore.getInstance().checkCredentials(mFinalNumber, codeInput!!.text.toString())
        }else{
            toast(description ?: "验证码错误")
        }
    }

    var codeInput: VerificationCodeEditText? = null
    var subtitleView: TextView? = null
    var resendView: TextView? = null

    private var newMobile = false

    var inputCode = ""

    override fun onInputCompleted(seq: CharSequence?) {
        Logger2.info(TAG,"onInputCompleted")
        // inputCode is stored before the network check, so it is kept even when the request is
        // skipped.
        inputCode = seq.toString()
        // Without network, nothing is sent and the entered code stays in place.
        checkNetworkOrToast().let {
            if(!it){
                return
            }
        }
        // newMobile starts false, so a code entered before any onSmsCodeDown goes straight to
        // checkCredentials.
        if(newMobile){
            AuthCore.getInstance().checkAccountCredentials(mFinalNumber, seq?.toString())
        }else{
            showLoadingWithMessage("登录中...")
            AuthCore.getInstance().checkCredentials(mFinalNumber, seq?.toString())
        }
    }
    override fun onLoginSucceed(userId: Long) {
        super.onLoginSucceed(userId)
        this@VerCodeInputActivity.hideLoadingView()
        // The event carries newMobile so its listeners can tell whether the number was reported as
        // new.
        EventCenter.getDefault().post(OnCheckToImprovePersonalEventArgs("", "", -1, newMobile))
        // With toMainPage the app opens the main screen. Otherwise this screen closes without a
        // transition.
        if(toMainPage){
            NavigationUtils.toMain(this,"")
        }else{
            finish()
            overridePendingTransition(0,0)
        }
    }

    override fun onLoginFail(err: CoreError?, thirdType: IAuthCore.ThirdType?) {
        super.onLoginFail(err, thirdType)
        this@VerCodeInputActivity.hideLoadingView()
        Logger2.info(TAG,"->onLoginFail thirdType=$thirdType,code=${err?.code}，msg=${err?.getMsg()}")
        // The default text is used when err or its message is null.
        val showMsg = if (err?.getMsg() == null) "登录失败" else err.getMsg()
        toast(showMsg)
    }

    override fun onBackPressed() {
        // When the base handler returns true, the back press is consumed and the screen stays.
        if(handleBackPressed()){
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to resendView after the activity is
        // destroyed.
        countDownTimer.cancel()
    }
}
