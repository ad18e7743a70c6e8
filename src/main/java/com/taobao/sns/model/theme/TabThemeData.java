/*
 * Parses the tab bar theme from JSON into a background image and a list of tab icons. Its static
 * helpers read the current tabbar theme from ThemeDataModel. getTabItemList turns the stored icons
 * into ISTabItem objects, resolving locally stored images, and lets a registered transformer
 * adjust the list. notifyTabDataChanged shifts the selected index of ISTabView when the middle tab
 * is added, removed or replaced, then informs weakly held listeners. The transformer and the
 * listener map are static and shared by all instances.
 */
package com.taobao.sns.model.theme;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.views.tab.ISTabItem;
import com.taobao.sns.views.tab.ISTabView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabThemeData extends BaseThemeData {

    private String mTabBackground;
    private ArrayList<TabIcon> mIconList = new ArrayList<>();
    /**
     * Image URLs this theme needs: the background first, then one normal and selected pair for
     * each qualifying icon.
     */
    private List<String> mTabImgList = new ArrayList<>();

    public interface OnTabDataChangedListener {
        void onTabDataChanged(int oldIndex, int newIndex, ISTabItem oldTabItem, ISTabItem newTabItem);
    }

    public interface TabTransformer {
        List<ISTabItem> transformTabItems(List<ISTabItem> tabList);
    }

    private static TabTransformer sTabTransformer;
    /**
     * Listeners are keyed by string, so adding a second one under the same key replaces the first.
     * Weak references let a listener be garbage collected without being removed from the map.
     */
    private static Map<String, WeakReference<OnTabDataChangedListener>> sTabDataChangedListeners
            = new HashMap<String, WeakReference<OnTabDataChangedListener>>();

    public TabThemeData(SafeJSONObject jsonObject) {
        mTabBackground = jsonObject.optString("tabbarBGImg");
        // The background is added even when it is empty, unlike icon images.
        mTabImgList.add(mTabBackground);
        SafeJSONArray array = jsonObject.optJSONArray("tabbarIcons");
        for (int i = 0; i < array.length(); i++) {
            TabIcon icon = new TabIcon(array.optJSONObject(i));
            mIconList.add(icon);
            // An icon adds its images only when both URLs are non-empty, which keeps the list in
            // pairs.
            if (!TextUtils.isEmpty(icon.imageUrl) && !TextUtils.isEmpty(icon.selectedImageUrl)) {
                mTabImgList.add(icon.imageUrl);
                mTabImgList.add(icon.selectedImageUrl);
            }
        }
    }

    public static void registerTabTransformer(TabTransformer transformer) {
        sTabTransformer = transformer;
    }

    public static void addOnTabDataChangedListener(String key, OnTabDataChangedListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            sTabDataChangedListeners.put(key, new WeakReference<OnTabDataChangedListener>(listener));
        }
    }

    /**
     * The middle position is half the icon count, rounded down; with 5 icons it is 2. On a
     * removal, index 2 jumps to 0, opens the home page and returns without notifying listeners,
     * while index 3 moves to 2. On an insertion, any index of 2 or more moves up by one. On a
     * replacement, index 2 also goes home.
     */
    public static void notifyTabDataChanged(ISTabItem oldTabItem, ISTabItem newTabItem) {
        // Read before any adjustment, so listeners receive both the previous index and the
        // adjusted one. Without a tabbar theme, both values stay equal.
        int oldTabIndex = ISTabView.getCurrentIndex();
        int newTabIndex = oldTabIndex;
        BaseThemeData themeData = ThemeDataModel.getInstance().findTheme("tabbar");
        if (themeData != null && themeData instanceof TabThemeData) {
            TabThemeData tabThemeData = (TabThemeData) themeData;
            int foldPosition = tabThemeData.mIconList.size() / 2;
            newTabIndex = ISTabView.getCurrentIndex();
            if (oldTabItem == null || newTabItem == null) {
                if (oldTabItem != null && newTabItem == null) {
                    // tab at the middle position was removed
                    if (newTabIndex == foldPosition) {
                        ISTabView.setCurrentIndex(0);
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage("ws-home");
                        return;
                    } else if (newTabIndex > foldPosition) {
                        newTabIndex--;
                        ISTabView.setCurrentIndex(newTabIndex);
                    }
                } else if (oldTabItem == null && newTabItem != null) {
                    // tab was inserted at the middle position
                    if (newTabIndex >= foldPosition) {
                        newTabIndex++;
                        ISTabView.setCurrentIndex(newTabIndex);
                    }
                }
            } else { // tab at the middle position was replaced, go back to the home page
                if (newTabIndex == foldPosition) {
                    ISTabView.setCurrentIndex(0);
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage("ws-home");
                    return;
                }
            }
        }

        // Listeners that have already been collected are skipped but stay in the map.
        for (String key : sTabDataChangedListeners.keySet()) {
            WeakReference<OnTabDataChangedListener> weak = sTabDataChangedListeners.get(key);
            if (weak != null && weak.get() != null) {
                weak.get().onTabDataChanged(oldTabIndex, newTabIndex, oldTabItem, newTabItem);
            }
        }
    }

    /**
     * Falls back to an empty list when there is no tabbar theme, or when the built and transformed
     * list has no items.
     */
    private static List<ISTabItem> getTabListFromTheme() {
        List<ISTabItem> list = new ArrayList<ISTabItem>();

        BaseThemeData themeData = ThemeDataModel.getInstance().findTheme("tabbar");
        if (themeData != null && themeData instanceof TabThemeData) {
            TabThemeData tabThemeData = (TabThemeData) themeData;

            List<ISTabItem> iconUrlList = new ArrayList<>();
            ArrayList<TabIcon> mIconList = tabThemeData.mIconList;
            Map<String, Uri> localImages = ThemeDataModel.getInstance().getThemeLocalImage();
            for (int i = 0; i < mIconList.size(); i++) {
                TabIcon iconObject = mIconList.get(i);
                Uri imgUri = localImages.get(iconObject.imageUrl);
                Uri selectedImgUri = localImages.get(iconObject.selectedImageUrl);
                // The index passed in is the icon's position in the theme. A null result from
                // create is dropped, so the items after it keep their original index.
                ISTabItem iconUrl = ISTabItem.create(i, iconObject.imageUrl, iconObject.selectedImageUrl,
                        iconObject.animationImageUrl, imgUri, selectedImgUri, iconObject.schema, iconObject.name, iconObject.spm, iconObject.lottieJson, iconObject.selectedLottieJson);
                if (iconUrl != null) {
                    iconUrlList.add(iconUrl);
                }
            }
            // let a registered transformer adjust the tab items
            if (sTabTransformer != null) {
                iconUrlList = sTabTransformer.transformTabItems(iconUrlList);
            }

            if (iconUrlList.size() > 0) {
                list = iconUrlList;
            }

        }
        return list;
    }

    public static class TabIcon {
        public String name;
        public String schema;
        public String spm;
        public String imageUrl;
        public String selectedImageUrl;
        public String animationImageUrl;
        public String lottieJson;
        public String selectedLottieJson;


        public TabIcon(SafeJSONObject jsonObject) {
            name = jsonObject.optString("name");
            schema = jsonObject.optString("schema");
            // The stored spm is cleaned by getSpm, while the schema is combined with the raw spm
            // value.
            spm = getSpm(jsonObject.optString("spm"));
            schema = CommonUtils.addSpm(schema, jsonObject.optString("spm"));
            imageUrl = jsonObject.optString("imageUrl");
            selectedImageUrl = jsonObject.optString("selectedImageUrl");
            animationImageUrl = jsonObject.optString("animationImageUrl");
            lottieJson = jsonObject.optString("lottieJson");
            selectedLottieJson = jsonObject.optString("selectedLottieJson");
        }

        /**
         * For example, "spm=a.b.c" becomes "a.b.c". "spm=a=b" splits into three parts and is
         * returned unchanged, as is any value that does not start with spm.
         */
        private String getSpm(String spm) {
            if (spm == null) {
                return "";
            }
            if (spm.startsWith("spm")) {
                String[] params = spm.split("=");
                if (params.length == 2) {
                    spm = params[1];
                }
            }
            return spm;
        }
    }

    public List<String> getTabImgList() {
        return mTabImgList;
    }

    public static boolean isTabThemeValid(TabThemeData themeData) {
        // A theme counts as valid only when it has at least one icon.
        if (themeData == null || themeData.mIconList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public static List<ISTabItem> getTabItemList() {
        return getTabListFromTheme();
    }

    /**
     * Returns an empty string when no tabbar theme is stored.
     */
    public static String getTabBackgroundImg() {
        BaseThemeData themeData = ThemeDataModel.getInstance().findTheme("tabbar");
        if (themeData != null && themeData instanceof TabThemeData) {
            return ((TabThemeData) themeData).mTabBackground;
        } else {
            return "";
        }
    }

}
