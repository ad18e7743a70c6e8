/*
 * Holds the data for the user-center screen. The JSON constructor reads the response's "data"
 * object and fills, in order, the user info, the middle navigation items, the rebate navigation
 * model and the bottom menu items. The no-argument constructor leaves every field at its default,
 * so the caller sets fields such as isRequestSuccess itself.
 */
package com.taobao.sns.app.uc.event;

import com.taobao.sns.app.uc.dao.UCRebateNavModel;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserCenterDataEvent {

    public List<UCMidNavItem> midNavItems;
    public UCRebateNavModel rebateNavModel;
    public List<UCBottomMenuItem> bottomItems;
    public UserInfo userInfo;
    public boolean isRequestSuccess;

    public UserCenterDataEvent() {
    }

    /**
     * Takes the response root, not its "data" child. Each item object in an array is converted by
     * its own model constructor and added in array order.
     */
    public UserCenterDataEvent(SafeJSONObject model) {
        SafeJSONObject data = model.optJSONObject("data");

        userInfo = UserInfo.fromUserInfoJson(data.optJSONObject("user_info"));

        SafeJSONArray mid_nav_items = data.optJSONObject("mid_nav").optJSONArray("items");
        midNavItems = new ArrayList<>();
        for (int i = 0; i < mid_nav_items.length(); i++) {
            UCMidNavItem midNavItem = new UCMidNavItem(mid_nav_items.optJSONObject(i));
            midNavItems.add(midNavItem);
        }

        SafeJSONObject rebaseNavJson = data.optJSONObject("rebate_nav");
        rebateNavModel = new UCRebateNavModel(rebaseNavJson);

        SafeJSONArray bottom_nav_items = data.optJSONArray("bottom_nav");
        int size = bottom_nav_items.length();
        bottomItems = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UCBottomMenuItem bottomMenuItem = new UCBottomMenuItem(bottom_nav_items.optJSONObject(i), true);
            bottomItems.add(bottomMenuItem);

        }
    }
}
