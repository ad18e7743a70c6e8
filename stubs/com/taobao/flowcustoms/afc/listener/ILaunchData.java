package com.taobao.flowcustoms.afc.listener;

/**
 * Stand-in for the maker's traffic-attribution (AFC) library: the launch facts the app hands it.
 */
public interface ILaunchData {
    String getLaunchType();

    int getDeviceLevel();

    boolean isBackGround();

    String getOaid();
}
