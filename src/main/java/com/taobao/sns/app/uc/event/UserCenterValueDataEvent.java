/*
 * Turns the mid_nav and bottom_nav arrays of a JsonData response into lists of UCMidNavItem and
 * UCBottomMenuItem, one item per array element, in order.
 */
package com.taobao.sns.app.uc.event;

import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class UserCenterValueDataEvent {
    public List<UCBottomMenuItem> bottomMenuDataList;
    public boolean isRequestSuccess;
    public List<UCMidNavItem> midNavDataList;

    /**
     * A list stays null when its key is absent, and isRequestSuccess is not set here, so it stays
     * false.
     */
    public UserCenterValueDataEvent(JsonData jsonData) {
        int length;
        JsonData midNav;
        int i;
        if (jsonData.has("mid_nav")) {
            midNav = jsonData.optJson("mid_nav");
            length = midNav.length();
            this.midNavDataList = new ArrayList(length);
            for (i = 0; i < length; i++) {
                this.midNavDataList.add(new UCMidNavItem(midNav.optJson(i)));
            }
        }
        if (jsonData.has("bottom_nav")) {
            // midNav is reused to hold the bottom_nav array.
            midNav = jsonData.optJson("bottom_nav");
            length = midNav.length();
            this.bottomMenuDataList = new ArrayList(length);
            for (i = 0; i < length; i++) {
                this.bottomMenuDataList.add(new UCBottomMenuItem(midNav.optJson(i), true));
            }
        }
    }

    /**
     * Leaves both lists null and the flag false for the caller to fill.
     */
    public UserCenterValueDataEvent() {
    }
}
