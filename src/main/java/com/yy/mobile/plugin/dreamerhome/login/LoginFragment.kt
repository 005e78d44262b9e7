/*
 * Runs the login screen and drives third-party sign-in. Every login button first requires the
 * agreement checkbox to be ticked. The phone and iv_yy buttons navigate to other login screens,
 * while the QQ button starts a ShareSDKModel authorization that reports to a listener holding this
 * fragment weakly. On completion the listener copies profile fields into the fragment and asks
 * AuthCore to bind the account, and the overridden onLoginSucceed and onLoginFail close the
 * loading dialog and route onward according to toMain. The WeChat flow, the listener and onResume
 * share pendingThirdLogin and loginDone, so a dialog left open after returning from WeChat gets
 * closed.
 */
package com.yy.mobile.plugin.dreamerhome.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.utils.WechatClientNotExistException

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.android.ShareSDKModel
import com.yy.common.util.AppEnv;
import com.yy.core.app.ApiProvider
import com.yy.core.auth.IAuthCore
import com.garvato.core.CoreError
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.login.events.OnCheckToImprovePersonalEventArgs
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.util.FastClickUtils
import com.yy.mobile.util.KeyboardUtil
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.toast.CommonToast
import com.yy.peiwan.util.AppInfoUtils
import com.garvato.core.CoreManager

import core.auth.AuthCore

import com.opensource.svgaplayer.SVGAImageView

import java.lang.ref.WeakReference
import java.util.HashMap

class LoginFragment : BaseMainFragment(), View.OnClickListener {
    var qqButton: View? = null
    var phoneButton: View? = null
    var agreeCheckBox: CheckBox? = null
    /**
     * Decides what happens after a successful login: open the main screen when true, or finish the
     * host activity when false.
     */
    private var toMain = false
    /**
     * Set only when a WeChat authorization starts; cleared again on every onResume by
     * checkPendingLogin.
     */
    private var pendingThirdLogin = false
    /**
     * Set by the listener's onComplete, but only for WeChat, so checkPendingLogin can tell a
     * finished authorization from an abandoned one.
     */
    private var loginDone = false

