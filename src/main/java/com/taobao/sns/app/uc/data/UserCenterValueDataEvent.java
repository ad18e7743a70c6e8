/*
 * Parses a partial user-center response that carries either the middle navigation items or the
 * flat bottom menu items. The constructor fills only the list whose key it finds. The other list
 * stays null, and both stay null when neither key is present or the no-argument constructor is
 * used.
 */
package com.taobao.sns.app.uc.data;

import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class UserCenterValueDataEvent {

    public List<UCBottomMenuItem> bottomMenuDataList;
    public List<UCMidNavItem> midNavDataList;

    public boolean isRequestSuccess;

    public UserCenterValueDataEvent() {

    }

    public UserCenterValueDataEvent(JsonData jsonData) {

        // mid_nav is checked first, so a response holding both keys yields only midNavDataList.
        if (jsonData.has("mid_nav")) {
            // 处理 "mid_nav"
            JsonData midNavJsonData = jsonData.optJson("mid_nav");
            int midNavLength = midNavJsonData.length();
            midNavDataList = new ArrayList<>(midNavLength);
            for (int i = 0; i < midNavLength; i++) {
                midNavDataList.add(new UCMidNavItem(midNavJsonData.optJson(i)));
            }
        } else if (jsonData.has("bottom_nav")) {
            // 处理 "bottom_nav"
            JsonData bottomNavJsonData = jsonData.optJson("bottom_nav");
            // Here bottom_nav is read as one flat array of menu items, not as an array of groups.
            int bottomNavLength = bottomNavJsonData.length();
            bottomMenuDataList = new ArrayList<>(bottomNavLength);
            for (int i = 0; i < bottomNavLength; i++) {
                bottomMenuDataList.add(new UCBottomMenuItem(bottomNavJsonData.optJson(i)));
            }
        }
    }

}
