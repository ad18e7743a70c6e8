/*
 * Starts app screens from search features. Each entry point builds an Android Bundle of string
 * extras and passes it to PanelManager with a numeric panel id. Search entries share helpers that
 * add a searchRecomTbs tracking string of comma-separated key=value pairs. Result-item clicks read
 * the current query, result and partner value from the SearchDataModel singleton, so a search must
 * already have run. changeEnvByKeyword lets a few exact keywords switch the server environment and
 * then resync the network and hybrid settings.
 */
package com.cyrarex.mobile.search.util;

import android.os.Bundle;
import android.taobao.windvane.HybridPlugin;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.WindvaneConfigUtil;
import com.cyrarex.mobile.search.tips.data.HistoryDataModel;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.taobao.tao.TaoApplication;

import in.srain.cube.request.JsonData;

import java.net.URLDecoder;
import java.util.Iterator;

import mtopsdk.mtop.intf.Mtop;

public class SearchHub {

    public static void gotoShopList(String keyword, String locate) {
        Bundle bundle = new Bundle();
        bundle.putString("title", keyword);
        bundle.putString("cat", locate);
        PanelManager.getInstance().switchPanel(55, bundle, null);
    }

    /**
     * Copies every key of the JSON object into the bundle with its value URL-decoded, renaming
     * "cate" to "cat". An empty object opens the panel with an empty bundle. A malformed percent
     * escape in any value makes URLDecoder throw IllegalArgumentException, and then no panel is
     * opened.
     */
    public static void gotoWanke(JsonData wanke) {
        Bundle bundle = new Bundle();
        if (wanke.length() > 0) {
            Iterator<String> it = wanke.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = URLDecoder.decode(wanke.optString(key));
                if (key.equals("cate")) {
                    key = "cat";
                }
                bundle.putString(key, value);
            }
        }

