package com.yy.mobile.plugin.dreamerhome.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills mUser and mSmsCode from the "user" and "smsCode" intent extras. A missing extra leaves the
 * field null.
 */
public class SetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast only succeeds for a SetPasswordActivity target.
    SetPasswordActivity substitute = (SetPasswordActivity)target;
    substitute.mUser = substitute.getIntent().getStringExtra("user");
    substitute.mSmsCode = substitute.getIntent().getStringExtra("smsCode");
  }
}
