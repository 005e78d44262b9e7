/*
 * Service that depends on DBService and, when opened, queues ActChatUpgrade with the open
 * completion, so opening finishes when that action dispatches to the completion. It has no static
 * or planting dependencies, and init and close do nothing.
 */
package com.syroren.im._internals;

import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;
import com.syroren.im.model.completion.RichCompletion;

public class ChatUpgradeService implements ServiceProvider.Service {

  @Override
  public Class[] staticDependencies() {
    return null;
  }

  @Override
  public Class[] inherentDynamicDependencies() {
    return new Class[] {
            DBService.class
    };
  }

  @Override
  public Class[] plantingDynamicDependencies() {
    return null;
  }

  @Override
  public void initService() {
  }

  @Override
  public void openService(@NonNull RichCompletion completion) {
    HMR.getService(DBService.class).execute(new ActChatUpgrade(completion));
  }

  @Override
  public void closeService() {
  }
}