        PanelManager.getInstance().switchPanel(62, bundle, null);
    }

    /**
     * Unlike gotoWanke, only the "q" extra is set, and switchPanelWithFinish is used instead of
     * switchPanel.
     */
    public static void gotoWankeWithFinsh(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("q", keyword);
        PanelManager.getInstance().switchPanelWithFinish(62, bundle);
    }

    public static void gotoSearchFromBanner(JsonData json) {
        Bundle bundle = bundleFromJsonData(json, "64");
        PanelManager.getInstance().switchPanel(46, bundle, null);
    }

    public static void gotoSearchFromCat(JsonData json) {
        Bundle bundle = bundleFromJsonData(json, "53");
        PanelManager.getInstance().switchPanel(46, bundle, null);
    }

    /**
     * Shared by the banner, category and hot-zone entries; title is stored as "wpartner", not as a
     * title. Keys are copied with URL-decoded values and "cate" renamed to "cat", and a "q" key
     * appends its decoded value to the tracking string. Example: {"q":"a%20b","cate":"7"} gives
     * q="a b", cat="7" and searchRecomTbs="sugg=0,keyword=a b". If the object has both "cate" and
     * "cat", whichever is iterated last wins.
     */
    private static Bundle bundleFromJsonData(JsonData json, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("wpartner", title);
        bundle.putString("search_action", "passive");
        String sugTbs = "sugg=0";
        if (json.length() > 0) {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = URLDecoder.decode(json.optString(key));
                if (key.equals("cate")) {
                    key = "cat";
                }
                if (key.equals("q")) {
                    sugTbs += ",keyword=" + value;
                }
                bundle.putString(key, value);
            }
        }
        bundle.putString("searchRecomTbs", sugTbs);
        return bundle;
    }

    public static void gotoSearchFromHotZone(JsonData json, JsonData tags) {

        // tags is stored as its JSON text, on top of the partner and tracking extras set by the
        // helper.
        Bundle bundle = bundleFromJsonData(json, "52");
        bundle.putString("tags", tags.toString());
        PanelManager.getInstance().switchPanel(46, bundle, null);
    }

    public static void gotoSearchFromScan(String keyword, String barcode) {
        Bundle bundle = new Bundle();
        bundle.putString("barcode", barcode);
        bundle.putString("q", keyword);
        bundle.putString("wpartner", "51");
        PanelManager.getInstance().switchPanel(46, bundle, null);
    }

    /**
     * Example: "shoes" gives q "shoes" and searchRecomTbs "sugg=0,keyword=shoes".
     */
    public static void gotoSearchForUserInput(String keyword) {
        String sugTbs = "sugg=0,keyword=" + keyword;
        gotoSearchForSearchActivity(keyword, sugTbs);
    }

    /**
     * keyword is the typed text and query the chosen suggestion, and only query is searched and
     * saved to history. Example: "sh" and "shoes" give "keyword=sh,sugg=2,sugg_word=shoes".
     */
    public static void gotoSearchForSuggestHot(String keyword, String query) {
        String sugTbs = "keyword=" + keyword + ",";
        sugTbs += "sugg=2,sugg_word=" + query;
        gotoSearchForSearchActivity(query, sugTbs);
    }

    /**
     * Builds the same string as gotoSearchForSuggestHot, so history taps and hot-word taps are not
     * told apart in searchRecomTbs.
     */
    public static void gotoSearchForSuggestHistory(String keyword, String query) {
        String sugTbs = "keyword=" + keyword + ",";
        sugTbs += "sugg=2,sugg_word=" + query;
        gotoSearchForSearchActivity(query, sugTbs);
    }

    /**
     * The panel switch comes first and the keyword is then added to search history, so every
     * user-input and suggestion search is recorded there.
     */
    private static void gotoSearchForSearchActivity(String keyword, String sugTbs) {
        String wpartner = "51";
        Bundle bundle = new Bundle();
        bundle.putString("q", keyword);
        bundle.putString("wpartner", wpartner);
        bundle.putString("searchRecomTbs", sugTbs);
        PanelManager.getInstance().switchPanelWithFinish(46, bundle);
        HistoryDataModel.getInstance().addSearchHistory(keyword);
    }

    public static void gotoDetail(String nid, int i) {
        // Returns without navigating when nid is null or empty.
        if (nid == null || nid.equals("")) {
            return;
        }
        // Maps the current sort to tracking names: empty or "commend" becomes "default",
        // "sale-desc" becomes "sales", and any other value passes through unchanged.
        String sort = SearchDataModel.getInstance().getSearchQuery().getSort();
        if (TextUtils.isEmpty(sort) || sort.equals("commend")) {
            sort = "default";
        } else if (sort.equals("sale-desc")) {
            sort = "sales";
        }
        String rn = SearchDataModel.getInstance().getSearchResult().getRn();
        String bucket_id = SearchDataModel.getInstance().getSearchResult().getBtsId();
        // sort can no longer be empty here, so ",sort=" is always added. Example: nid "9",
        // searchRecomTbs "sugg=0", rn "r1", bucket "b2" and sort "sale-desc" give
        // "item_id=9,sugg=0,rn=r1,bucket_id=b2,sort=sales".
        String searchClick = "item_id=" + nid + "," + SearchDataModel.getInstance().searchRecomTbs + ",rn="+rn +",bucket_id="+bucket_id + (TextUtils.isEmpty(sort) ? "" : (",sort=" + sort));
        Bundle bundle = new Bundle();
        // The bundle is passed to the click tracker before nid, rn and src are put into it.
        SearchUserTrack.clickSearchResultItem(searchClick, bundle);
        bundle.putString("nid", nid);
        // String concatenation turns a null rn into the text "null" rather than leaving the extra
        // out.
        bundle.putString("rn", "" + rn);
        if (!TextUtils.isEmpty(SearchDataModel.getInstance().getWpartner())) {
            bundle.putString("wpartner", SearchDataModel.getInstance().getWpartner());
        }
        bundle.putString("src", "searchResultList");
        PanelManager.getInstance().switchPanel(22, bundle, null);
    }

    public static void gotoDetailForCart(String nid) {
        Bundle bundle = new Bundle();
        bundle.putString("nid", nid);
        bundle.putString("src", "cart");
        PanelManager.getInstance().switchPanel(22, bundle, null);
    }

    /**
     * Only four exact, case-sensitive keywords match; anything else, null included, returns false
     * with no side effect. Three of them switch the environment through TaoApplication, and the
     * fourth opens a panel.
     */
    public static boolean changeEnvByKeyword(String keyword) {
        boolean changed = false;
        if ("etaoandroid@pre".equals(keyword)) {
            changed = true;
            TaoApplication.changeToPre();
        } else if ("etaoandroid@daily".equals(keyword)) {
            changed = true;
            TaoApplication.changeToDaily();
        } else if ("etaoandroid@online".equals(keyword)) {
            changed = true;
            TaoApplication.changeToOnline();
        } else if ("etao@admin".equals(keyword)) {
            changed = true;
            PanelManager.getInstance().switchPanel(80, null, null);
        }

        // Runs for every match, the panel case included. It pushes TaoApplication.mtopEnvMode, as
        // left by the call above, to Mtop, then to the WindVane config, then to HybridPlugin.
        if (changed) {
            Mtop.instance(TaoApplication.context).switchEnvMode(TaoApplication.mtopEnvMode);
            WindvaneConfigUtil.updateConfig();
            HybridPlugin.setEnvMode(TaoApplication.mtopEnvMode.getEnvMode());
        }

        return changed;
    }

}
