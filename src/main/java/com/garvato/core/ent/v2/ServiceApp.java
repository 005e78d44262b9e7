/*
 * Describes an app whose app id depends on a selectable current environment.
 */
package com.garvato.core.ent.v2;

public interface ServiceApp {

  int getCurrentAppId();

  int getCurrentEnvironment();

  void setCurrentEnvironment(int currentEnvironment);

  String getAppName();
}
