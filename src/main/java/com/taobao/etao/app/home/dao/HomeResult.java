/*
 * Parses one page of home feed JSON into two item lists for a tab identified by pos. A static
 * per-tab flag records whether a save banner has been seen. Items up to and including that banner
 * go to homeTopItems, and later non-banner items go to homeBottomItems, including items on later
 * pages of the same tab. new_user items are kept only on the first page, and only when
 * needHandleNewUser allows it.
 */
package com.taobao.etao.app.home.dao;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.etao.app.home.item.HomeCircleNavItem;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.login4android.Login;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.util.ISSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class HomeResult {

    public List<CommonItemInfo> homeTopItems;
    public List<CommonItemInfo> homeBottomItems;

    public String lastData;
    public boolean hasMore;
    public String abTestId;
    /**
     * Shared by every HomeResult and keyed by tab pos, so the banner flag set while parsing one
     * page carries over to the next page of the same tab.
     */
    public static SparseArray<Boolean> sRebateFlag = new SparseArray<>();

    private static final String NEW_USER_TYPE_NAME = "new_user";

    public HomeResult(){

    }

    public HomeResult(org.json.JSONObject originData, int pos, boolean isFirstPage) {
        SafeJSONObject dataSet = new SafeJSONObject(originData).optJSONObject("data");
        // hasMore is true only when the field is exactly the string "1"; a missing field gives
        // false.
        hasMore = TextUtils.equals("1", dataSet.optString("hasMore"));
        lastData = dataSet.optString("lastData");
        abTestId = dataSet.optString("abTestId");

        homeTopItems = new ArrayList<>();
        homeBottomItems = new ArrayList<>();
        if (isFirstPage) {  //如果是第一页
            // A first page resets the tab's flag, so its items start going into the top list
            // again.
            sRebateFlag.put(pos, false);
        }
        SafeJSONArray itemsData = dataSet.optJSONArray("items");
        boolean needHandleNewUser = needHandleNewUser(itemsData, isFirstPage);
        for (int i = 0; i < itemsData.length(); i++) {
            SafeJSONObject itemData = itemsData.optJSONObject(i);
            String type = itemData.optString("type");
            // new_user items are dropped unless the first-page check decided to show them.
            if(TextUtils.equals(type, NEW_USER_TYPE_NAME) && !needHandleNewUser){
                 continue;
            }
            CommonItemInfo info = HomeItemInfo.createHomeItem(type, itemData);
            if (info != null && info.commonBaseItem instanceof HomeCircleNavItem) {
                ((HomeCircleNavItem)info.commonBaseItem).notifyData(abTestId);
            }
            boolean isBanner = HomeItemInfo.isSaveBanner(info);
            boolean rebateFlag = false;
            // A tab whose pos was never stored reads as null, which is treated as no banner seen
            // yet.
            if (sRebateFlag.get(pos) == null) {    //无数据  或 没有返利商品
                rebateFlag = false;
            } else {
                rebateFlag = sRebateFlag.get(pos);
            }
            if (info != null) {
                // After the flag is set, banners are not added to either list; only non-banner
                // items reach the bottom list.
                if (rebateFlag) {
                    if (!isBanner) { //如果不是banner，则放第二个列表里
                        homeBottomItems.add(info);
                    }
                } else {
                    homeTopItems.add(info);
                }

            }
            // The flag is updated only while it is still false, so once a banner sets it, it stays
            // true until the next first page. Example: items A, banner B, C on a first page: A
            // goes to top, B goes to top and sets the flag, C goes to bottom.
            if (!rebateFlag) {
                // SparseArray.append with a key already present replaces that key's value.
                sRebateFlag.append(pos, isBanner);
            }

        }
    }

    /**
     * 查询是否包含&是否处理new_user类型的数据
     */
    private static boolean needHandleNewUser(SafeJSONArray itemsData, boolean isFirstPage) {
        // Only a first page can return true; on later pages every new_user item is dropped.
        boolean result = false;
        boolean hasNewUserItem = false;
        if(isFirstPage) {
            for (int i = 0; i < itemsData.length(); i++) {
                SafeJSONObject itemData = itemsData.optJSONObject(i);
                String type = itemData.optString("type");
                if(TextUtils.equals(type, NEW_USER_TYPE_NAME)){
                    hasNewUserItem = true;
                    break;
                }
            }
            ISSharedPreferences pref = new ISSharedPreferences("home");
            // With no new_user item, the stored flag is cleared. With one and a valid login
            // session, the flag is stored as true and the item is shown. Otherwise the stored
            // value decides, defaulting to true when nothing has been stored.
            if(!hasNewUserItem){
                pref.putBoolean("is_new_user", false).apply();
            }
            else if(Login.checkSessionValid()){
                pref.putBoolean("is_new_user", true).apply();
                result = true;
            }
            else{
                result = pref.getBoolean("is_new_user", true);
            }
        }
        return result;
    }
}
