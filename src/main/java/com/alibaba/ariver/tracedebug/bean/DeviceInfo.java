/*
 * A plain record of facts about the device, the host client and the traced app. getDeviceInfo
 * fills the four device fields from android.os.Build, and those fields have no setters. Every
 * other field stays null or 0 until its setter is called. toString prints a subset of the fields
 * for logs.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.os.Build;

/**
 * What the trace debugger tells the IDE about the device, the host client and the traced app.
 */
public class DeviceInfo {
    /**
     * Always "Android" when made by getDeviceInfo. Like osVersion, deviceModel and brand, it has
     * no setter, so a DeviceInfo built with new keeps these four fields null.
     */
    private String platform;
    private String osVersion;
    private String deviceModel;
    private String brand;
    private String clientName;
    private String clientVersion;
    private String devNetworkType;
    private String appId;
    private String appName;
    private String appVersion;
    private String appHome;
    private String appxVersion;
    private String packageSize;
    /**
     * 0 until setConfigPageNum runs; as an int it has no null case.
     */
    private int configPageNum;
    /**
     * startTime and baseTime stay 0 until their setters run, and the class does no arithmetic on
     * them.
     */
    private long startTime;
    private long baseTime;

    /** A new record with this device's platform, system version, model and brand filled in. */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.platform = "Android";
        // Build.VERSION.RELEASE is the user-visible version string, such as "10", not the numeric
        // API level.
        info.osVersion = Build.VERSION.RELEASE;
        info.deviceModel = Build.MODEL;
        info.brand = Build.BRAND;
        return info;
    }

    public String getPlatform() { return platform; }
    public String getOsVersion() { return osVersion; }
    public String getDeviceModel() { return deviceModel; }
    public String getBrand() { return brand; }
    public String getClientName() { return clientName; }
    public void setClientName(String clientName) { this.clientName = clientName; }
    public String getClientVersion() { return clientVersion; }
    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
    public String getDevNetworkType() { return devNetworkType; }
    public void setDevNetworkType(String devNetworkType) { this.devNetworkType = devNetworkType; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAppHome() { return appHome; }
    public void setAppHome(String appHome) { this.appHome = appHome; }
    public String getAppxVersion() { return appxVersion; }
    public void setAppxVersion(String appxVersion) { this.appxVersion = appxVersion; }
    public String getPackageSize() { return packageSize; }
    public void setPackageSize(String packageSize) { this.packageSize = packageSize; }
    public int getConfigPageNum() { return configPageNum; }
    public void setConfigPageNum(int configPageNum) { this.configPageNum = configPageNum; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getBaseTime() { return baseTime; }
    public void setBaseTime(long baseTime) { this.baseTime = baseTime; }

    @Override
    public String toString() {
        // Leaves out brand, appName, appHome, appxVersion, packageSize, startTime and baseTime.
        // Unset strings print as "null", so a fresh record from getDeviceInfo shows "client=null
        // null, network=null, appId=null, appVersion=null, pages=0".
        return "DeviceInfo{platform=" + platform + ", osVersion=" + osVersion + ", model=" + deviceModel
                + ", client=" + clientName + " " + clientVersion + ", network=" + devNetworkType
                + ", appId=" + appId + ", appVersion=" + appVersion + ", pages=" + configPageNum + "}";
    }
}
