/*
 * Abstract Runnable that adds only the $ipChange hook; subclasses must supply run().
 */
package com.taobao.android.dinamicx.thread;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class DXMonitorRunnable implements Runnable {
    public static transient volatile IpChange $ipChange;
}
