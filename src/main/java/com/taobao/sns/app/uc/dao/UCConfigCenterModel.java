/*
 * Holds the user center layout read from the config center entry ems_mine_3: mid navigation items,
 * rows of bottom menu items, the rebate navigation title, link and items, and a promote item.
 * refreshAll parses that entry into the public fields, posts a UCConfigDataEvent carrying this
 * model, and then starts the user info query on MineDataModel. The constructor always refreshes.
 * onActivityResume reparses the config only when the shared static need_refresh flag was set, and
 * then clears it.
 */
package com.taobao.sns.app.uc.dao;

import android.content.Context;
import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;
import com.taobao.sns.app.uc.data.items.UCRebateNavItem;
import com.taobao.sns.app.uc.event.UCConfigDataEvent;
import com.taobao.sns.event.EventCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UCConfigCenterModel {


    /**
     * Static, so it is shared by every instance; setting it to true makes the next
     * onActivityResume reparse the config.
     */
    public static boolean need_refresh = false;
    /**
     * Created once and cleared on each parse, while the bottom menu and rebate lists are replaced
     * with new lists instead.
     */
    public List<UCMidNavItem> mUCMidNavItems = new ArrayList<>();
    public List<List<UCBottomMenuItem>> mUCBottomMenuItems;
    public UcPromoteItem mPromoteItem;
    public String mUCRebateNavTitleURL;
    public String mUCRebateNavTitle;
    public List<UCRebateNavItem> mUCRebateNavItems;

    private Context mContext;

    public UCConfigCenterModel(Context context) {
        mContext = context;
        refreshAll(true);
    }

    public void onActivityResume() {
        refreshAll(need_refresh);
        // Cleared after the refresh, so setting the flag once causes one reparse.
        need_refresh = false;
    }

    public void refreshAll(boolean need_refresh) {
        if (need_refresh) {
            String value = EtaoConfigCenter.getInstance().getConfigResult("ems_mine_3");
            // An empty config returns before the user info query at the end of the method, so no
            // MineDataModel request is sent in that case.
            if (TextUtils.isEmpty(value)) return;
            try {
                SafeJSONObject item = new SafeJSONObject(value);
                SafeJSONArray navJsonArray = item.optJSONObject("mid_nav").optJSONArray("items");
                int len = navJsonArray.length();
                mUCMidNavItems.clear();
                for (int i = 0; i < len; i++) {
                    UCMidNavItem ucMidNavItem = new UCMidNavItem(navJsonArray.optJSONObject(i));
                    mUCMidNavItems.add(ucMidNavItem);
                }
                navJsonArray = item.optJSONArray("bottom_nav");
                len = navJsonArray.length();
                mUCBottomMenuItems = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    SafeJSONArray rowArray = navJsonArray.optJSONArray(i);
                    List<UCBottomMenuItem> rowMemuItems = new ArrayList<>(rowArray.length());
                    int itemLength = rowArray.length();
                    for (int j = 0; j < itemLength; j++) {
                        rowMemuItems.add(new UCBottomMenuItem(rowArray.optJSONObject(j), false));
                    }
                    mUCBottomMenuItems.add(rowMemuItems);
                }
                SafeJSONObject rebateItem = item.optJSONObject("rebate_nav");
                mUCRebateNavTitle = rebateItem.optString("title");
                mUCRebateNavTitleURL = rebateItem.optString("url");
                navJsonArray = rebateItem.optJSONArray("items");
                len = navJsonArray.length();
                mUCRebateNavItems = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    mUCRebateNavItems.add(new UCRebateNavItem(navJsonArray.optJSONObject(i)));
                }
                mPromoteItem = new UcPromoteItem(item.optJSONObject("promote"));
                // Posted only after every section has parsed, so subscribers read the whole model
                // through the event.
                postConfigDataEvent();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        //获取个人信息
        MineDataModel.getInstance().queryUserInfoSync();
    }


    private void postConfigDataEvent() {
        UCConfigDataEvent event = new UCConfigDataEvent();
        event.uCConfigCenterModel = this;
        EventCenter.getInstance().post(event);
    }
}
