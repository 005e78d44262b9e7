/*
 * Phone-number login screen. The user types a number and picks a country; country selections
 * arrive through the event binder as OnLoginSelectCountryEvent. A valid number sends a statistics
 * event and then moves to the code-input screen, passing on the country text, the number and the
 * toMainPage flag. toMainPage comes from the intent extra or from saved state, and it is written
 * back on save. It also decides whether a successful login closes this screen.
 */
package com.yy.mobile.plugin.dreamerhome.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ycloud.utils.FP
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.plugin.dreamerhome.login.country.OnLoginSelectCountryEvent
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseCompatActivity
import com.garvato.core.CoreManager

import java.util.regex.Pattern

@Route(path = "/home/login/mobile")
class MobilePhoneLoginActivity : BaseCompatActivity() {

  companion object {
    const val TAG = "MobilePhoneLoginActivity"
  }

  private var toMainPage = false

  private var eventBinder: EventBinder? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_mobile_phone_login)
    if (savedInstanceState != null) {
      // The restored value is only the default, so a "toMain" extra in the intent overrides it.
      // For example, saved true with no extra stays true, while saved true with extra false
      // becomes false.
      toMainPage = savedInstanceState.getBoolean("toMain")
    }
    toMainPage = intent?.getBooleanExtra("toMain", toMainPage) ?: toMainPage
    // The click listener reads countryView and phoneNumberInput, which are assigned further down.
    // Clicks only come after onCreate returns, so both are set by then.
    nextButton = findViewCached(R.id.btn_next) as TextView?
    nextButton!!.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val number = phoneNumberInput!!.text.toString()
        // "13800138000" (1 followed by ten digits) passes. "2380013800" or a 10-digit number fails
        // and shows the toast.
        if (number.matchesPhonePattern()) {
          CoreManager.getStatisticCore().sendAppEvent("10103", "0001")
          // The country text shown, which onLoginSelectCountry sets, is passed as the country
          // code.
          NavigationUtils.toVerCodeInput(this@MobilePhoneLoginActivity, countryView!!.text.toString(), number, toMainPage)
        } else {
          toast("请输入合法手机号码")
        }
      }
    })
    countryView = findViewCached(R.id.tv_country) as TextView?
    phoneNumberInput = findViewCached(R.id.mobile_phone_login_number_tv) as EditText?
    phoneNumberInput!!.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // The button is enabled only while the input holds at least one character. Pattern
        // validation waits until the button is clicked.
        this@MobilePhoneLoginActivity.nextButton!!.isEnabled = !FP.empty(s)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }
    })
    // The binder is subscribed once here and unbound in onDestroy.
    if (eventBinder == null) {
      eventBinder = `MobilePhoneLoginActivity$$EventBinder`()
    }
    eventBinder?.bindEvent(this)
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    if (outState != null) {
      outState.putBoolean("toMain", toMainPage)
    }
  }

  @BusEvent(sync = true)
  fun onLoginSelectCountry(event: OnLoginSelectCountryEvent) {
    Logger2.debug(TAG, "->onLoginSelectCountry ${event.country}")
    // The selected country's number replaces the label, and the next-button click later reads it
    // as the country code.
    countryView!!.text = event.country.number
  }

  var countryView: TextView? = null
  var phoneNumberInput: EditText? = null
  var nextButton: TextView? = null

  // Mainland mobile number: "1" followed by ten digits
  private fun String.matchesPhonePattern(): Boolean {
    // The pattern is compiled on every call. The ^ and $ anchors together with matches() require
    // the whole string to be exactly eleven digits.
    val compile = Pattern.compile("^1[0-9]{10}\$")
    val matcher = compile.matcher(this)
    return matcher.matches()
  }

  override fun onLoginSucceed(userId: Long) {
    super.onLoginSucceed(userId)
    // When toMainPage is false, a login success closes this screen with no transition animation.
    // Otherwise the screen stays open.
    if (!toMainPage) {
      finish()
      overridePendingTransition(0,0)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // This pairs with the bindEvent call in onCreate, so events stop reaching a destroyed
    // activity.
    eventBinder?.unBindEvent()
  }
}
