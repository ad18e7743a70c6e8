/*
 * Data for one entry of a circular menu: the label, an image as a drawable id or a string, the
 * target action, and the src and spmB tracking values. theta, x and y give the entry's place on
 * the circle. The four-argument constructor passes an empty spmB, and img, isFromNet and the
 * position fields are left for callers to set.
 */
package com.taobao.etao.common.dao;

import com.android.alibaba.ip.runtime.IpChange;

public class CommonCircleMenuData {

    public static transient volatile IpChange $ipChange;
    //菜单名称
    public String name;
    //图标，drawableId
    public int imgInt;

    public String img;
    //点击要跳转的地址
    public String action;
    //埋点用的src
    public String src;
    //埋点用的spmB
    public String spmB;

    public boolean isFromNet = false;

    public double theta;
    public int x;
    public int y;

    public CommonCircleMenuData(String name, int img, String action, String src) {
        this(name, img, action, src, "");
    }

    public CommonCircleMenuData(String name, int img, String action, String src, String spmB) {
        this.name = name;
        imgInt = img;
        this.action = action;
        this.src = src;
        this.spmB = spmB;
    }
}