    companion object {
        const val TAG = "LoginFragment"
        /**
         * Stores the flag under the "toMain" key, the same key that onCreate, onCreateView and
         * onSaveInstanceState use.
         */
        fun newInstance(toMain: Boolean): LoginFragment {
            val bundle = Bundle()
            bundle.putBoolean("toMain", toMain)
            val fragment = LoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the flag after re-creation, but onCreateView runs later and overwrites it
        // whenever arguments are present.
        if (savedInstanceState != null) {
            toMain = savedInstanceState.getBoolean("toMain")
        }
        CoreManager.getStatisticCore().sendAppEvent("10101", "0001")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_login, container, false)

        val arguments = arguments
        if (arguments != null)
            // Arguments take precedence over saved state, because this runs after onCreate.
            toMain = arguments!!.getBoolean("toMain")
        qqButton = view.findViewById(R.id.btn_qq)
        phoneButton = view.findViewById(R.id.btn_phone)
        agreeCheckBox = view.findViewById(R.id.ck_agree)
        // The checkbox starts ticked, so the buttons work unless the user unticks it.
        agreeCheckBox!!.isChecked = true

        qqButton!!.setOnClickListener(this)
        phoneButton!!.setOnClickListener(this)
        // This button goes through the same agreement gate as the QQ and phone buttons before it
        // navigates.
        view.findViewById<View>(R.id.iv_yy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val value = isAgreementChecked()
                if (value) {
                    CoreManager.getStatisticCore().sendAppEvent("10101", "0003")
                    NavigationUtils.toYYLogin(activity, toMain)
                }
            }
        })
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("toMain", toMain)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a host activity it returns early, leaving the logo empty and the privacy links
        // without click handlers.
        val activity = activity ?: return
        val iv_logo = view.findViewById<SVGAImageView>(R.id.iv_logo)
        val tv_privacy = view.findViewById<View>(R.id.tv_privacy)
        val tv_privacy2 = view.findViewById<View>(R.id.tv_privacy2)
        // Parsing is asynchronous, so the logo is filled in later by one of the two callbacks.
        SVGAParser(activity).parse("login_logo.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Logger2.debug(TAG, "->onComplete " + videoItem)
                val drawable = SVGADrawable(videoItem)
                iv_logo.setImageDrawable(drawable)
                // Plays the animation once and keeps the last frame visible instead of clearing
                // the view.
                iv_logo.loops = 1
                iv_logo.clearsAfterStop = false
                iv_logo.startAnimation()
            }

            override fun onError() {
                Logger2.error(TAG, "SVGAParser parse error")
                // If the asset fails to parse, a static drawable is shown in its place.
                iv_logo.setImageResource(R.drawable.login_logo_s)
            }
        })

        tv_privacy.setOnClickListener {
            NavigationUtils.openWebPage(activity, ApiProvider.PRIVACY_URL)
        }
        tv_privacy2.setOnClickListener {
            NavigationUtils.openWebPage(activity, ApiProvider.PRIVACY2_URL)
        }
    }


    override fun onClick(v: View) {
        // Compares against the stored button references by identity; clicks from any other view
        // are ignored.
        if (v === qqButton) {
            val value = isAgreementChecked()
            if (value) {
                CoreManager.getStatisticCore().sendAppEvent("10101", "0002")
                startQqLogin()
            }
        } else if (v === phoneButton) {
            val value = isAgreementChecked()
            if (value) {
                CoreManager.getStatisticCore().sendAppEvent("10101", "0004")
                NavigationUtils.toPhoneLogin(activity, toMain)
            }
        }
    }

    /**
     * Shows a toast and returns false when the box is unticked, so every caller stops before
     * logging a statistic or navigating.
     */
    private fun isAgreementChecked(): Boolean {
        if (!agreeCheckBox!!.isChecked) {
            showToastRes(R.string.str_agree_privacy)
            return false
        }
        return true
    }

    private fun startQqLogin() {
        // Missing QQ ends the attempt with a toast before the repeat-click check.
        if (!AppInfoUtils.isQQInstalled()) {
            CommonToast.showLong(R.string.str_not_install_qq)
            return
        }
        // Login proceeds only when FastClickUtils does not report a repeat click within 500 ms.
        if (!FastClickUtils.isFastClick(500L)) {
            Logger2.info(TAG, "qq btn onclick")
            loginWithThird(IAuthCore.ThirdType.QQ)
        }
    }

    /**
     * Created lazily and then reused, so one listener instance serves all authorization attempts
     * of this fragment.
     */
    private val mThirdListener: PlatformActionListener by lazy { ThirdPlatformListener(this) }

    private fun loginWithThird(type: IAuthCore.ThirdType) {
        KeyboardUtil.hideKeyboard(activity)
        // Stops before any loading dialog is shown when checkNetToast returns false.
        if (!checkNetToast()) {
            return
        }
        showLoading()
        // The stored type is read back later by the listener and by onLoginSucceed to choose
        // between per-platform branches.
        AuthCore.getInstance().setThirdType(type)
        if (type == IAuthCore.ThirdType.QQ) {
            ShareSDKModel.getInstance().authorize(AppEnv.getInstance().getAppContext(), ShareSDKModel.SharePlatform.QQ, mThirdListener)
        } else if (type == IAuthCore.ThirdType.SINA) {

        } else if (type == IAuthCore.ThirdType.WECHAT) {
            // Set before authorization so that the onResume after returning from WeChat knows an
            // attempt was in progress.
            pendingThirdLogin = true
            ShareSDKModel.getInstance().authorize(AppEnv.getInstance().getAppContext(), ShareSDKModel.SharePlatform.Wechat, mThirdListener)
        }
    }

    // A WeChat authorization that never reported back leaves the loading dialog open; close it on return.
    private fun checkPendingLogin() {
        // Example: pending true and loginDone false closes the dialog; pending true and loginDone
        // true leaves it for the login callbacks to close. Either way both flags are reset, so
        // later resumes do nothing.
        if (pendingThirdLogin && !loginDone) {
            hideLoading()
        }
        pendingThirdLogin = false
        loginDone = false
    }

    override fun onResume() {
        super.onResume()
        checkPendingLogin()
    }

    private fun showLoading() {
        showLoadingDialog("登录中...")
    }

    private fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onLoginFail(err: CoreError?, thirdType: IAuthCore.ThirdType?) {
        super.onLoginFail(err, thirdType)
        hideLoadingDialog()
        // The failure toast is skipped while the fragment is paused, but the dialog is closed in
        // both cases.
        if (!isPaused()) {
            showToast("登陆失败,请重新登陆")
        }
    }

    /**
     * Filled by the listener's onComplete and read in onLoginSucceed only for QQ logins; they keep
     * their initial empty values if the listener never ran.
     */
    var userName: String? = ""
    var userIcon: String? = ""
    var userGender: String? = ""
    override fun onLoginSucceed(userId: Long) {
        super.onLoginSucceed(userId)
        hideLoadingDialog()
        val type = AuthCore.getInstance().getThirdType()

        if (IAuthCore.ThirdType.QQ == type) {
            // The gender mapping is "m" to 1 (male) and "f" to 0 (female), as GenderState; anything
            // else, including null, gives -1.
            var gender = -1
            if (userGender == "m") {
                gender = 1
            } else if (userGender == "f") {
                gender = 0
            }
            // Example: a userGender of "f" posts the event with gender 0, together with the name
            // and icon taken from the QQ profile.
            EventCenter.getDefault().post(OnCheckToImprovePersonalEventArgs(userName, userIcon, gender))
            if (toMain) {
                NavigationUtils.toMain(activity, "")
            } else {
                // Finishes with overridePendingTransition(0, 0) so the screen closes without a
                // transition animation; nothing happens if the activity is already gone.
                var activity = activity
                if (activity != null) {
                    activity!!.finish()
                    activity!!.overridePendingTransition(0, 0)
                }
            }
        } else {
            if (toMain) {
                NavigationUtils.toMain(activity, "")
            } else {
                var activity = activity
                if (activity != null) {
                    activity!!.finish()
                    activity!!.overridePendingTransition(0, 0)
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the fragment through a WeakReference so a pending authorization does not keep it
     * alive, and every callback checks for null before touching it.
     */
    private class ThirdPlatformListener(loginFragment: LoginFragment) : PlatformActionListener {
        private val loginFragmentRef: WeakReference<LoginFragment> = WeakReference(loginFragment)

        private fun dismissLoading() {
            val loginFragment = loginFragmentRef.get()
            if (loginFragment != null) {
                loginFragment.hideLoading()
            }
        }

        override fun onComplete(platform: Platform, i: Int, stringObjectHashMap: HashMap<String, Any>?) {
            val userId = platform.db.userId
            val token = platform.db.token
            val userName = platform.db.userName
            val userIcon = platform.db.userIcon
            val userGender = platform.db.userGender
            val loginFragment = loginFragmentRef.get()
            if (loginFragment != null) {
                loginFragment.userName = (userName)
                loginFragment.userIcon = (userIcon)
                loginFragment.userGender = (userGender)
            }
            val thirdType = AuthCore.getInstance().getThirdType()
            // Marks completion only for WeChat, matching the only branch that sets
            // pendingThirdLogin.
            if (IAuthCore.ThirdType.WECHAT == thirdType) {
                val loginFragment = loginFragmentRef.get()
                if (loginFragment != null) {
                    loginFragment.loginDone = true
                }
            }
            // Both log lines print "***" in place of the token, while the other profile fields are
            // logged as they are.
            Logger2.info(TAG, "onComplete platform=" + platform
                    + ",userId=" + userId
                    + ",token=" + "***"
                    + ",thirdType=" + thirdType
                    + ",userName=" + userName
                    + ",userIcon=" + userIcon
                    + ",gender=" + userGender
            )
            Logger2.debug(TAG, "onComplete platform=%s userId=%s token=%s thirdType=%s",
                    platform, userId, "***", thirdType)
            // Each of these values is set only for WeChat or QQ; any other type passes all three
            // as null.
            var openId: String? = null
            var unionuid: String? = null
            var appId: String? = null
            if (IAuthCore.ThirdType.WECHAT == thirdType) {
                openId = "qq"
                unionuid = "wechatU"
                appId = "YOUR_WECHAT_APP_ID"
            } else if (IAuthCore.ThirdType.QQ == thirdType) {
                openId = "qqU"
                unionuid = "yy"
                appId = "YOUR_QQ_APP_ID"
            }
            // Called with local values only, so it runs even when the fragment is no longer
            // reachable.
            AuthCore.getInstance().bindThirdPartyAccount(userName,
                    openId, unionuid, token, userId, thirdType, appId)
        }

        /**
         * Closes the dialog on the UI thread; it returns early when the fragment or its activity
         * is gone.
         */
        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            Logger2.error(TAG, "onError %s %d %s", platform, i, throwable)
            val loginFragment = loginFragmentRef.get()
            val activity = loginFragment?.getActivity() ?: return
            activity.runOnUiThread(Runnable {
                val isWechatError = throwable is WechatClientNotExistException
                dismissLoading()
            }
            )
        }

        /**
         * Closes the dialog on the UI thread and shows a toast only for QQ; the runnable keeps a
         * strong reference to the fragment until it runs.
         */
        override fun onCancel(platform: Platform, i: Int) {
            Logger2.info(TAG, "onCancel platform" + platform)
            val loginFragment = loginFragmentRef.get()
            if (loginFragment == null || loginFragment.getActivity() == null) {
                return
            }
            val activity = loginFragment.getActivity()!!
            activity.runOnUiThread(Runnable {
                dismissLoading()
                val thirdType = AuthCore.getInstance().getThirdType()
                if (IAuthCore.ThirdType.QQ == thirdType) {
                    loginFragment.showToast("QQ登录授权失败")
                }
            })
        }
    }
}
