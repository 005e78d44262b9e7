package com.yy.common.javascript.jsbean;

/** The device as a page asks for it (device.deviceInfo). */
public class DeviceInfo {
    public String appVersion;
    public String appBuild;
    public String system;
    public String systemVersion;
    public String deviceName;
    public int networkStatus;
    public String carrier;
    public String carrierName;
    public String imei;
    public String imsi;
}
