/*
 * Keeps one shared matcher that turns the "ems_etao_info_toast" config array into lookup maps and
 * picks the toast for a page. Each getToastData call compares the current config string with the
 * last one seen and rebuilds the maps when it changed. It then scans the page's own filters in
 * config order, and only if none qualifies does it fall back to the filters filed under "all",
 * where per-page exclude filters can veto an entry.
 */
package com.taobao.sns.infocenter;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询提示框规则匹配器
 */
public class InfoToastRuleCreator {

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static InfoToastRuleCreator sInstance;

    /**
     * Maps an entry key to its parsed toast. A later entry with the same key replaces the earlier
     * one here, while the filters of both entries still point at that key.
     */
    public HashMap<String, InfoToastData> mInfoMap = new HashMap<String, InfoToastData>();

    /**
     * Maps a page name to the filters, in config order, that offer an entry on that page.
     */
    public HashMap<String, List<PageFilter>> mPageFilterMap = new HashMap<String, List<PageFilter>>();

    /**
     * Maps a page name to the filters that block an "all" entry on that page.
     */
    public HashMap<String, List<PageFilter>> mPageExclude = new HashMap<String, List<PageFilter>>();

    /**
     * Starts empty, so an empty config string never triggers a build and the maps stay empty.
     */
    private String mLastInfoConfig = "";


    public static InfoToastRuleCreator getInstance() {
        if(sInstance == null) {
            sInstance = new InfoToastRuleCreator();
        }
        return sInstance;
    }

    public InfoToastData getToastData(String pageId , String pageDetail) {
        String config = getConfig();
        if (needRefresh(config)) {
            // The config is recorded before the build, so one that fails to parse is not parsed
            // again on every call. The maps then hold whatever was built before the failure until
            // the config changes.
            mLastInfoConfig = config;
            buildInfoMap();
        }
        //默认先取第一个页面
        InfoToastData result = getInfoModel(pageId , pageDetail);
        // The "all" fallback runs only when the page's own filters give nothing. Its filters are
        // matched with a null detail, while exclusion is checked against the real page and detail.
        if(result != null) {
            return result;
        }
        //匹配all的
        // Exclude filters only apply to "all" rules.
        return getInfoModel("all" , null , pageId , pageDetail);
    }

    public InfoToastData getInfoModel(String pageId) {
        return getInfoModel(pageId , null);
    }

    public InfoToastData getInfoModel(String pageId , String pageDetail) {
        return getInfoModel(pageId , pageDetail , null , null);
    }

    /**
     * Returns the first enabled, matching and still showable entry, in config array order. With an
     * excludePageId, an entry that this page's exclude filters name is skipped.
     */
    private InfoToastData getInfoModel(String pageId , String pageDetail , String excludePageId , String excludePageDetail) {
        List<PageFilter> pageFilterList = mPageFilterMap.get(pageId);
        if (pageFilterList == null) {
            return null;
        }
        for(int i=0 ; i<pageFilterList.size() ; i++) {
            PageFilter filter = pageFilterList.get(i);
            if(filter == null) {
                continue;
            }
            InfoToastData infoToastData = mInfoMap.get(filter.mInfoKey);
            // needShow comes after the cheaper checks, so the SharedPreferences read happens only
            // for an enabled entry whose filter matches.
            if(infoToastData != null && infoToastData.mEnable && filter.isMatch(pageDetail) && infoToastData.needShow()
                    && (excludePageId == null || !isExclude(infoToastData.mKey , excludePageId , excludePageDetail))) {
                return infoToastData;
            }
        }
        return null;
    }

    private boolean isExclude(String key , String pageId , String pageDetail) {
        List<PageFilter> pageFilterList = mPageExclude.get(pageId);
        if (pageFilterList == null) {
            return false;
        }
        for(int i=0 ; i<pageFilterList.size() ; i++) {
            PageFilter filter = pageFilterList.get(i);
            // An exclude filter vetoes only the entry whose key it carries, and only when it
            // matches the current detail.
            if (filter.isMatch(pageDetail) && TextUtils.equals(filter.mInfoKey , key)) {
                return true;
            }
        }
        return false;
    }

    private void buildInfoMap() {
        try{
            // All three maps are emptied first, so entries dropped from the config do not linger.
            mInfoMap.clear();
            mPageFilterMap.clear();
            mPageExclude.clear();
            SafeJSONArray jsonArray = new SafeJSONArray(mLastInfoConfig);
            for (int i=0 ; i<jsonArray.length() ; i++) {
                SafeJSONObject object = jsonArray.optJSONObject(i);
                InfoToastData mData = new InfoToastData(object);
                mInfoMap.put(mData.mKey, mData);

                makeFilterMap("pageFilter" ,mPageFilterMap ,  object, mData);

                makeFilterMap("excludePageFilter" ,mPageExclude ,  object, mData);
            }
        }catch(Exception e){

        }
    }

    private void makeFilterMap(String pageName ,Map<String, List<PageFilter>> map,  SafeJSONObject object, InfoToastData data) {
        SafeJSONArray pageFilter = object.optJSONArray(pageName);
        for(int j=0 ; j<pageFilter.length() ; j++) {
            PageFilter filter = new PageFilter(pageFilter.optJSONObject(j), data.mKey);
            // Filters are grouped by their own page name rather than by entry, so one entry can
            // appear under several pages.
            List<PageFilter> pageFilterList = map.get(filter.mPageName);
            if (pageFilterList == null) {
                pageFilterList = new ArrayList<PageFilter>();
            }
            pageFilterList.add(filter);
            map.put(filter.mPageName, pageFilterList);
        }
    }

    private String getConfig() {
        return EtaoConfigCenter.getInstance().getConfigResult("ems_etao_info_toast");
    }

    private boolean needRefresh(String config) {
        return !TextUtils.equals(config , mLastInfoConfig);
    }

}
