/*
 * Turns a JSON list of home-feed entries into wrappers that pair each entry's data object with an
 * adapter view-type id, using a fixed table of type string, id, view holder class and data class.
 * createList reads each entry's "type" and "data" and passes them to createItem, which finds the
 * table row, checks canRender and builds the data object by reflection. postProcessList must then
 * run over the finished list to fill each wrapper's run position, the previous wrapper's type info
 * and the last-item flag. registerViewHolders gives the adapter the same table, so every id
 * createItem can assign has a holder class. On the first page with a valid session, whether a
 * "new_user" entry arrived is stored in preferences, and canRender reads that value back for
 * logged-out users.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.login4android.Login;
import com.taobao.sns.app.home.adapter.HomeFragment;
import com.taobao.sns.app.home.viewholder.ViewForActivityList;
import com.taobao.sns.app.home.viewholder.ViewForActivityListCatMore;
import com.taobao.sns.app.home.viewholder.ViewForActivityListInfo;
import com.taobao.sns.app.home.viewholder.ViewForActivityListMore;
import com.taobao.sns.app.home.viewholder.ViewForBanner;
import com.taobao.sns.app.home.viewholder.ViewForCircleNav;
import com.taobao.sns.app.home.viewholder.ViewForFixColumn;
import com.taobao.sns.app.home.viewholder.ViewForLimitActivity;
import com.taobao.sns.app.home.viewholder.ViewForNewUser;
import com.taobao.sns.app.home.viewholder.ViewForRebateActivity;
import com.taobao.sns.app.home.viewholder.ViewForRebateActivityMore;
import com.taobao.sns.app.home.viewholder.ViewForRebateItem;
import com.taobao.sns.app.home.viewholder.ViewForRebateItemInfo;
import com.taobao.sns.app.home.viewholder.ViewForRnNewUserInfo;
import com.taobao.sns.app.home.viewholder.ViewForWordLink;
import com.taobao.sns.app.home.viewholder.ViewForZeroDraw;
import com.taobao.sns.util.ISSharedPreferences;

import in.srain.cube.request.JsonData;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ItemWrapper {
    public static final String RN_TYPE_NAME = "newuser_column";
    public static final String SHOW_ONCE_TYPE_NAME = "word_link";
    public static final String NEW_USER_TYPE_NAME = "new_user";

    /**
     * One row per server type string; the type strings and the ids 1 to 16 are each distinct.
     * createItem scans the rows in order, so each type resolves to exactly one row.
     */
    private static ViewTypeInfo[] sInfoList = {
            new ViewTypeInfo("banner", 1, ViewForBanner.class, ItemForBanner.class),
            new ViewTypeInfo("fix_column", 2, ViewForFixColumn.class, ItemForFixColumn.class),
            new ViewTypeInfo("rebate_activity", 3, ViewForRebateActivity.class, ItemForRebateActivity.class),
            new ViewTypeInfo("rebate_activity_more", 4, ViewForRebateActivityMore.class, ItemForRebateActivityMore.class),
            new ViewTypeInfo("rebate_item", 5, ViewForRebateItem.class, ItemForRebateItem.class),
            new ViewTypeInfo("circle_nav", 6, ViewForCircleNav.class, ItemForCircleNav.class),
            new ViewTypeInfo(SHOW_ONCE_TYPE_NAME, 7, ViewForWordLink.class, ItemForWordLink.class),
            new ViewTypeInfo("limit_activity", 8, ViewForLimitActivity.class, ItemForLimitActivity.class),
            new ViewTypeInfo("activity_list_info", 9, ViewForActivityListInfo.class, ItemForActivityListInfo.class),
            new ViewTypeInfo("activity_list", 10, ViewForActivityList.class, ItemForActivityList.class),
            new ViewTypeInfo("activity_list_more", 11, ViewForActivityListMore.class, ItemForActivityListMore.class),
            new ViewTypeInfo("category_activity_more", 12, ViewForActivityListCatMore.class, ItemForActivityListCatMore.class),
            new ViewTypeInfo("rebate_item_info", 13, ViewForRebateItemInfo.class, ItemForRebateItemInfo.class),
            new ViewTypeInfo(RN_TYPE_NAME, 14, ViewForRnNewUserInfo.class, ItemForRnNewUserInfo.class),
            new ViewTypeInfo(NEW_USER_TYPE_NAME, 15, ViewForNewUser.class, ItemForNewUser.class),
            new ViewTypeInfo("zero_draw", 16, ViewForZeroDraw.class, ItemForZeroDraw.class)
    };

    /**
     * True only on a wrapper built for NEW_USER_TYPE_NAME; createList combines it across the whole
     * list.
     */
    private boolean isHasNewUser;

    /**
     * Each row's dataClass needs a public (String, JsonData) constructor whose result is a
     * BasicItem, and its viewClass is what the adapter inflates for viewType.
     */
    public static class ViewTypeInfo {
        public String type;

        public int viewType;

        public Class<?> viewClass;
        public Class<?> dataClass;

        public ViewTypeInfo(String type, int viewType, Class<?> viewClass, Class<?> dataClass) {
            this.type = type;
            this.viewType = viewType;
            this.viewClass = viewClass;
            this.dataClass = dataClass;
        }
    }

    /**
     * Built by createItem; onClick passes clicks straight to it.
     */
    public BasicItem item;

    private int mViewType;

    private ViewTypeInfo mViewTypeInfo;
    private ViewTypeInfo mPrevViewTypeInfo;
    /**
     * 0-based position inside the run of consecutive wrappers with the same view type. It is
     * filled only by postProcessList and stays 0 until then.
     */
    private int mIndexInSameTypeList;

    public static List<ItemWrapper> createList(JsonData rawJsonList, String navTypeValue) {
        return createList(false, rawJsonList, navTypeValue);
    }

    /**
     * Entries with an unknown type, a type canRender refuses or a constructor that throws are
     * dropped, so the result can be shorter than the input. Example: types [banner, foo, new_user]
     * give two wrappers, and the new-user flag ends up true.
     */
    public static List<ItemWrapper> createList(boolean isFisrtPage, JsonData rawJsonList, String navTypeValue) {
        final ArrayList<JsonData> rawList = rawJsonList.toArrayList();
        ArrayList<ItemWrapper> wrapperList = new ArrayList<ItemWrapper>();
        boolean isHasNewUser = false;
        for (int i = 0; i < rawList.size(); ++i) {
            JsonData jsonData = rawList.get(i);
            String type = jsonData.optString("type");
            JsonData data = jsonData.optJson("data");
            ItemWrapper wrapper = createItem(type, data, navTypeValue);
            if (null != wrapper) {
                wrapperList.add(wrapper);
            }

            if (null != wrapper && wrapper.isHasNewUser) {
                isHasNewUser = true;
            }
        }

        // Only a first page loaded under a valid session writes the flag, so later pages never
        // overwrite what the first page recorded.
        if (isFisrtPage && Login.checkSessionValid()) {
            new ISSharedPreferences(NEW_USER_TYPE_NAME).putBoolean("newusershow", isHasNewUser).apply();
        }

        return wrapperList;
    }

    /**
     * Must run after the list is complete. Example: view types [2, 2, 5, 2] get indexes 0, 1, 0, 0
     * and previous infos null, 2, 2, 5, and only the last wrapper is marked last. A null or empty
     * list is left alone.
     */
    public static void postProcessList(List<ItemWrapper> list) {
        if (null != list) {
            int size = list.size();
            if (size > 0) {
                int prevType = -1, index = 0;
                ViewTypeInfo prevViewType = null;
                for (int i = 0; i < size; ++i) {
                    ItemWrapper item = list.get(i);
                    if (item.mViewType != prevType) {
                        index = 0;
                        prevType = item.mViewType;
                    }
                    item.mIndexInSameTypeList = index;
                    item.mPrevViewTypeInfo = prevViewType;
                    prevViewType = item.mViewTypeInfo;
                    if (i == (size - 1)) {
                        item.setIsLastItem(true);
                    }
                    ++index;
                }
            }
        }
    }

    /**
     * Parameter types of the constructor createItem looks up, in the same order as the arguments
     * (navTypeValue, data).
     */
    private static Class[] sTypes = {String.class, JsonData.class};

    public static ItemWrapper createItem(String type, JsonData data, String navTypeValue) {
        for (int i = 0; i < sInfoList.length; ++i) {
            ViewTypeInfo info = sInfoList[i];
            // canRender is checked only for the matching row, so a refused type falls through to
            // the null return.
            if (info.type.equals(type) && canRender(type)) {
                try {
                    ItemWrapper wrapper = new ItemWrapper();
                    Constructor<?> con = info.dataClass.getConstructor(sTypes);
                    wrapper.item = (BasicItem) con.newInstance(navTypeValue, data);
                    wrapper.mViewType = info.viewType;
                    wrapper.mViewTypeInfo = info;

                    wrapper.isHasNewUser = NEW_USER_TYPE_NAME.equals(type);
                    return wrapper;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * RN_TYPE_NAME is always refused. word_link and new_user always pass with a valid session.
     * When logged out they use the stored flag, which defaults to true if nothing was ever stored.
     * Every other string, unknown ones included, passes.
     */
    public static boolean canRender(String type) {
        if (RN_TYPE_NAME.equals(type)) {
            return false;
        } else if (SHOW_ONCE_TYPE_NAME.equals(type) || NEW_USER_TYPE_NAME.equals(type)) {
            if (!Login.checkSessionValid()) {
                return new ISSharedPreferences(NEW_USER_TYPE_NAME).getBoolean("newusershow", true);
            }
        }

        return true;
    }

    /**
     * Registers every row, including RN_TYPE_NAME, which createItem never produces.
     */
    public static void registerViewHolders(Object context, HomeFragment.HomeRecyclerViewAdapter adapter) {
        for (int i = 0; i < sInfoList.length; ++i) {
            ViewTypeInfo info = sInfoList[i];
            adapter.setViewHolderClass(info.viewType, context, info.viewClass);
        }
    }

    public int getIndexInSameTypeList() {
        return mIndexInSameTypeList;
    }

    public void onClick(View view, int index) {
        item.onClick(view, index);
    }

    public int getViewType() {
        return mViewType;
    }

    public ViewTypeInfo getViewTypeInfo() {
        return mViewTypeInfo;
    }

    public ViewTypeInfo getPrevViewTypeInfo() {
        return mPrevViewTypeInfo;
    }

    /**
     * Replaces the value postProcessList filled in.
     */
    public void setPrevViewTypeInfo(ViewTypeInfo info) {
        mPrevViewTypeInfo = info;
    }

    /**
     * Set to true only by postProcessList for the final element, or by setIsLastItem.
     */
    private boolean isLastItem;

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setIsLastItem(boolean isLastItem) {
        this.isLastItem = isLastItem;
    }
}
