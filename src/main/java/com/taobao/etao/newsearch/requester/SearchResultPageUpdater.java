/*
 * Requests search results for an update of the result page and passes every answer to the
 * presenter's updatePage. It uses the same API name, version and parameter rules as the first-page
 * builder. The constructor passes the presenter's data manager to the base requester and keeps the
 * presenter for the keyword and the callback. Filter values come from the
 * SearchFilterStatusManager singleton, read when buildParams runs. Every method forwards to the
 * static $ipChange hook when it holds an IpChange.
 */
package com.taobao.etao.newsearch.requester;

import telnenor.com.unwbase.net.ApiInfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.mvpframework.requester.PageUpdateRequester;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;
import com.taobao.etao.newsearch.presenter.SearchResultPresenter;

public class SearchResultPageUpdater extends PageUpdateRequester {
    /**
     * Null means each method runs its own body. When set, each method is routed through
     * ipc$dispatch with its signature string and arguments.
     */
    public static transient volatile IpChange $ipChange;


    public SearchResultPageUpdater(SearchResultPresenter searchResultPresenter) {
        super(searchResultPresenter.getDataManager());
        this.searchResultPresenter = searchResultPresenter;
    }

    /**
     * Assigned in the constructor. It supplies the keyword and receives updatePage.
     */
    public SearchResultPresenter searchResultPresenter;

    @Override
    public ApiInfo getApisInfo() {
        IpChange ipChange = $ipChange;
        // Returns a fresh ApiInfo for the query API, version "1.0".
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ApiInfo("mtop.etao.search.ultron.query", "1.0", false, false) : (ApiInfo) ipChange.ipc$dispatch("getApisInfo.()Lalimama/com/unwbase/net/ApiInfo;", new Object[]{this});
    }

    @Override
    public void buildParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The keyword is read from the presenter on each build, so it reflects its state at
            // send time. page is fixed at "1".
            this.appendParam("q", this.searchResultPresenter.getSearchKeyWord());
            this.appendParam("page", "1");
            // A tab status of exactly "all" sends searchType "0". Anything else, null included,
            // sends "1".
            this.appendParam("searchType", TextUtils.equals(SearchFilterStatusManager.getInstance().getCurrentTabStatus(), "all") ? "0" : "1");
            this.appendParam("sort", SearchFilterStatusManager.getInstance().getRequestFilterKey().get("sort"));
            // Only a stored benifitType of "1" becomes "2". All other cases send "0". sort, just
            // above, is passed on with no empty check.
            this.appendParam("benifitType", TextUtils.equals(SearchFilterStatusManager.getInstance().getRequestFilterKey().get("benifitType"), "1") ? "2" : "0");
            // saleType, minPrice, maxPrice, navigator and serviceList are each appended only when
            // non-empty. A null or "" value omits the key entirely.
            if (!TextUtils.isEmpty((CharSequence) SearchFilterStatusManager.getInstance().getRequestFilterKey().get("saleType"))) {
                this.appendParam("saleType", SearchFilterStatusManager.getInstance().getRequestFilterKey().get("saleType"));
            }
            if (!TextUtils.isEmpty(SearchFilterStatusManager.getInstance().getMinPrice())) {
                this.appendParam("minPrice", SearchFilterStatusManager.getInstance().getMinPrice());
            }
            if (!TextUtils.isEmpty(SearchFilterStatusManager.getInstance().getMaxPrice())) {
                this.appendParam("maxPrice", SearchFilterStatusManager.getInstance().getMaxPrice());
            }
            if (!TextUtils.isEmpty(SearchFilterStatusManager.getInstance().getNavigatorParams())) {
                this.appendParam("navigator", SearchFilterStatusManager.getInstance().getNavigatorParams());
            }
            if (!TextUtils.isEmpty(SearchFilterStatusManager.getInstance().getServiceParams())) {
                this.appendParam("serviceList", SearchFilterStatusManager.getInstance().getServiceParams());
            }
            // needPersonalized is present in every request, as "true" or "false".
            if (SearchFilterStatusManager.getInstance().getPersonalized()) {
                this.appendParam("needPersonalized", "true");
            } else {
                this.appendParam("needPersonalized", "false");
            }
            this.appendParam("searchPattern", SearchFilterStatusManager.getInstance().getSearchPattern());
            return;
        }
        ipChange.ipc$dispatch("buildParams.()V", new Object[]{this});
    }

    @Override
    public void getUltronResult(boolean success, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike the first-page builder, both outcomes go to the presenter. The success flag
            // is passed along, and the JSON is serialized in either case.
            searchResultPresenter.updatePage(success, jsonObject.toJSONString());
        } else {
            ipChange.ipc$dispatch("getUltronResult.(ZLcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, new Boolean(success), jsonObject});
        }
    }

    // Instant-reload hook for super calls; this class exposes none.
    public static Object ipc$super(SearchResultPageUpdater updater, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/etao/newsearch/requester/SearchResultPageUpdater"));
        } catch (Throwable undeclared$) {
            // The InstantReloadException is rethrown unchanged through rethrow$. The caller sees
            // it directly.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument through an erased cast, so checked throwables pass without a throws
     * clause. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
