/*
 * Holds a home tab's name and type value, and the constant marks the feed tab.
 */
package com.taobao.sns.app.home.dao;

/**
 * 首页分类导航卡片数据，比如首页第一个简略卡片即：{"name":"精选","navTypeValue":"jingxuan"}
 */
public class HomeNavTabItem {

    public String name;
    public String navTypeValue;

    public final static String NAV_TYPE_KEY_FEED = "jingxuan";
}
