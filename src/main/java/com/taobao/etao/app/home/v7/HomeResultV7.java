/*
 * Parses the "data" object of a home reply into paging fields and two item lists. Items are split
 * by a static flag per position: every item goes to the top list until an item that isSaveBanner
 * accepts has been added. After that, only items that are not such banners go to the bottom list,
 * and this holds through later pages of the same position. new_user items are kept only when
 * needHandleNewUser allows it, and that method also stores a new-user flag in shared preferences.
 */
package com.taobao.etao.app.home.v7;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.etao.app.home.dao.HomeBaseResult;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.app.home.item.HomeCircleNavItem;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.login4android.Login;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.util.ISSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class HomeResultV7 extends HomeBaseResult {

    private static final String NEW_USER_TYPE_NAME = "new_user";
    public String lastData;
    public String abTestId;
    public List<CommonItemInfo> homeTopItems;
    public List<CommonItemInfo> homeBottomItems;
    public boolean hasMore;

    /**
     * The static flag is shared by every parse for the same position and lives across pages;
     * HomeManagerV7 clears it before each full refresh.
     */
    public static SparseArray<Boolean> sRebateFlag = new SparseArray<>();

    public HomeResultV7(){

    }

    public HomeResultV7(org.json.JSONObject jsonObject, int pos, boolean isFirstPage, boolean itemNeedTheme) {
        SafeJSONObject data = new SafeJSONObject(jsonObject).optJSONObject("data");
        hasMore = TextUtils.equals("1", data.optString("hasMore"));
        lastData = data.optString("lastData");
        abTestId = data.optString("abTestId");

        homeTopItems = new ArrayList<>();
        homeBottomItems = new ArrayList<>();
        
        if (isFirstPage) {
            // A first page resets the split, so its items start in the top list again.
            sRebateFlag.put(pos, false);
        }

        boolean isBanner;
        boolean ifRebate;
        SafeJSONArray list = data.optJSONArray("items");

        boolean historyNewUser = needHandleNewUser(list, isFirstPage);

        for (int i = 0; i < list.length(); i++) {
            SafeJSONObject itemJO = list.optJSONObject(i);
            String type = itemJO.optString("type");
            if (TextUtils.equals(type, NEW_USER_TYPE_NAME) && !historyNewUser) {
                continue;
            }

            CommonItemInfo item = HomeItemInfo.createHomeItem(type, itemJO);
            if (item != null && (item.commonBaseItem instanceof HomeCircleNavItem)) {
                HomeCircleNavItem circleNav = (HomeCircleNavItem) item.commonBaseItem;
                circleNav.notifyData(abTestId);
            }
            isBanner = HomeItemInfo.isSaveBanner(item);
            // The flag is read again for each item, so the split takes effect for the item right
            // after the banner.
            ifRebate = sRebateFlag.get(pos) == null ? false : sRebateFlag.get(pos).booleanValue();
            if (null != item) {
                if(null != item.commonBaseItem){
                    item.commonBaseItem.mItemTheme = itemNeedTheme;
                }
                // Example on a first page with [A, B(banner), C, D(banner)]: A and B go to the top
                // list, C goes to the bottom list, and D is dropped.
                if (ifRebate) {
                    if (!isBanner) {
                        homeBottomItems.add(item);
                    }
                } else {
                    homeTopItems.add(item);
                }
            }
            if (!ifRebate) {
                // Once the flag is true it is no longer rewritten, so it stays true until a first
                // page or a clear resets it.
                sRebateFlag.append(pos, isBanner);
            }
        }
    }

    /**
     * 判断是否需要显示新用户入口以及判断如何更新本地存储的新用户数据
     */
    private static boolean needHandleNewUser(SafeJSONArray list, boolean isFirstPage) {
        // Later pages return false, so they drop any new_user item. On a first page with no
        // new_user item, the stored flag is set to false. With a new_user item, a valid login
        // stores true; without a login, the stored value is used, and it defaults to true.
        if(isFirstPage) {
            boolean newUser = false;
            for (int i = 0; i < list.length(); i++) {
                SafeJSONObject itemJO = list.optJSONObject(i);
                String type = itemJO.optString("type");
                if (TextUtils.equals(type, NEW_USER_TYPE_NAME)) {
                    newUser = true;
                    break;
                }
            }

            ISSharedPreferences sp = new ISSharedPreferences("home");
            if (!newUser) {
                sp.putBoolean("is_new_user", false).apply();
                return false;
            } else {
                if (Login.checkSessionValid()){
                    sp.putBoolean("is_new_user", true).apply();
                    return true;
                } else {
                    return sp.getBoolean("is_new_user", true);
                }
            }
        } else {
            return false;
        }
    }
    
}
