/*
 * Copies the "user" and "smsCode" intent extras into the public fields of the target, which must
 * be a SetPasswordActivity whose intent is already set.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class SetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SetPasswordActivity substitute = (SetPasswordActivity)target;
    substitute.mUser = substitute.getIntent().getStringExtra("user");
    substitute.mSmsCode = substitute.getIntent().getStringExtra("smsCode");
  }
}
