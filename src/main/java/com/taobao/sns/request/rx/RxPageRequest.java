package com.taobao.sns.request.rx;

import com.taobao.sns.request.ApiInfo;

import java.util.Map;

/**
 * A paged RxMtopRequest. queryFirstPage has the subclass fill mParams for page one and sends;
 * queryNextPage does the same for the following page, unless a page is still loading or the last
 * answer said there is no more. The loading state ends when the answer is handed on (or when
 * clearLoadingState is called); isFirstPage tells, while the answer is handled, which kind of
 * page it was.
 */
public abstract class RxPageRequest<T> extends RxMtopRequest<T> {

    public boolean isFirstPage = true;
    private boolean isLoading = false;
    private boolean isHasMore = true;

    public RxPageRequest(ApiInfo apiInfo) {
        setApiInfo(apiInfo);
    }

    /**
     * Always sends, even while another page is loading.
     */
    public void queryFirstPage() {
        isLoading = true;
        isFirstPage = true;
        prepareFirstParams(mParams);
        sendRequest();
    }

    /**
     * Returns whether a request went out.
     */
    public boolean queryNextPage() {
        if (isLoading || !isHasMore) {
            return false;
        }
        isLoading = true;
        isFirstPage = false;
        prepareNextParams(mParams);
        sendRequest();
        return true;
    }

    protected abstract void prepareFirstParams(Map<String, String> params);

    protected abstract void prepareNextParams(Map<String, String> params);

    /**
     * Back to the first page and marked loading, without sending; queryNextPage stays blocked
     * until clearLoadingState.
     */
    public void restoreState() {
        isLoading = true;
        isFirstPage = true;
    }

    public void clearLoadingState() {
        isLoading = false;
    }

    @Override
    protected void onRequestFinish() {
        clearLoadingState();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * True while a first page is loading.
     */
    public boolean isRefreshing() {
        return isLoading && isFirstPage;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public void setHasMore(boolean hasMore) {
        isHasMore = hasMore;
    }

    public boolean isHasMore() {
        return isHasMore;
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
