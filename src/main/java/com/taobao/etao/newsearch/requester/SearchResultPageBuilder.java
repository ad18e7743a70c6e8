/*
 * Builds the first-page request for the search result screen and hands the answer to the search
 * presenter. The constructor passes the presenter's data manager to the base requester and keeps
 * the presenter itself. getApisInfo names the query API. buildParams reads the keyword from the
 * presenter and every filter setting from the SearchFilterStatusManager singleton. getUltronResult
 * sends a success to the presenter's buildPage as a JSON string, and on failure shows the engine's
 * error view itself. Each method first checks the static $ipChange hook and forwards to it when
 * set.
 */
package com.taobao.etao.newsearch.requester;

import telnenor.com.unwbase.net.ApiInfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.mvpframework.requester.PageCreateRequester;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;
import com.taobao.etao.newsearch.presenter.SearchResultPresenter;

public class SearchResultPageBuilder extends PageCreateRequester {
    /**
     * While this stays null, every method runs its own body. Once it holds an IpChange, each
     * method calls ipc$dispatch instead, passing its name and descriptor, the instance and its
     * arguments, and returns whatever that call gives back.
     */
    public static transient volatile IpChange $ipChange;

    public SearchResultPageBuilder(SearchResultPresenter searchResultPresenter) {
        super(searchResultPresenter.getDataManager());
        this.searchResultPresenter = searchResultPresenter;
    }

    /**
     * Set once in the constructor. buildParams reads the search keyword from it, and
     * getUltronResult reports back to it.
     */
    public SearchResultPresenter searchResultPresenter;

    @Override
    public ApiInfo getApisInfo() {
        IpChange ipChange = $ipChange;
        // Names the query API at version "1.0". A new ApiInfo is built on each call.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ApiInfo("mtop.etao.search.ultron.query", "1.0", false, false) : (ApiInfo) ipChange.ipc$dispatch("getApisInfo.()Lalimama/com/unwbase/net/ApiInfo;", new Object[]{this});
    }

    @Override
    public void buildParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Parameters are appended in a fixed order, and page is always "1". searchType maps
            // the tab status "all" to "0", and any other value, null included, to "1".
            this.appendParam("q", this.searchResultPresenter.getSearchKeyWord());
            this.appendParam("page", "1");
            this.appendParam("searchType", TextUtils.equals(SearchFilterStatusManager.getInstance().getCurrentTabStatus(), "all") ? "0" : "1");
            // sort is sent as stored in the filter map, with no empty check, unlike the optional
            // keys below.
            this.appendParam("sort", SearchFilterStatusManager.getInstance().getRequestFilterKey().get("sort"));
            // benifitType is "2" only when the stored filter value equals "1". Any other value, or
            // no value at all, sends "0".
            this.appendParam("benifitType", TextUtils.equals(SearchFilterStatusManager.getInstance().getRequestFilterKey().get("benifitType"), "1") ? "2" : "0");
            // From here on, each optional filter is sent only when TextUtils.isEmpty is false. A
            // null or "" value leaves the key out of the request rather than sending it blank.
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
            // needPersonalized is always sent, as the string "true" or "false".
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
            if (success) {
                // Only the success branch serializes jsonObject, so the failure branch never
                // touches it.
                this.searchResultPresenter.buildPage(success, jsonObject.toJSONString());
            } else {
                // On failure the presenter's buildPage is not called. The engine shows its error
                // view with a poor-network message and a refresh label.
                this.searchResultPresenter.getViewManager().getDxcEngine().showErrorView("亲,您的网络信号不太好喔～～", "刷新");
            }
        } else {
            ipChange.ipc$dispatch("getUltronResult.(ZLcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, new Boolean(success), jsonObject});
        }
    }

    // Instant-reload hook for super calls; this class exposes none.
    public static Object ipc$super(SearchResultPageBuilder builder, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/etao/newsearch/requester/SearchResultPageBuilder"));
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught Throwable unchanged, so the InstantReloadException
            // reaches the caller as itself. The throw keyword only satisfies the compiler, because
            // rethrow$ never returns.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime. Any Throwable, checked or not, therefore leaves the call
     * site without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
