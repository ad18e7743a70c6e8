/*
 * Pages through search results. queryFirst fills any empty fields of a SearchParams from the last
 * query, stores them as the new defaults, builds the request parameters and starts page 1; each
 * later page adds one to "page". Responses are decoded into SearchResult, which merges server
 * items, an optional configured promotion card or a no-data placeholder into one display list and
 * collects the server's filter options. result() then posts a SearchResultEvent and updates
 * status, the has-more flag and, on page one, the filter. The constructor registers the model as
 * its own response callback.
 */
package com.taobao.etao.search.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.search.item.SearchItemInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultDataModel extends RxPageRequest<SearchResultDataModel.SearchResult> implements RxMtopRequest.RxMtopResult<SearchResultDataModel.SearchResult> {

    /**
     * Server has_more value meaning another page exists; any other value ends paging.
     */
    public static final int HAS_MORE = 1;
    /**
     * Number of items asked for per page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Filter map of the last query, reused when a new query supplies none.
     */
    public Map<String, String> filterParams;
    /**
     * Replaced by the server's filter after each successful first page.
     */
    public SearchFilter searchFilter = new SearchFilter();
    public int status;
    /**
     * Sort, promotion and search type are remembered between queries as defaults, starting as
     * "default", empty and "0".
     */
    private String mSortParams = "default";
    private String mPromotionType = "";
    private String mSearchType = "0";

    public SearchResultDataModel() {
        super(ApiInfo.API_SEARCH_RESULT);
        setRxMtopResult(this);
    }

    @Override
    public void result(RxMtopResponse<SearchResult> response) {
        // Loading state is cleared first, on success and failure alike.
        clearLoadingState();
        SearchResultEvent event = new SearchResultEvent();
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.searchResult = response.result;
            event.isFirst = isFirstPage();
            status = event.searchResult.mStatus;

            if (isFirstPage()) {
                // Later pages leave searchFilter as the first page set it.
                searchFilter = event.searchResult.mSearchFilter;
            }//当前页为第一页需要同步到 服务器的filter
            // For example, has_more 1 keeps paging on, while 0 turns it off.
            setHasMore(HAS_MORE == event.searchResult.mHasMore);
        } else {
            // A failed event carries no result, and status, filter and the has-more flag keep
            // their earlier values.
            event.isSuccess = false;
        }
        EventCenter.getInstance().post(event);
    }

    public void setPromotion(String promotion) {
        mPromotionType = promotion;
    }

    public void setSearchType(int type) {
        // Only 0 and 1 are mapped; any other value keeps the previous search type.
        switch (type) {
            case 0:
                mSearchType = "0";
                break;
            case 1:
                mSearchType = "1";
                break;
            default:
                break;
        }
    }

    String getPromotion() {
        return mPromotionType;
    }

    public void queryFirst(SearchParams searchRequestParams) {

        // Empty fields are filled in place on the caller's object from the remembered values.
        if (TextUtils.isEmpty(searchRequestParams.sortCategory)) searchRequestParams.sortCategory = mSortParams;
        if (searchRequestParams.filterParams == null)
            searchRequestParams.filterParams = filterParams;
        if (TextUtils.isEmpty(searchRequestParams.searchType))
            searchRequestParams.searchType = mSearchType;

        String searchKey = searchRequestParams.keyword;
        String sortCategory = searchRequestParams.sortCategory;
        String searchType = searchRequestParams.searchType;
        Map<String, String> filterParams = searchRequestParams.filterParams;

        // With no keyword, nothing is sent and the remembered defaults stay as they were.
        if (TextUtils.isEmpty(searchKey)) return;

        if (mParams != null) {
            // Parameters of the previous query are dropped before the new set is built.
            mParams.clear();
        }

        // These become the defaults for the next queryFirst.
        mSortParams = sortCategory;
        mSearchType = searchType;
        this.filterParams = filterParams;

        // Paging stays off until a response sets it from has_more.
        setHasMore(false);

        appendParam("src", "android").appendParam("q", searchKey).appendParam("searchType", searchType);
        // Falls back to "default" only when both the request and the remembered sort are empty.
        if (!TextUtils.isEmpty(sortCategory)) {
            appendParam("sort", sortCategory);
        } else {
            appendParam("sort", "default");
        }
        // String concatenation turns a null promotion into the text "null".
        appendParam("saleType", mPromotionType + "");

        if (filterParams != null) {
            appendParam(filterParams);
        }

        queryFirstPage();
    }

    @Override
    public SearchResult decodeResult(SafeJSONObject response) {
        // Only the "data" object is decoded; isFirstPage decides whether a promotion card or
        // placeholder may be added.
        SafeJSONObject data = response.optJSONObject("data");
        return new SearchResult(data, isFirstPage());
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        // The first page always starts at page 1 with PAGE_SIZE items.
        params.put("page", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
        // Reads the current page from the map and adds one; e.g. "1" becomes "2".
        params.put("page", String.valueOf(CommonUtils.getSafeIntValue(params.get("page")) + 1));
    }

    /**
     * Input to queryFirst; empty or null fields are filled from the model's remembered values.
     */
    public static class SearchParams {
        public String keyword;
        public String sortCategory;
        public String searchType;
        public Map<String, String> filterParams;
    }

    /**
     * One decoded page; mAuctions is the ordered list of cards to display.
     */
    public static class SearchResult {
        public List<CommonItemInfo> mAuctions;
        public int mHasMore;
        public int mStatus;
        public int mAuctionCount;
        @NonNull
        public SearchFilter mSearchFilter;
        @NonNull
        public RedKey redKey;

        public SearchResult(SafeJSONObject json, boolean isFirstPage) {

            mAuctions = new ArrayList<>();
            mSearchFilter = new SearchFilter();
            redKey = new RedKey();
            mHasMore = json.optInt("has_more");
            mStatus = json.optInt("status");
            mAuctionCount = json.optInt("auctionCount");
            SafeJSONObject redKeyObject = json.optJSONObject("redKey");
            redKey.keyword = redKeyObject.optString("keyword");
            redKey.url = redKeyObject.optString("url");
            SafeJSONObject itemInfo = null;

            SafeJSONArray items = json.optJSONArray("items");
            // On a first page with at least one item, a promotion card built from the
            // "etao_searh_promotion" config value is placed ahead of all items, but only if its
            // promotionType is non-empty; a config string that fails to parse is logged and
            // skipped.
            if (isFirstPage && items.length() > 0) {
                String promotionElement = EtaoConfigCenter.getInstance().getConfigResult("etao_searh_promotion");
                try {
                    SafeJSONObject promotionObj = new SafeJSONObject(promotionElement);
                    if (!TextUtils.isEmpty(promotionObj.optString("promotionType"))) {
                        CommonItemInfo promotionInfo = SearchItemInfo.createCommonItem("search_promotion", promotionObj);
                        mAuctions.add(promotionInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Status 555 on the first page puts a single no-data placeholder in place of the
            // items, after any promotion card.
            if (mStatus == 555 && isFirstPage) {
                mAuctions.add(CommonItemInfo.createCommonItem("search_no_data", new SafeJSONObject()));
            } else {
                // Otherwise each item becomes a card whose kind comes from its own "type" field,
                // keeping server order.
                for (int i = 0; i < items.length(); ++i) {
                    itemInfo = items.optJSONObject(i);
                    CommonItemInfo auction = CommonItemInfo.createCommonItem(itemInfo.optString("type"), itemInfo);
                    mAuctions.add(auction);
                }
            }

            mSearchFilter.priceFrom = json.optString("filledMinPrice");
            mSearchFilter.priceTo = json.optString("filledMaxPrice");
            // parseBoolean gives true only for the text "true", ignoring case; any other value
            // gives false.
            mSearchFilter.needPersonalized = Boolean.parseBoolean(json.optString("needPersonalized"));

            // Services fill serviceList and navigators fill categoryList, each tag in server
            // order.
            SafeJSONArray services = json.optJSONArray("services");
            for (int i = 0; i < services.length(); ++i) {
                mSearchFilter.serviceList.add(new SearchFilterTag(services.optJSONObject(i)));
            }

            SafeJSONArray categorys = json.optJSONArray("navigators");
            for (int i = 0; i < categorys.length(); ++i) {
                mSearchFilter.categoryList.add(new SearchFilterTag(categorys.optJSONObject(i)));
            }
        }
    }

    /**
     * Filter choices with a deep clone, so an edited copy leaves the original lists and tags
     * untouched.
     */
    public static class SearchFilter implements Cloneable {
        public String priceFrom;
        public String priceTo;
        public List<SearchFilterTag> serviceList;
        public List<SearchFilterTag> categoryList;
        public boolean needPersonalized;

        public SearchFilter() {
            serviceList = new ArrayList<>();
            categoryList = new ArrayList<>();
            // Personalization is on by default, until a response sets it.
            needPersonalized = true;
        }

        @Override
        public Object clone() {
            SearchFilter obj = null;
            try {
                // super.clone copies fields shallowly, so both lists are rebuilt with cloned tags;
                // the price strings are shared, as strings are immutable.
                obj = (SearchFilter) super.clone();
                obj.serviceList = new ArrayList<>();
                for (int i = 0; i < this.serviceList.size(); ++i) {
                    obj.serviceList.add((SearchFilterTag) this.serviceList.get(i).clone());
                }
                obj.categoryList = new ArrayList<>();
                for (int i = 0; i < this.categoryList.size(); ++i) {
                    obj.categoryList.add((SearchFilterTag) this.categoryList.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                // If cloning fails, a fresh default filter is returned instead.
                obj = new SearchFilter();
            }
            return obj;
        }
    }

    /**
     * One selectable filter option as the server describes it.
     */
    public static class SearchFilterTag implements Cloneable {
        public String id;
        public String type;
        public String name;
        public int selected;

        public SearchFilterTag() {
        }

        public SearchFilterTag(SafeJSONObject json) {
            id = json.optString("id");
            type = json.optString("type");
            name = json.optString("name");
            selected = json.optInt("selected");
        }

        @Override
        public Object clone() {
            SearchFilterTag obj = null;
            try {
                // A field-by-field copy is enough here, since every field is a String or an int.
                obj = (SearchFilterTag) super.clone();
            } catch (CloneNotSupportedException e) {
                obj = new SearchFilterTag();
            }
            return obj;
        }
    }

    /**
     * Keyword and URL pair read from the response's redKey object.
     */
    public static class RedKey {
        public String url;
        public String keyword;

        /**
         * Starts both fields as empty strings rather than null.
         */
        public RedKey() {
            url = "";
            keyword = "";
        }

        public RedKey(String url, String keyword) {
            this.url = url;
            this.keyword = keyword;
        }
    }

}
