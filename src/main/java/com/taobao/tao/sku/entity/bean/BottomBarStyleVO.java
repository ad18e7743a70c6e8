package com.taobao.tao.sku.entity.bean;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.IpChange;

// 底栏样式
public class BottomBarStyleVO  {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * Plain holder with public fields and no checks. Every field starts null or false until
     * filled.
     */
    public String tip; // 提示文案
    public String bottomBarStyle; // 底栏类型
    public Drawable buyBtnBg; // 购买按钮背景
    public Drawable cartBtnBg;// 加购按钮背景
    public Drawable confirmBtnBg; // 确定按钮背景
    public String buyText;// 购买按钮文案
    public String confirmText; // 确定按钮文案
    public String confirmSubText; // 确定按钮的二级文案
    public String confirmBuyText; // 立即购买按钮文案
    public String cartText; // 加购物车按钮文案
    public boolean buySupport; // 购买支持
    public boolean cartSupport; // 加购物车支持
}
