/*
 * Mutable description of one reflected API call: app ID, request and response type numbers,
 * parameter entities, return type, broadcast flag, first parameter type and call arguments. The
 * Builder constructor copies each builder field across, while smartObserverResult and the three
 * flags are only ever set by direct assignment.
 */
package com.yy.core.yyp.smart;

import java.lang.reflect.Type;
import java.util.Arrays;

public class WrapperMethod {

  public SmartObserverResult smartObserverResult;
  public int appId = 0;
  public int max = 0;
  public int minReq = 0;
  public int minRsp = 0;
  public boolean flagOne = false;
  public boolean flagTwo = false;
  public boolean flagThree = false;
  public ParamEntity[] params;
  public Class returnTypeParam;
  public boolean smartBroadcast;
  public Class paramsTypes;
  public Object[] args;

  public WrapperMethod() {
  }

  public WrapperMethod(Builder builder) {
    this.appId = builder.appId;
    this.max = builder.max;
    this.minReq = builder.minReq;
    this.minRsp = builder.minRsp;
    this.params = builder.params;
    // Only the first return type argument is kept; a null or empty typeArgs leaves returnTypeParam
    // null, and a non-Class argument throws ClassCastException.
    if (builder.typeArgs != null && builder.typeArgs.length > 0) {
      this.returnTypeParam = (Class) builder.typeArgs[0];
    }
    this.smartBroadcast = builder.smartBroadcast;
    this.paramsTypes = builder.paramsTypes;
    this.args = builder.args;
  }

  @Override
  public String toString() {
    // args and the three flags are left out of this string.
    return "WrapperMethod{" +
        "appId=" + appId +
        ", max=" + max +
        ", min_req=" + minReq +
        ", min_rsp=" + minRsp +
        ", params=" + Arrays.toString(params)  +
        ", returnTypeParams=" + returnTypeParam +
        ", isSmartBroadcast=" + smartBroadcast +
        ", smartObserverResult=" + smartObserverResult +
        ", paramsTypes=" + paramsTypes +
        '}';
  }

  static final class Builder {
    int appId;
    int max;
    int minReq;
    int minRsp;
    ParamEntity[] params;
    Type[] typeArgs;
    boolean smartBroadcast;
    Class paramsTypes;
    Object[] args;
  }


}
