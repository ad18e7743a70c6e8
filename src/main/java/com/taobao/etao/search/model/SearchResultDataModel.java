/*
 * Runs paged search-result requests and turns each response into a SearchResultEvent. queryFirst
 * fills the empty fields of the caller's SearchParams from the previous query (sort, search type,
 * filters, benefit type), rebuilds the request parameters and starts page one. prepareFirstParams
 * and prepareNextParams supply the page number and page size. Each response is decoded into a
 * SearchResult holding items, filter options and a red key. result() then records the status,
 * keeps the filter from first pages only, updates the has-more flag and posts the event.
 * SearchFilter and SearchFilterTag can be deep-copied, so filter choices can be edited without
 * touching the stored filter.
 */
package com.taobao.etao.search.model;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.search.event.SearchResultEvent;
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

public class SearchResultDataModel extends RxPageRequest<SearchResultDataModel.SearchResult>
        implements RxMtopRequest.RxMtopResult<SearchResultDataModel.SearchResult> {

    /**
     * Sent as pageSize in the first-page parameters.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * The server's has_more is compared with this value; any other number means there are no
     * further pages.
     */
    public static final int HAS_MORE = 1;
    public static final int BENEFIT_NONE = 0;
    public static final int BENEFIT_SUPER_REBATE = 1;
    public static final int BENEFIT_COUPON = 2;

    @IntDef({BENEFIT_NONE, BENEFIT_SUPER_REBATE, BENEFIT_COUPON})
    public @interface BenefitType {

    }

    @BenefitType
    private int mBenifitType = BENEFIT_NONE;
    /**
     * Filters from the last query, reused when the next SearchParams carries none.
     */
    public Map<String, String> filterParams;
    public int status;
    /**
     * Replaced only by first-page responses, so loading later pages never changes the filter the
     * first page supplied.
     */
    public SearchFilter searchFilter = new SearchFilter();
    private String mSortParams = "default";
    private String mPromotionType = "";
    private String mSearchType = "0";

    public SearchResultDataModel() {
        super(ApiInfo.API_SEARCH_RESULT);
        setRxMtopResult(this);
    }

    @Override
    public void result(RxMtopResponse<SearchResult> result) {
        // The loading state is cleared before the event is built, on both success and failure.
        clearLoadingState();
        SearchResultEvent event = new SearchResultEvent();
        if (result.isReqSuccess) {
            event.isSuccess = true;
            event.searchResult = result.result;
            event.isFirst = isFirstPage();
            status=event.searchResult.mStatus;
            if (isFirstPage()) {
                searchFilter = event.searchResult.mSearchFilter;
            }
            // For example, has_more 1 sets this to true, while 0 sets it to false and ends paging.
            setHasMore(HAS_MORE == event.searchResult.mHasMore);
        } else {
            event.isSuccess = false;
        }
        EventCenter.getInstance().post(event);
    }

    public void setPromotion(String promotionType){
        mPromotionType = promotionType;
    }

    /**
     * Only 0 and 1 are mapped to a value; any other type leaves the previous search type in place.
     */
    public void setSearchType(int type) {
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

    public String getPromotion() {
        return mPromotionType;
    }

    public static class SearchParams {
        public String keyword;
        public String sortCategory;
        public String searchType;
        /**
         * The value -1 means no benefit type was given, and queryFirst then keeps the remembered
         * one.
         */
        public int benefitType = -1;
        public Map<String, String> filterParams;
    }

    /**
     * The fill-ins below write into the caller's SearchParams object, and they happen before the
     * keyword check. So the object is changed even when the keyword is empty and no request is
     * sent.
     */
    public void queryFirst(SearchParams searchParams) {
        if (TextUtils.isEmpty(searchParams.sortCategory)) {
            searchParams.sortCategory = mSortParams;
        }

        if (searchParams.filterParams == null) {
            searchParams.filterParams = filterParams;
        }

        if (TextUtils.isEmpty(searchParams.searchType)) {
            searchParams.searchType = mSearchType;
        }

        String keyword = searchParams.keyword;
        String sort = searchParams.sortCategory;
        String searchType = searchParams.searchType;
        Map<String, String> filterParams = searchParams.filterParams;

        // An empty keyword returns here, leaving the remembered state and the previous parameters
        // untouched.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }

        // Old parameters are cleared so that filter keys from an earlier query are not carried
        // into this one.
        if (mParams != null) {
            mParams.clear();
        }
        mSortParams = sort;
        mSearchType = searchType;
        this.filterParams = filterParams;
        // For example, -1 with a stored value of 2 keeps 2, while 1 replaces it with 1.
        mBenifitType = (searchParams.benefitType == -1 ? mBenifitType : searchParams.benefitType);
        // Has-more stays false until the first-page response sets it in result().
        setHasMore(false);

        appendParam("src", "android").appendParam("q", keyword).appendParam("searchType", searchType);

        // The sort can only be empty here if both the caller's sort and the remembered mSortParams
        // were empty, in which case "default" is sent.
        if (!TextUtils.isEmpty(sort)) {
            appendParam("sort", sort);
        } else {
            appendParam("sort", "default");
        }

        appendParam("saleType", mPromotionType + "");
        // Search type "1" always sends BENEFIT_NONE, but mBenifitType itself is left unchanged for
        // later queries.
        if ("1".equals(searchType)) {
            appendParam("benifitType", BENEFIT_NONE+"");
        } else {
            appendParam("benifitType", mBenifitType + "");
        }
        if (filterParams != null) {
            appendParam(filterParams);
        }

        queryFirstPage();
    }

    @Override
    public SearchResult decodeResult(SafeJSONObject data) {
        SafeJSONObject dataObj = data.optJSONObject("data");
        // isFirstPage tells SearchResult whether to add the promotion item and to apply the 555
        // rule.
        return new SearchResult(dataObj, isFirstPage());
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("page", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // The next page number comes from the current "page" parameter plus one; for example, "3"
        // becomes "4".
        int page = CommonUtils.getSafeIntValue(params.get("page"));
        params.put("page", String.valueOf(++page));
    }

    public static class SearchResult {
        public List<CommonItemInfo> mAuctions = new ArrayList<>();
        @NonNull
        public SearchFilter mSearchFilter = new SearchFilter();
        // 是否有更多页
        public int mHasMore;
        public int mStatus;
        public int mAuctionCount;
        @NonNull
        public RedKey redKey = new RedKey();

        /**
         * Builds mAuctions in this order: first an optional promotion item, then either the single
         * no-data item or the server items in their given order.
         */
        public SearchResult(SafeJSONObject data, boolean isFirst) {
            mHasMore = data.optInt("has_more");
            mStatus = data.optInt("status");
            mAuctionCount = data.optInt("auctionCount");

            SafeJSONObject redkeyObject = data.optJSONObject("redKey");
            redKey.keyword = redkeyObject.optString("keyword");
            redKey.url = redkeyObject.optString("url");

            SafeJSONArray items = data.optJSONArray("items");
            // A promotion item is only considered on a first page that has at least one item.
            if (isFirst && items.length() > 0) {
                // 第一页按配置插入推广项
                String promotionConfig = EtaoConfigCenter.getInstance().getConfigResult("etao_searh_promotion");
                try {
                    // If the config does not parse or has no promotionType, no promotion item is
                    // added. Any exception is caught here, so the rest of the result is still
                    // built.
                    SafeJSONObject promotionInfo = new SafeJSONObject(promotionConfig);
                    if (!TextUtils.isEmpty(promotionInfo.optString("promotionType"))) {
                        CommonItemInfo promotionItem = SearchItemInfo.createCommonItem("search_promotion", promotionInfo);
                        mAuctions.add(promotionItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 第一页状态码为555时只展示无数据项
            if (mStatus == 555 && isFirst) {
                SafeJSONObject search_no_data_object = new SafeJSONObject();
                CommonItemInfo searchNoDataItem = CommonItemInfo.createCommonItem("search_no_data", search_no_data_object);
                mAuctions.add(searchNoDataItem);
            } else {
                for (int idx = 0; idx < items.length(); ++idx) {
                    SafeJSONObject itemInfo = items.optJSONObject(idx);
                    // Each item is built according to its own "type" field.
                    CommonItemInfo item = CommonItemInfo.createCommonItem(itemInfo.optString("type"), itemInfo);
                    mAuctions.add(item);
                }
            }

            mSearchFilter.priceFrom = data.optString("filledMinPrice");
            mSearchFilter.priceTo = data.optString("filledMaxPrice");
            // parseBoolean gives true only for "true", ignoring case; anything else, including a
            // missing value, gives false and overrides the field's default of true.
            mSearchFilter.needPersonalized = Boolean.parseBoolean(data.optString("needPersonalized"));
            SafeJSONArray serviceList = data.optJSONArray("services");
            // Services and navigators are appended to this result's own filter lists, which start
            // empty.
            for (int idx = 0; idx < serviceList.length(); ++idx) {
                SearchFilterTag service = new SearchFilterTag(serviceList.optJSONObject(idx));
                mSearchFilter.serviceList.add(service);
            }

            SafeJSONArray categoryList = data.optJSONArray("navigators");
            for (int idx = 0; idx < categoryList.length(); ++idx) {
                SearchFilterTag category = new SearchFilterTag(categoryList.optJSONObject(idx));
                mSearchFilter.categoryList.add(category);
            }
        }
    }

    public static class SearchFilter implements Cloneable{
        public List<SearchFilterTag> serviceList = new ArrayList<>();
        public List<SearchFilterTag> categoryList = new ArrayList<>();
        public String priceFrom;
        public String priceTo;
        public boolean needPersonalized = true;

        /**
         * Makes a deep copy: both lists are rebuilt with cloned tags, so changing selected on a
         * copy leaves the original alone. If the clone fails, an empty SearchFilter is returned
         * instead.
         */
        @Override
        public Object clone() {
            SearchFilter searchFilter;
            try {
                searchFilter = (SearchFilter) super.clone();
                searchFilter.serviceList = new ArrayList<>();
                for (int i=0; i<serviceList.size(); i++){
                    searchFilter.serviceList.add((SearchFilterTag)serviceList.get(i).clone());
                }
                searchFilter.categoryList = new ArrayList<>();
                for (int i=0; i<categoryList.size(); i++){
                    searchFilter.categoryList.add((SearchFilterTag)categoryList.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                searchFilter = new SearchFilter();
            }
            return searchFilter;
        }
    }

    public static class SearchFilterTag implements Cloneable {
        public String id;
        public String type;
        public String name;
        public int selected;

        public SearchFilterTag() {
        }

        public SearchFilterTag(SafeJSONObject data) {
            this.id = data.optString("id");
            this.type = data.optString("type");
            this.name = data.optString("name");
            this.selected = data.optInt("selected");
        }

        @Override
        public Object clone() {
            SearchFilterTag searchFilterTag;
            try {
                // A field-by-field copy is enough here because every field is a String or an int.
                searchFilterTag = (SearchFilterTag) super.clone();
            } catch (CloneNotSupportedException e) {
                searchFilterTag = new SearchFilterTag();
            }
            return searchFilterTag;
        }
    }

    public static class RedKey {
        /**
         * Starts as empty strings; SearchResult overwrites both from the "redKey" object.
         */
        public String url = "";
        public String keyword = "";

        public RedKey() {
        }

        public RedKey(String url, String keyword) {
            this.url = url;
            this.keyword = keyword;
        }
    }
}
