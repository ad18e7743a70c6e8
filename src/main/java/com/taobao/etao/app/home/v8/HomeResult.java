/*
 * Parses a home-feed response into display rows, section tabs and DinamicX templates. The
 * three-argument constructor reads the paging fields, then walks the items array once. tabcategory
 * entries become banners, and new-user sections are kept only when needHandleNewUser approves.
 * DinamicX types are mapped before HomeItemInfo builds them, and each built row carries the theme
 * flag. needHandleNewUser also stores its decision in shared preferences and logs it.
 */
package com.taobao.etao.app.home.v8;

import telnenor.com.unwbase.UNWManager;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.ixvanor.support.unwlogger.LogContent;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.dinamicx.DinamicXTDManager;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.home.dao.HomeBaseResult;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.view.NewUserCouponDialog;
import com.taobao.login4android.Login;
import com.taobao.sns.abtest.UTAbtestManager;
import com.taobao.sns.model.UserDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeResult extends HomeBaseResult {
    public static transient volatile IpChange $ipChange;

    private final static String TAG = "HomeResult";

    /**
     * Types that make up the new-user section; the constructor filters on them, and
     * needHandleNewUser scans for them.
     */
    private static final List<String> NEW_USER_TYPE_NAME = Arrays.asList("new_user_v8", "BigImgItemsLayout");

    /**
     * List position where the recommended feed starts, the target of the home's quick-turn button; 0 while
     * no answer has named one, so the button only leads back to the top.
     */
    public static int scrollPos;
    /**
     * Rows in response order, leaving out tabcategory entries, null builds and suppressed new-user
     * rows.
     */
    public List<CommonItemInfo> homeItems = new ArrayList<CommonItemInfo>();
    public boolean hasMore;
    public String lastData;
    public List<CommonTitleItem.BannerTab> banners = new ArrayList<>();
    /**
     * DinamicX templates keyed by the raw response type; a concurrent map rejects null keys and
     * values, which the non-empty checks before put rule out.
     */
    public Map<String,String> templates = new ConcurrentHashMap<>();

    public HomeResult() {

    }

    public HomeResult(SafeJSONObject json,boolean isLogin,boolean mItemTheme) {
        SafeJSONObject data = json.optJSONObject("data");
        // Any hasMore other than the string "1", including a missing one, means there is no
        // further page.
        this.hasMore = TextUtils.equals("1", data.optString("hasMore"));
        this.lastData = data.optString("lastData");
        homeItems = new ArrayList<CommonItemInfo>();
        SafeJSONArray items = data.optJSONArray("items");
        // 处理新人物料
        boolean handleNewUser = false;
        // Without the item theme, handleNewUser stays false, so new_user_v8 and BigImgItemsLayout
        // rows are always dropped.
        if (mItemTheme) {
            handleNewUser = needHandleNewUser(items, isLogin);
        }
        for (int i = 0; i < items.length(); i++) {
            SafeJSONObject itemData = items.optJSONObject(i);
            String type = itemData.optString("type");
            // An ab_test entry activates its tracks and then still goes on to normal row creation,
            // because it is neither tabcategory nor a new-user type.
            if ("ab_test".equals(type)) {
                SafeJSONObject abData = itemData.optJSONObject("data");
                UTAbtestManager.activateHomeAbTest(abData.optString("dataTracks"));
            }

            if (TextUtils.equals("tabcategory", type)) {
                parseHomeBanner(itemData.optJSONArray("data"));
            } else if (!NEW_USER_TYPE_NAME.contains(type) || handleNewUser) {
                CommonItemInfo item = null;
                // A throw from createHomeItem is reported and leaves item null, so only that entry
                // is dropped and the loop continues.
                if (DinamicXTDManager.isDXType(type)){
                    try {
                        item = HomeItemInfo.createHomeItem(DinamicXTDManager.getDXType(type), itemData);
                        if (itemData != null && itemData.optJSONObject("data") != null) {
                            String template = itemData.optJSONObject("data").optString("template");
                            // Keyed by the raw type, not the mapped DX name, so a later entry of
                            // the same type overwrites the earlier template.
                            if (!TextUtils.isEmpty(template) && !TextUtils.isEmpty(type)) {
                                templates.put(type, template);
                            }
                        }
                    }catch (Throwable throwable) {
                        EtaoComponentManager.getInstance().uploadThrowable(TAG ,TAG, throwable);
                    }
                }else {
                    item = HomeItemInfo.createHomeItem(type, itemData);
                }
                if (item != null) {
                    if (item.commonBaseItem != null) {
                        item.commonBaseItem.mItemTheme = mItemTheme;
                    }
                    this.homeItems.add(item);
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so two tabcategory entries give one combined tab list.
     */
    private void parseHomeBanner(SafeJSONArray data) {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("parseHomeBanner.(Lcom/ixvanor/base/safejson/SafeJSONArray;)V", new Object[]{this, data});
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            CommonTitleItem.BannerTab bannerTab = new CommonTitleItem.BannerTab();
            bannerTab.title = data.optJSONObject(i).optString("title");
            bannerTab.type = data.optJSONObject(i).optString("type");
            banners.add(bannerTab);
        }
    }

    /**
     * Not logged in: returns false with no preference write and no log. No new-user entry in
     * items: stores and returns false. Entry present and signed in per UserDataModel: stores and
     * returns true. Entry present but not signed in there: returns the last stored flag, which
     * defaults to true.
     */
    private static boolean needHandleNewUser(SafeJSONArray items, boolean login) {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("needHandleNewUser.(Lcom/ixvanor/base/safejson/SafeJSONArray;Z)Z", new Object[]{items, new Boolean(login)})).booleanValue();
        }

        if (!login) {
            return false;
        }
        // 新人状态存入pref
        SafeJSONObject data = null;
        boolean hasNewUserType = false;
        // Stops at the first new-user entry, since only its presence matters.
        for (int i = 0; i < items.length(); i++) {
            data = items.optJSONObject(i);
            String type = data.optString("type");
            if (NEW_USER_TYPE_NAME.contains(type)) {
                hasNewUserType = true;
                break;
            }
        }
        boolean handleNewUser = false;
        UNWManager.getInstance().getSharedPreference();
        if (!hasNewUserType) {
            handleNewUser = false;
            EtaoComponentManager.getInstance().getSharePreference().putBoolean("home", "is_new_user", handleNewUser).apply();
        } else {
            if (UserDataModel.getInstance().hasSignedIn()) {//登陆了
                EtaoComponentManager.getInstance().getSharePreference().putBoolean("home", "is_new_user", true).apply();
                handleNewUser = true;
            } else {//读取上次tag
                handleNewUser = EtaoComponentManager.getInstance().getSharePreference().getBoolean("home", "is_new_user", true);
            }
        }
        // Logs the decision, whether the section was present and the sign-in state under the newer
        // module.
        LogContent logContent = new LogContent();
        logContent.setName(NewUserCouponDialog.class.getSimpleName());
        logContent.setPoint("newUserBlock");
        logContent.setMsg("记录新人区块的展示与否");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", Login.getUserId());
        map.put("is_new_user_block_shown", String.valueOf(handleNewUser));
        map.put("has_new_use_block", String.valueOf(hasNewUserType));
        map.put("login_state",String.valueOf(UserDataModel.getInstance().hasSignedIn()));
        logContent.setInfoMap(map);
        UNWLoggerManager.getInstance().getLoggerByModule("newer").info(logContent);
        return handleNewUser;
    }
}
