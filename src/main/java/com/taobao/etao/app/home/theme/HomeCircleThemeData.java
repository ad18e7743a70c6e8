/*
 * Reads a circle-navigation theme from a style object: one background image and a list of icon
 * items. Every image URL is also gathered into imageUrlList, with the background first.
 */
package com.taobao.etao.app.home.theme;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.app.home.item.HomeCircleNavItem;

import java.util.ArrayList;
import java.util.List;

public class HomeCircleThemeData {
    public ArrayList<HomeCircleNavItem.Item> itemList = new ArrayList<HomeCircleNavItem.Item>();
    public List<String> imageUrlList = new ArrayList<String>();

    public String bgImg;

    /**
     * Leaves both lists empty and bgImg null.
     */
    public HomeCircleThemeData() {
    }

    public HomeCircleThemeData(SafeJSONObject styleKV) {
        bgImg = styleKV.optString("circleNavBGImg");
        // The background URL is added even when it is empty, unlike the item images below.
        imageUrlList.add(bgImg);

        SafeJSONArray itemArray = styleKV.optJSONArray("circleNavIcons");
        for (int index = 0; index < itemArray.length(); index++) {
            HomeCircleNavItem.Item item = new HomeCircleNavItem.Item(itemArray.optJSONObject(index));
            itemList.add(item);
            if (!TextUtils.isEmpty(item.img)) {
                imageUrlList.add(item.img);
            }
        }
    }
}
