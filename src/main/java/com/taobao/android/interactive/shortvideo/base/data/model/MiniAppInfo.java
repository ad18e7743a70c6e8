/*
 * Plain data object for a mini-app entry. Unlike MarkInfo's enum, markType here is a plain string,
 * and the class declares one string constant.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 通用小程序唤起
 */
public class MiniAppInfo implements IMTOPDataObject {

    public static final String MINI_APP_ICONLINK = "ICONLINK";

    public String markType;

    public String imgUrl;// 角标图标

    public int width;

    public int height;

    public String targetUrl;
}
