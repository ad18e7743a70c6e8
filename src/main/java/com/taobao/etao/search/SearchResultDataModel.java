/*
 * Loads search results page by page and keeps them as one flat list of typed rows for display. The
 * queryFirst methods reset the request parameters and start a new search, the page hooks set the s
 * offset and n count, and decodeResult turns each JSON answer into a SearchResult. result() then
 * merges that page into mAuctionList and posts a SearchResultEvent. The nested classes are the row
 * kinds, told apart by their type string, plus the filter model with its deep clone. mAuctionList,
 * status and mSearchFilter are shared state that result() rewrites: first pages clear the list and
 * later pages append to it.
 */
package com.taobao.etao.search;

import android.text.TextUtils;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultDataModel extends RxPageRequest<SearchResultDataModel.SearchResult>
        implements RxMtopRequest.RxMtopResult<SearchResultDataModel.SearchResult> {
    /**
     * Rows asked for per page, and also the step by which the s offset grows, so pages start at 0,
     * 20 and 40.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * These type strings come from the items array of the answer and are reused as row types. Both
     * item types become rows typed TYPE_REBATE_ITEM, and TYPE_SEARCH_HEADER appears only on the
     * header row added locally.
     */
    public static final String TYPE_REBATE_ITEM = "rebate_item";
    public static final String TYPE_GUESS_ITEM = "guess_item";
    public static final String TYPE_SEARCH_HEADER = "search_item_header";
    public static final String TYPE_ITEM_INFO = "guess_item_info";
    public static final String TYPE_SEARCH_EMPTY = "search_empty";

    /**
     * Rows of all pages loaded so far, in answer order, with a header row first when the first
     * page had status 200.
     */
    public List<AuctionBase> mAuctionList;

    /**
     * has_more value that means another page exists; any other value ends paging.
     */
    public static final int HAS_MORE = 1;

    public int status;

    /**
     * Filter options taken from the latest first page; later pages leave it alone.
     */
    public SearchFilter mSearchFilter = new SearchFilter();

    /**
     * Sort and filter of the last query, reused by the shorter queryFirst overloads.
     */
    public String mSortParams = "default";

    public Map<String, String> mFilterParams;

    public SearchResultDataModel() {
        super(ApiInfo.API_SEARCH_RESULT);
        setRxMtopResult(this);
        mAuctionList = new ArrayList<>();
    }

    @Override
    public void result(RxMtopResponse<SearchResult> response) {
        clearLoadingState();
        SearchResultEvent event = new SearchResultEvent();
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.searchResult = response.result;
            event.isFirst = isFirstPage();
            status = event.searchResult.mStatus;
            if (isFirstPage()) {
                mAuctionList.clear();
                mSearchFilter = event.searchResult.mSearchFilter;
                // The header row is added only on a first page with status 200, so when present it
                // is always at index 0.
                if (200 == status) {
                    mAuctionList.add(new AuctionRebateHeader());
                }
            }
            if (event.searchResult.mAuctions != null && event.searchResult.mAuctions.size() > 0) {
                mAuctionList.addAll(event.searchResult.mAuctions);
            }
            // Each page overwrites the flag, so the latest page decides whether more exist.
            setHasMore(HAS_MORE == event.searchResult.mHasMore);
        } else {
            event.isSuccess = false;
        }
        // Posted on success and failure alike, so listeners must check isSuccess, since
        // searchResult stays null on failure.
        EventCenter.getInstance().post(event);
    }

    public void queryFirst(String q) {
        queryFirst(q, mSortParams, mFilterParams);
    }

    public void queryFirst(String q, String sort) {
        queryFirst(q, sort, mFilterParams);
    }

    /**
     * A null or empty q does nothing: the list is not cleared and no request is made. Otherwise
     * mParams is cleared before the new keys are appended, so it then holds only this query's
     * keys.
     */
    public void queryFirst(String q, String sort, Map<String, String> filterMap) {
        if (!TextUtils.isEmpty(q)) {
            if (mAuctionList != null) {
                mAuctionList.clear();
            }

            if (mParams != null) {
                mParams.clear();
            }

            // Stored so the shorter overloads repeat these choices; an empty sort is stored as
            // given but sent as default.
            mSortParams = sort;
            mFilterParams = filterMap;
            setHasMore(false);
            appendParam("src", "android")
                    .appendParam("q", q);
            if (!TextUtils.isEmpty(sort)) {
                appendParam("sort", sort);
            } else {
                appendParam("sort", "default");
            }

            if (filterMap != null) {
                appendParam(filterMap);
            }
            queryFirstPage();
        }
    }

    public void queryNext() {
        queryNextPage();
    }

    @Override
    public SearchResult decodeResult(SafeJSONObject json) {
        SafeJSONObject data = json.optJSONObject("data");
        return new SearchResult(data);
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        //设置单页最大获取条目数
        params.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
        // Moves the offset on by one page, so an s of 20 becomes 40.
        params.put("s", String.valueOf(getIntValue(params.get("s")) + PAGE_SIZE));
    }

    public static class SearchResult {
        public int mHasMore;
        public int mAuctionCount;
        public int mStatus;
        public List<AuctionBase> mAuctions = new ArrayList<>();
        public SearchFilter mSearchFilter = new SearchFilter();

        /**
         * Items become rows according to their type, and an item of any other type is skipped.
         * Price bounds, services and navigators fill a fresh filter: services go to mServiceList
         * and navigators to mCategoryList.
         */
        public SearchResult(SafeJSONObject result) {
            mHasMore = result.optInt("has_more");
            mStatus = result.optInt("status");
            mAuctionCount = result.optInt("auctionCount");
            SafeJSONArray item = result.optJSONArray("items");
            for (int i = 0; i < item.length(); i++) {
                SafeJSONObject itemObj = item.optJSONObject(i);
                String type = itemObj.optString("type");
                SafeJSONObject datas = itemObj.optJSONObject("data");
                if (TextUtils.equals(TYPE_SEARCH_EMPTY, type)) {
                    mAuctions.add(new AuctionEmpty());
                } else if (TextUtils.equals(TYPE_ITEM_INFO, type)) {
                    mAuctions.add(new AuctionInfo(datas.optString("name")));
                } else if (TextUtils.equals(TYPE_REBATE_ITEM, type) || TextUtils.equals(TYPE_GUESS_ITEM, type)) {
                    mAuctions.add(new AuctionItem(datas));
                }
            }

            mSearchFilter.mPriceFrom = result.optString("filledMinPrice");
            mSearchFilter.mPriceTo = result.optString("filledMaxPrice");

            SafeJSONArray serviceArray = result.optJSONArray("services");
            for (int i = 0; i < serviceArray.length(); i++) {
                mSearchFilter.mServiceList.add(new SearchFilterTag(serviceArray.optJSONObject(i)));
            }
            SafeJSONArray navigatorArray = result.optJSONArray("navigators");
            for (int i = 0; i < navigatorArray.length(); i++) {
                mSearchFilter.mCategoryList.add(new SearchFilterTag(navigatorArray.optJSONObject(i)));
            }

        }
    }

    public static class AuctionBase {
        public String type;
    }

    public static class AuctionInfo extends AuctionBase {
        public String text;

        public AuctionInfo(String text) {
            this.type = TYPE_ITEM_INFO;
            this.text = text;
        }
    }

    public static class AuctionEmpty extends AuctionBase {
        public AuctionEmpty() {
            this.type = TYPE_SEARCH_EMPTY;
        }
    }

    public static class AuctionRebateHeader extends AuctionBase {
        public AuctionRebateHeader() {
            this.type = TYPE_SEARCH_HEADER;
        }
    }

    public static class AuctionItem extends AuctionBase {
        public String mNid;
        public String mCouponInfo;
        public String mName;
        public String mImg;
        public String mSrc;
        public String mSourcePrice;
        public String mRebatePrice;
        public String mRebate;
        public String mSales;
        public int mIsSoldOut;
        public String mRebateType;
        public String mDouble11;
        public String mTitleHeader;
        public List<String> mFlags = new ArrayList<>();

        public EtaoMsg mEtaoMsg;
        /** A second message beside the first; the answers of this list give one, so it stays empty. */
        public EtaoMsg mEtaoMsg1 = new EtaoMsg(new SafeJSONObject());

        /**
         * The title header prefers double11 when it is non-empty and otherwise falls back to
         * titleHeader.
         */
        public AuctionItem(SafeJSONObject auction) {
            this.type = TYPE_REBATE_ITEM;
            mNid = auction.optString("nid");
            mCouponInfo = auction.optString("couponInfo");
            mName = auction.optString("name");
            mImg = auction.optString("img");
            mSrc = auction.optString("src");
            mSourcePrice = auction.optString("source_price");
            mRebatePrice = auction.optString("rebate_price");
            mRebate = auction.optString("display_rebate");
            mSales = auction.optString("display_sales");
            mIsSoldOut = auction.optInt("is_sold_out");
            mRebateType = auction.optString("rebate_type");
            mDouble11 = auction.optString("double11");
            if (!TextUtils.isEmpty(mDouble11)) {
                mTitleHeader = mDouble11;
            } else {
                mTitleHeader = auction.optString("titleHeader");
            }
            mEtaoMsg = new EtaoMsg(auction.optJSONObject("etaoMsg"));

            SafeJSONArray flags = auction.optJSONArray("flags");
            for (int i = 0; i < flags.length(); i++) {
                mFlags.add(flags.optString(i));
            }
        }
    }

    /** A promotion filter row: its type and the images of its normal and its selected state. */
    public static class AuctionPromotion extends AuctionBase {
        public String promotionType;
        public String normalImg;
        public String selectedImg;
    }

    public static class EtaoMsg{
        public String content;
        public String attribute;

        public EtaoMsg(SafeJSONObject msg) {
            this.content = msg.optString("content");
            this.attribute = msg.optString("attribute");
        }
    }

    /**
     * One selectable filter choice; selected is 1 when chosen and 0 otherwise, and the filter
     * adapter changes it in place.
     */
    public static class SearchFilterTag implements Cloneable {
        public String id;
        public String type;
        public String name;
        public int selected;

        public SearchFilterTag() {

        }

        public SearchFilterTag(SafeJSONObject json) {
            this.id = json.optString("id");
            this.type = json.optString("type");
            this.name = json.optString("name");
            this.selected = json.optInt("selected");
        }

        @Override
        public Object clone() {
            SearchFilterTag action = null;
            try {
                action = (SearchFilterTag) super.clone();
            } catch (CloneNotSupportedException e) {
                action = new SearchFilterTag();
            }
            return action;
        }
    }

    public static class SearchFilter implements Cloneable {
        public String mPriceFrom;
        public String mPriceTo;
        public List<SearchFilterTag> mServiceList = new ArrayList<>();
        public List<SearchFilterTag> mCategoryList = new ArrayList<>();

        @Override
        public Object clone() {
            SearchFilter action = null;
            try {
                action = (SearchFilter) super.clone();
                action.mServiceList = new ArrayList<>();
                for (int i = 0; i < mServiceList.size(); i++) {
                    action.mServiceList.add((SearchFilterTag) mServiceList.get(i).clone());
                }
                action.mCategoryList = new ArrayList<>();
                for (int i = 0; i < mCategoryList.size(); i++) {
                    action.mCategoryList.add((SearchFilterTag) mCategoryList.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                action = new SearchFilter();
            }

            return action;
        }
    }

    /**
     * True only when no row exists; a first page of status 200 with no items still holds the
     * header row and so counts as data.
     */
    public boolean noValidData() {
        return mAuctionList == null || mAuctionList.size() == 0;
    }

    /**
     * Returns the index of the first product row, skipping header, info and empty rows. For rows
     * header, info, item it returns 2, and it returns -1 when there is no product row or the list
     * is null.
     */
    public int getRealItemIndex() {
        if (mAuctionList != null) {
            for (int i = 0; i < mAuctionList.size(); i++) {
                AuctionBase auctionBase = mAuctionList.get(i);
                if (auctionBase instanceof AuctionItem) {
                    return i;
                }
            }
        }
        return -1;
    }

}
