/*
 * Carries the details of one detected screenshot, which the controller filters by takenTime before
 * passing on.
 */
package com.taobao.pha.core.screen;

import com.android.alibaba.ip.runtime.IpChange;

public class ScreenCaptureInfo {

    public transient static volatile IpChange $ipChange;

    public String path;
    public long takenTime;
    public long size;
    public int width;
    public int height;
    public String mineType;
}
