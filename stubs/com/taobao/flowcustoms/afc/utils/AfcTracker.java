package com.taobao.flowcustoms.afc.utils;

/**
 * Stand-in for the maker's traffic-attribution (AFC) tracker, an analytics upload: it keeps no
 * local records, so there is nothing to send.
 */
public class AfcTracker {

    public static void sendLocalData() {
    }
}
