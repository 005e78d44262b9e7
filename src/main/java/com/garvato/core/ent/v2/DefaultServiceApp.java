/*
 * Holds an app name and a map from environment number to app id. The current environment, which is
 * 0 until setCurrentEnvironment is called, picks the id that getCurrentAppId returns.
 */
package com.garvato.core.ent.v2;

import java.util.Map;

public class DefaultServiceApp implements ServiceApp {

  private String appName;
  private int currentEnvironment;
  private Map<Integer, Integer> envAppidMap;

  public DefaultServiceApp(Map<Integer, Integer> envAppidMap, String appName) {
    this.envAppidMap = envAppidMap;
    this.appName = appName;
  }

  @Override
  public int getCurrentAppId() {
    // If the map has no entry for the current environment, unboxing the null Integer throws
    // NullPointerException, so every environment that is set must be a key in the map.
    return envAppidMap.get(currentEnvironment);
  }

  @Override
  public int getCurrentEnvironment() {
    return currentEnvironment;
  }

  @Override
  public void setCurrentEnvironment(int currentEnvironment) {
    this.currentEnvironment = currentEnvironment;
  }

  @Override
  public String getAppName() {
    return appName;
  }

  @Override
  public String toString() {
    return "DefaultServiceApp{" +
        "appName='" + appName + '\'' +
        ", currentEnvironment=" + currentEnvironment +
        ", envAppidMap=" + envAppidMap +
        '}';
  }
}
