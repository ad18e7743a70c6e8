/*
 * Parses the home theme JSON into plain fields: the navBar background image, the circleNav
 * background image, and one CircleThemeItem per entry of circleNav.circleNavIcons, kept in array
 * order.
 */
package com.taobao.etao.app.home.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;

public class HomeThemeData {

    public String searchBgImg;
    public String circleBgImg;
    public ArrayList<CircleThemeItem> circleItemList = new ArrayList<>();

    public HomeThemeData(SafeJSONObject json) {
        SafeJSONObject navBar = json.optJSONObject("navBar");
        searchBgImg = navBar.optString("navBarBGImg");

        SafeJSONObject circleNav = json.optJSONObject("circleNav");
        circleBgImg = circleNav.optString("circleNavBGImg");

        SafeJSONArray icons = circleNav.optJSONArray("circleNavIcons");
        for (int i = 0; i < icons.length(); i++) {
            circleItemList.add(new CircleThemeItem(icons.optJSONObject(i)));
        }
    }

    public static class CircleThemeItem {

        public String img;
        public String text;
        public String textColor;

        /**
         * Maps the JSON key name to text and color to textColor; img keeps its key name.
         */
        public CircleThemeItem(SafeJSONObject json) {
            img = json.optString("img");
            text = json.optString("name");
            textColor = json.optString("color");
        }
    }
}
