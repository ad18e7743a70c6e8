/*
 * Turns a user-center JSON response into one event holding the user profile, API entries, middle
 * navigation items and the bottom menu grouped into sections. The JSON constructor reads
 * user_info, api_info, mid_nav and bottom_nav in that order and wraps each array element in its
 * item class. The no-argument constructor leaves every field null, and neither constructor sets
 * isRequestSuccess, so it stays false.
 */
package com.taobao.sns.app.uc.data;

import com.taobao.sns.app.uc.data.items.UCApiInfo;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class UserCenterDataEvent {

    public boolean isRequestSuccess;
    public UserInfo userInfo;
    public List<UCApiInfo> apiInfos;
    public List<UCMidNavItem> mUCMidNavItems;
    /**
     * One inner list per bottom_nav group, in JSON order; for example bottom_nav [[a,b],[c]] gives
     * two lists of sizes 2 and 1.
     */
    public List<List<UCBottomMenuItem>> items;

    public UserCenterDataEvent() {

    }

    public UserCenterDataEvent(JsonData jsonData) {
        //parse user info
        JsonData dataJsonData = jsonData.optJson("user_info");
        userInfo = UserInfo.fromUserInfoJson(dataJsonData);
        //parse user center api info
        JsonData apiInfoJsonData = jsonData.optJson("api_info");
        apiInfos = new ArrayList<>();
        int apiLength = apiInfoJsonData.length();

        // The api_info, mid_nav and bottom_nav loops share this counter, and each loop resets it
        // to 0.
        int i;
        for (i = 0; i < apiLength; i++) {
            apiInfos.add(new UCApiInfo(apiInfoJsonData.optJson(i)));
        }

        //parse user center mid nav info
        JsonData midNavJsonData = jsonData.optJson("mid_nav");
        int midNavLength = midNavJsonData.length();
        mUCMidNavItems = new ArrayList<>(midNavLength);
        for (i = 0; i < midNavLength; i++) {
            mUCMidNavItems.add(new UCMidNavItem(midNavJsonData.optJson(i)));
        }

        //parse user center bottom nav info
        JsonData bottomNavJsonData = jsonData.optJson("bottom_nav");
        int bottomNavLength = bottomNavJsonData.length();
        items = new ArrayList<>(bottomNavLength);
        for (i = 0; i < bottomNavLength; i++) {
            JsonData navItemJson = bottomNavJsonData.optJson(i);
            int length = navItemJson.length();
            List<UCBottomMenuItem> membersItems = new ArrayList<>(length);
            for (int j = 0; j < length; j++) {
                membersItems.add(new UCBottomMenuItem(navItemJson.optJson(j)));
            }
            items.add(membersItems);
        }
    }

}
