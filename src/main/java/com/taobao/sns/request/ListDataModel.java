/*
 * Base for a paged list query: a subclass fills the shared parameter map for the first or next
 * page, and sendRequest posts that map through a cached request to the configured API.
 * queryFirstPage resets the page offset and queryNextPage advances it, both setting isLoading,
 * which only clearLoadingState resets. The next-page call is refused while loading or when
 * hasMoreData says no, so the response side must call clearLoadingState and setHasMore for paging
 * to continue.
 */
package com.taobao.sns.request;

import in.srain.cube.request.CacheAbleRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListDataModel<T> {
    public ApiInfo mApiInfo;
    public ListPageInfo mPageInfo;
    private CacheAbleRequestHandler mHandler;
    public ISCacheAbleRequest<T> mRequest;

    /**
     * Set by the query methods and restoreState; only clearLoadingState clears it, so until then
     * queryNextPage returns without sending anything.
     */
    public boolean isLoading = false;
    public int queryInterval = 300;
    /**
     * Reused across pages, so keys set for one page stay in place unless prepareNextParams
     * overwrites them.
     */
    public Map<String, String> mParams = new HashMap<>();
    private boolean isFlowOpen = false;
    private boolean isHasMore = false;

    public boolean isRefreshing = false;

    public ListDataModel(ApiInfo apiinfo, CacheAbleRequestHandler requestHandler) {
        mApiInfo = apiinfo;
        mHandler = requestHandler;
        // Page size 10, so successive nextPage calls give offsets 0, 10, 20 and so on.
        mPageInfo = new ListPageInfo<>(10);
        mParams = new HashMap<String, String>();
    }

    /**
     * Unlike queryNextPage, this does not check isLoading, so a refresh can be sent while another
     * request is still in flight.
     */
    public void queryFirstPage() {
        isLoading = true;
        mPageInfo.goHead();
        prepareFirstParams(mParams);
        sendRequest();

    }

    public void queryNextPage() {
        if (isLoadingData()) {
            return;
        }
        if (!hasMoreData()) {
            return;
        }
        isLoading = true;
        mPageInfo.nextPage();
        prepareNextParams(mParams);
        sendRequest();

    }

    /**
     * Marks the model as loading and rewinds to the first page without building parameters or
     * sending a request.
     */
    public void restoreState() {
        isLoading = true;
        mPageInfo.goHead();
    }

    public void clearLoadingState() {
        isLoading = false;
    }

    public void setHasMore(boolean has) {
        this.isHasMore = has;
    }

    /**
     * Returns this so that several appendParams calls can be chained.
     */
    public ListDataModel appendParams(String key, String value) {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        mParams.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public abstract void prepareFirstParams(Map<String, String> params);

    public abstract void prepareNextParams(Map<String, String> params);

    public boolean hasMoreData() {
        if (!isHasMore) {
            return false;
        } else {
            if (mPageInfo.isLastPage()) {
                noMoreDataEvent();
                return true;
            }
        }
        return false;
    }

    /**
     * A new request object is built on every call and replaces the previous one in mRequest;
     * caching is turned off, and the cache key comes from this model's toString.
     */
    public void sendRequest() {
        mRequest = new ISCacheAbleRequest<T>();
        mRequest.setCacheKey(toString());
        mRequest.setCacheAbleRequestHandler(mHandler);
        mRequest.setApiInfo(mApiInfo);
        mRequest.setDisableCache(true);
        if (mParams != null) {
            mRequest.getRequestData().addPostData(mParams);
        }
        mRequest.send();
    }

    public boolean isLoadingData() {
        if (isLoading) {
            return true;
        }
        return false;
    }

    public boolean isFirstPage() {
        return mPageInfo.isFirstPage();
    }

    /**
     * A paging value read back from the params ("s" and the like); missing or not a number gives 0.
     */
    public int getIntValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public void noMoreDataEvent() {
    }


    /**
     * Keeps the current page offset and the items gathered so far; the data list is not emptied by
     * goHead.
     */
    public static class ListPageInfo<T> {
        private int mTotal;
        private int mOffset;
        private int mPagerSize = 1;
        private List<T> mData;

        public ListPageInfo(int pageSize) {
            // A page size of zero would make nextPage leave the offset unchanged, so it is
            // rejected here.
            if (pageSize == 0) {
                throw new IllegalArgumentException();
            }
            mPagerSize = pageSize;
            mData = new ArrayList<T>();
        }

        public void updateData(List<T> data) {
            if (data != null) {
                mData.addAll(data);
            }
        }

        public void updateData(int total, List<T> data) {
            this.mTotal = total;
            if (data != null) {
                mData.addAll(data);

            }
        }

        public int getStart() {
            return mOffset;
        }


        public void goHead() {
            mOffset = 0;
        }

        public boolean isFirstPage() {
            return mOffset == 0;
        }

        /**
         * With 20 items stored and a total of 20 (or more items than the total), this returns
         * true; when no total was ever set it stays 0, so any list counts as the last page.
         */
        public boolean isLastPage() {
            if (mData == null) {
                return true;
            }
            return mData.size() >= mTotal;
        }

        public void nextPage() {
            mOffset += mPagerSize;
        }
    }
}
