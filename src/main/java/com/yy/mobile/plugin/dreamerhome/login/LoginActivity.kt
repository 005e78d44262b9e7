/*
 * Login screen that hosts LoginFragment, passing it the toMain extra, and needs a second back
 * press to exit. The fragment is added only when savedInstanceState is null, because on recreation
 * the fragment manager restores it.
 */
package com.yy.mobile.plugin.dreamerhome.login

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.mobile.plugin.dreamerhome.BearMainApp
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.toast.CommonToast

@Route(path = "/home/login")
class LoginActivity : BaseCompatActivity() {

    private var lastBackPressTime: Long = 0
    private var toMainPage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login_activity)

        intent?.let {
            toMainPage = it.getBooleanExtra("toMain", toMainPage)
        }

        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, LoginFragment.newInstance(toMainPage))
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // A press within 2000 ms of the previous hint exits. For example, presses at 10000 and
        // 11500 ms exit, while a press at 12500 ms only shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis()
            CommonToast.showLong(getString(R.string.app_exit))
        } else {
            BearMainApp.exitApp()
        }
    }
}
