package com.taobao.sns.app.topic.dao;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISCacheAbleRequest;

import in.srain.cube.request.CacheAbleRequestHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages through a list API of the social screens (topic, social home): the subclass fills the
 * paging params, each query sends them with an ISCacheAbleRequest to its handler. isLoading stays
 * true until clearLoadingState.
 */
public abstract class ListDataModel<T> {
    public ApiInfo mApiInfo;
    public Map<String, String> mParams = new HashMap<>();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    private CacheAbleRequestHandler mHandler;
    private boolean isFirstPage = true;
    private boolean isHasMore = false;

    public ListDataModel(ApiInfo apiInfo, CacheAbleRequestHandler requestHandler) {
        mApiInfo = apiInfo;
        mHandler = requestHandler;
    }

    protected abstract void prepareFirstParams(Map<String, String> outRequestParams);

    protected abstract void prepareNextParams(Map<String, String> outRequestParams);

    public void queryFirstPage() {
        isLoading = true;
        isFirstPage = true;
        prepareFirstParams(mParams);
        sendRequest();
    }

    public void queryNextPage() {
        if (isLoading || !isHasMore) {
            return;
        }
        isLoading = true;
        isFirstPage = false;
        prepareNextParams(mParams);
        sendRequest();
    }

    public void sendRequest() {
        ISCacheAbleRequest<T> request = new ISCacheAbleRequest<T>();
        request.setCacheAbleRequestHandler(mHandler);
        request.setApiInfo(mApiInfo);
        request.setDisableCache(true);
        request.getRequestData().addPostData(mParams);
        request.send();
    }

    public void clearLoadingState() {
        isLoading = false;
    }

    public boolean isLoadingData() {
        return isLoading;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public void setHasMore(boolean hasMore) {
        isHasMore = hasMore;
    }

    /**
     * A paging value read back from the params; missing or not a number gives 0.
     */
    public int getIntValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
