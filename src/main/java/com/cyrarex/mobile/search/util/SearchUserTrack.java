/*
 * Records user interaction events for the search, result list, filter, shop, wanke and barcode
 * scan screens through TBS.Adv.ctrlClicked. Each method logs one control, as a button or list
 * item, with an optional argument string of comma-separated key=value pairs. A few methods first
 * map internal sort or mode codes to the names used in the logs. The PAGE_ constants hold page
 * names, and nothing is stored between calls.
 */
package com.cyrarex.mobile.search.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.search.will.data.SearchFilterDo;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class SearchUserTrack {
    /**
     * Page names for the tracked screens; the methods below do not refer to them.
     */
    public static final String PAGE_SEARCH_HOME = "Page_Search";
    public static final String PAGE_SEARCH_DETAIL = "Page_SubSearch";
    public static final String PAGE_SEARCH_SUGGEST = "Page_SearchItem";
    public static final String PAGE_SEARCH_CAT ="Page_SearchSub";
    public static final String PAGE_SEARCH_RESULT = "Page_SearchList";
    public static final String PAGE_SEARCH_RESULT_FILTER = "Page_SearchFilter";
    public static final String PAGE_SEARCH_SCAN_MAIL_TRACE = "Page_BarCodeExpressList";
    public static final String PAGE_SEARCH_SCAN_MAIN = "Page_BarCodeSearch";
    public static final String PAGE_SEARCH_SCAN_HISTORY = "Page_BarCodeHistory";
    public static final String PAGE_SHOP_LIST = "Page_SearchRecmdShopList";
    public static final String PAGE_WANKE_LIST = "Page_SearchwankeList";
    public static final String PAGE_CART = "Page_Cart";
    public static final String PAGE_CART_EXPIRED = "Page_LoseGoods";
    public static final String PAGE_CART_ABOUT = "Page_AboutCart";

    public static void clickDoSearch(String query) {
        TBS.Adv.ctrlClicked(CT.Button, "Search", "keyword=" + query);
    }

    public static void clickSearchHistory(String query) {
        TBS.Adv.ctrlClicked(CT.Button, "History", "keyword=" + query);
    }

    public static void clickSearchSuggest(String query) {
        TBS.Adv.ctrlClicked(CT.Button, "Suggest", "keyword=" + query);
    }

    public static void clickClearButton() {
        TBS.Adv.ctrlClicked(CT.Button, "Clear");
    }

    public static void clickSearchListExit() {
        TBS.Adv.ctrlClicked(CT.Button, "Exit");
    }

    /**
     * position is zero-based, so 0 logs "locate=1-1".
     */
    public static void clickSearchHomeBanner(int position) {
        TBS.Adv.ctrlClicked(CT.Button, "Banner", "locate=1-" + (position + 1));
    }

    /**
     * The position goes into the control name rather than into an argument: position 2 logs
     * control "Recmd-3".
     */
    public static void clickSearchHomeEditorRecommend(int position) {
        TBS.Adv.ctrlClicked(CT.Button,"Recmd-" + (position + 1));
    }

    /**
     * Logs the same event as clickSearchSubCat, so the two sources cannot be told apart.
     */
    public static void clickSearchHomeSuggestCat(String category) {
        TBS.Adv.ctrlClicked(CT.Button, "Category", "category=" + category);
    }

    public static void clickSubSearchSuggest(String category) {
        TBS.Adv.ctrlClicked(CT.Button, "Recmd", "category=" + category);
    }

    public static void clickSearchActivitySubCat(String category) {
        TBS.Adv.ctrlClicked(CT.Button, "tab", "type=tab,name=" + category);
    }

    public static void clickSearchSubCat(String category) {
        TBS.Adv.ctrlClicked(CT.Button, "Category", "category=" + category);
    }

    /**
     * locate is appended after "1-": locate "3" and text "tv" give "locate=1-3,keyword=tv".
     */
    public static void clickWankeCombo(String locate, String text) {
        TBS.Adv.ctrlClicked(CT.Button, "Combo", new StringBuilder().append("locate=1-").append(locate).append(",keyword=").append(text).toString());
    }

    public static void clickWankeSort(String sort) {
        // "static-score" logs "default" and any other value logs "sales"; a null sort throws
        // NullPointerException.
        String _sort =  sort.equals("static-score") ? "default" : "sales";
        TBS.Adv.ctrlClicked(CT.Button, "Sort", "sort=" + _sort);
    }

    public static void clickWankeItem(String info) {
        TBS.Adv.ctrlClicked(CT.ListItem, "GoodsList", info);
    }

    public static void wankeScroll() {
        TBS.Adv.ctrlClicked(CT.Button, "Scroll");
    }

    public static void clickShopTypeChange(String type) {
        TBS.Adv.ctrlClicked(CT.Button, "ShopType", "shop_type=" + type);
    }

    public static void clickShopItem(int i, String shop_id) {
        TBS.Adv.ctrlClicked(CT.ListItem, "ShopsList", "shop_id=" + shop_id);
    }

    //search list activity

    public static void clickSearchSort(String sort) {
        // Same mapping as in SearchHub.gotoDetail, except that an empty sort is logged as is; a
        // null sort throws NullPointerException.
        if (sort.equals("commend")){
            sort = "default";
        } else if(sort.equals("sale-desc")) {
            sort = "sales";
        }
        TBS.Adv.ctrlClicked(CT.Button, "Sort", "sort=" + sort);
    }

    public static void clickModeChange(String mode) {
        // "bigimg" is logged as "pic" and other modes pass through, so "list" gives "type=list".
        if (mode.equals("bigimg")) {
            mode = "pic";
        }
        TBS.Adv.ctrlClicked(CT.Button, "ListSwitch", "type=" + mode);
    }

    public static void clickSearchTags(String tag_query) {
        TBS.Adv.ctrlClicked(CT.Button, "Hot", "hot_word=" + tag_query);
    }

    /**
     * SearchHub.gotoDetail calls this with its item_id string and the bundle it then sends to the
     * detail panel. The same info is used for the jump referral under page "goodsList" and for the
     * click event.
     */
    public static void clickSearchResultItem(String info, Bundle bundle) {
        String page = "goodsList";
        JumpRefer.setMyJumpRefer(page, info, "", bundle);
        TBS.Adv.ctrlClicked(CT.Button, "GoodsList", info);
    }

    /**
     * Logs the same "Scroll" control name as wankeScroll.
     */
    public static void searchResultScroll() {
        TBS.Adv.ctrlClicked(CT.Button, "Scroll");
    }

    //Filter Activity
    public static void filterConfirm(SearchFilterDo searchFilterDo) {
        String filterTbs = searchFilterDo.getFilterTbs();
        // Nothing is logged when the filter's tracking string is empty or null.
        if (! TextUtils.isEmpty(filterTbs)) {
            TBS.Adv.ctrlClicked(CT.Button, "Confirm", filterTbs);
        }
    }

    public static void filterCancel() {
        TBS.Adv.ctrlClicked(CT.Button, "Cancel");
    }

    public static void logScroll() {

    }

    public static void scanClickFromAlbum() {
        TBS.Adv.ctrlClicked(CT.Button, "Pic");
    }

    public static void scanClickManualInput() {
        TBS.Adv.ctrlClicked(CT.Button, "Text");
    }

    /**
     * Shares the "History" control name with clickSearchHistory, but logs no keyword argument.
     */
    public static void scanClickHistory() {
        TBS.Adv.ctrlClicked(CT.Button, "History");
    }

    public static void scanClickFlashOn() {
        TBS.Adv.ctrlClicked(CT.Button, "Flashon");
    }

    public static void scanClickFlashOff() {
        TBS.Adv.ctrlClicked(CT.Button, "Flashoff");
    }

    public static void scanClickMute() {
        TBS.Adv.ctrlClicked(CT.Button, "Silent");
    }

    public static void scanClickManualInputConfirm() {
        TBS.Adv.ctrlClicked(CT.Button, "ManualInputConfirm");
    }

    public static void scanClickManualInputCancel() {
        TBS.Adv.ctrlClicked(CT.Button, "ManualInputExit");
    }

    public static void scanClickHistoryItem() {
        TBS.Adv.ctrlClicked(CT.Button, "BarCodeHistory");
    }
}
