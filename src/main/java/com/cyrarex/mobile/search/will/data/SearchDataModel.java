/*
 * Holds the state of one search session as a process-wide singleton: the query built from the
 * launching Intent, paging, the latest result and its filter object, plus weakly held listeners.
 * initQueryFromIntent must run before queryFirstPage or queryNextPage, since both build request
 * parameters from the stored query. Each query passes a one-at-a-time loading guard, serialises
 * query, filter and paging data into a single JSON params entry and sends it asynchronously.
 * SearchresultHandler then clears the guard, stores the result, rebuilds the filter object from
 * it, feeds the page info and tells event listeners whether a first page or more data arrived.
 */
package com.cyrarex.mobile.search.will.data;

import android.content.Intent;
import android.os.Bundle;

import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.srp.util.QueryWordChangedListener;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.will.listmode.ListModeChangeHandler;
import com.cyrarex.mobile.search.will.listmode.ListViewMode;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener;
import com.cyrarex.mobile.search.will.request.SearchQuery;
import com.taobao.tao.TaoApplication;
import com.ut.device.UTDevice;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.views.list.ListPageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchDataModel {

    public static final String VERSION = "1.0";

    private static SearchDataModel sInstance;

    private static final String KEY_WPARTNER = "wpartner";

    private static final String KEY_AQ_TAGS = "tags";

    public String searchRecomTbs = "";

    private String mWpartner = "";
    private HashMap<String, String> mAQTags = null;

    private SearchQuery mSearchQuery;

    private SearchResult mSearchResult;

    /**
     * Page size handed to mPage once at field initialisation; changing this field later does not
     * resize the page.
     */
    private int mNumPerPage = 36;

    /**
     * Offset of the most recently requested page, copied from mPage in queryNextPage and
     * getQueryMap; only read by getStart().
     */
    private int mStart = 0;

    private SearchFilterDo searchFilterDo;

    /**
     * Lets only one search request run at a time; set by tryEnterLoading and cleared by both
     * handler callbacks.
     */
    private boolean mIsLoading = false;

    private ListPageInfo<SearchListItem> mPage = new ListPageInfo<SearchListItem>(
            mNumPerPage);

    private WeakReference<ListModeChangeHandler> mListModeChangeHandlerWeakRef;

    private ListViewMode mCurrentListViewMode = ListViewMode.undefined;

    private EtaoMtopConnector mMtopConnector;

    /**
     * Keyed by each listener's toString(), so two listeners whose toString() values match replace
     * each other; entries whose referent was collected are removed during dispatch.
     */
    private Map<String, WeakReference<SearchDataEventListener>> mSearchDataEventListenerList;

    private List<WeakReference<QueryWordChangedListener>> mQueryWordChangedListenerList;

    /**
     * Lazily creates the single instance on first call; every later call returns that same object.
     */
    public static SearchDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new SearchDataModel();
        }
        return sInstance;
    }

    private SearchDataModel() {
        mMtopConnector = new EtaoMtopConnector(MtopApiInfo.SEARCH_RESULT);
        mSearchDataEventListenerList = new HashMap<String, WeakReference<SearchDataEventListener>>();
        mQueryWordChangedListenerList = new ArrayList<WeakReference<QueryWordChangedListener>>();
    }

    /**
     * 填充基础信息
     * @param data
     * @return
     */
    public static Map<String, String> buildMTopData(Map<String, String> data) {
        // Delegates with the interface code "0101", the same value getQueryMap writes inline.
        return buildMTopData(data, "0101");
    }

    /**
     * @param data data to send
     * @param etao_mtop_inf_code interface code
     * @return 封装过的 mtop 请求参数
     */
    public static Map<String, String> buildMTopData(Map<String, String> data,
            String etao_mtop_inf_code) {
        // Adds the platform tag, the interface code and the device id to the caller's map in
        // place, then wraps the whole map as one JSON string under the only key "params"; e.g.
        // {q=x} becomes a map whose single params entry is a JSON object holding q plus the three
        // added keys.
        data.put("yhsrc", "android");
        data.put("etao_mtop_inf_code", etao_mtop_inf_code);
        data.put("utdid", UTDevice.getUtdid(TaoApplication.context));
        Map<String, String> params = new HashMap<String, String>();
        params.put("params", new JSONObject(data).toString());
        return params;

    }

    /**
     * Sends a one-off request to a different API with the data wrapped by buildMTopData; it does
     * not touch the singleton's paging, loading flag or listeners.
     */
    public static void rawQuery(HashMap<String, String> requestData,
            final RequestJsonHandler handler) {
        new ETaoMTopSimpleRequest<JsonData>(new RequestDefaultHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (handler != null) {
                    handler.onRequestFinish(jsonData);
                }
            }

            @Override
            public JsonData processOriginData(JsonData jsonData) {
                // The payload arrives as a JSON string inside data.result, so it is parsed a
                // second time before reaching the caller's handler.
                String resultString = jsonData.optJson("data").optString("result");
                JsonData result = JsonData.create(resultString);
                return result;
            }
        }).setApiInfo(MtopApiInfo.WANKE_API_FOR_SEARCH)
                .setData(buildMTopData(requestData, "0101")).send();
    }

    public void initQueryFromIntent(Intent intent) {
        mSearchQuery = SearchQuery.fromIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle.containsKey(KEY_WPARTNER)) {
            mWpartner = bundle.getString(KEY_WPARTNER);
        }
        // The tags extra is a JSON array; each element maps its name to the aq value inside its q
        // object, e.g. [{"name":"red","q":{"aq":"c1"}}] gives {red=c1}. Without the extra the map
        // is set to null so tags from an earlier search do not carry over.
        if (bundle.containsKey(KEY_AQ_TAGS)) {
            mAQTags = new HashMap<String, String>();
            List<JsonData> tags = JsonData.create(bundle.getString(KEY_AQ_TAGS)).toArrayList();
            for (int i = 0; i < tags.size(); i++) {
                JsonData item = tags.get(i);
                mAQTags.put(item.optString("name"), item.optJson("q").optString("aq"));
            }
        } else {
            mAQTags = null;
        }
        if(bundle.containsKey("searchRecomTbs")) {
            searchRecomTbs = bundle.getString("searchRecomTbs");
        }
        // A search_action pair is appended on every call, defaulting to initiative; because
        // searchRecomTbs is only replaced when the extra is present, a second call without it
        // appends another pair to the old value.
        if(bundle.containsKey("search_action")) {
            searchRecomTbs += ",search_action=" + bundle.getString("search_action");
        } else {
            searchRecomTbs += ",search_action=" + "initiative";
        }
    }

    /**
     * Null is ignored; adding the same listener twice keeps both references, so it would be
     * notified twice.
     */
    public void addQueryWordChangeListeners(QueryWordChangedListener listener) {
        if (listener != null) {
            mQueryWordChangedListenerList.add(new WeakReference<QueryWordChangedListener>(listener));
        }
    }

    public void destroyQueryWordChangeListeners() {
        mQueryWordChangedListenerList.clear();
    }

    /**
     * Held weakly, so changeListViewMode does nothing once the handler has been collected.
     */
    public void setListViewModeChangeHandler(ListModeChangeHandler handler) {
        this.mListModeChangeHandlerWeakRef = new WeakReference<ListModeChangeHandler>(handler);
    }

    public void addSearchDataEventListener(SearchDataEventListener listener) {
        if (listener != null) {
            mSearchDataEventListenerList.put(listener.toString(),
                    new WeakReference<SearchDataEventListener>(listener));
        }
    }

    public void removeSearchDataEventListener(SearchDataEventListener listener) {
        if (listener != null) {
            mSearchDataEventListenerList.remove(listener.toString());
        }
    }

    public SearchQuery getSearchQuery() {
        return mSearchQuery;
    }

    public SearchFilterDo getSearchFilterDo() {
        return searchFilterDo;
    }

    public SearchResult getSearchResult() {
        return mSearchResult;
    }

    public String getWpartner() {
        return mWpartner;
    }

    public HashMap<String, String> getAQTags() {
        return mAQTags;
    }

    /**
     * Does nothing while another request is in flight. Moves paging back to the head, tells
     * query-word listeners the tip word, then sends the request, so those listeners hear about the
     * word before any response.
     */
    public void queryFirstPage() {
        if (tryEnterLoading()) {
            mPage.goToHead();

            notifyQueryWordChanged(mSearchQuery.getSearchTipWord());

            Map<String, String> params = getQueryMap();
            mMtopConnector.asyncRequest(params, new SearchresultHandler());
        }

    }

    /**
     * Checks hasMore first, so a finished list never sets the loading flag. mPage is advanced
     * before the map is built so the s parameter carries the new offset; it then records a scroll
     * and fires onLoadingData to event listeners.
     */
    public void queryNextPage() {
        if (mPage.hasMore() && tryEnterLoading()) {
            mPage.nextPage();
            mStart = mPage.getStart();
            Map<String, String> params = getQueryMap();
            mMtopConnector.asyncRequest(params, new SearchresultHandler());

            // 用户行为监控
            SearchUserTrack.searchResultScroll();

            notifyLoadingSeachData();
        }

    }
    /**
     * Test-and-set on the guard; once it returns true, only a handler callback clears the flag
     * again.
     */
    private boolean tryEnterLoading() {
        if (mIsLoading) {
            return false;
        } else {
            mIsLoading = true;
            return true;
        }
    }

    /**
     * Builds the request payload from base fields, the query's map with any user-changed filter
     * values on top, and s and n taken as the current offset and page size from mPage.
     */
    private Map<String, String> getQueryMap() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("mapiVersion", TaoApplication.version);
        data.put("renderType", "mapi");
        if (mStart == 0) {
        }
        HashMap<String, String> queryData = mSearchQuery.getQueryDataMap();

        if (searchFilterDo != null && searchFilterDo.isChanged()) {
            Map<String, String> filterData = searchFilterDo.getChangedFilterQueryMap();
            EtaoLog.d("search_data", String.format("filter change---> %s", filterData));
            // Filter values overwrite same-named query keys; since mSearchQuery.update(queryData)
            // follows, the merged values are stored in the query and repeat on later pages even
            // after searchFilterDo is replaced.
            queryData.putAll(filterData);
        }
        data.put("s", String.valueOf(mPage.getStart()));
        data.put("n", String.valueOf(mPage.getNumPerPage()));
        mStart = mPage.getStart();
        data.putAll(queryData);
        EtaoLog.d("search_data", String.format("data %s", data));
        mSearchQuery.update(queryData);
        // Adds the same three fields and the same JSON wrapping as buildMTopData, written inline
        // here.
        data.put("yhsrc", "android");
        data.put("etao_mtop_inf_code", "0101");
        data.put("utdid", UTDevice.getUtdid(TaoApplication.context));
        Map<String, String> params = new HashMap<String, String>();
        params.put("params", new JSONObject(data).toString());
        return params;

    }

    private class SearchresultHandler extends EtaoMtopStandardHandler {

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {
            SearchResult result = (SearchResult) mtopResult.getData();
            // The guard is cleared before the null check, so a null result still allows the next
            // request.
            mIsLoading = false;
            if (result != null) {
                // Every successful page replaces the filter object, so filter selections are read
                // from the newest result.
                searchFilterDo = new SearchFilterDo(result);
                mSearchResult = result;
                mPage.updateListInfo(result.getItemList(), result.getTotalCount());

                // Offset 0 marks the first page, which picks the first_page_loaded event; any
                // later offset sends more_data_loade.
                if (mPage.getStart() == 0) {
                    sendSearchDataEvent(SearchDataEventListener.SearchDataEventName.first_page_loaded, result);

                } else {
                    sendSearchDataEvent(SearchDataEventListener.SearchDataEventName.more_data_loade, result);
                }
            }

        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            // Only releases the guard so a new query can be sent; no event reaches listeners.
            mIsLoading = false;
        }

    }

    /**
     * Skips references whose listener was collected but, unlike the two event dispatchers, leaves
     * them in the list.
     */
    private void notifyQueryWordChanged(String q) {
        if (mQueryWordChangedListenerList != null) {
            for (WeakReference<QueryWordChangedListener> listener : mQueryWordChangedListenerList) {
                QueryWordChangedListener queryWordChangedListener = listener.get();
                if (queryWordChangedListener != null) {
                    queryWordChangedListener.onQueryChanged(q);
                }
            }
        }
    }

    private void notifyLoadingSeachData() {

        // Uses an explicit iterator so collected listeners can be removed while looping without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<String, WeakReference<SearchDataEventListener>>> i = mSearchDataEventListenerList
                .entrySet().iterator(); i.hasNext();) {
            WeakReference<SearchDataEventListener> element = i.next().getValue();
            SearchDataEventListener listener = element.get();
            if (listener == null) {
                i.remove();
            } else {
                listener.onLoadingData();
            }
        }
    }

    private void sendSearchDataEvent(SearchDataEventListener.SearchDataEventName eventName, SearchResult searchResult) {

        for (Iterator<Map.Entry<String, WeakReference<SearchDataEventListener>>> i = mSearchDataEventListenerList
                .entrySet().iterator(); i.hasNext();) {
            WeakReference<SearchDataEventListener> element = i.next().getValue();
            SearchDataEventListener listener = element.get();
            if (listener == null) {
                i.remove();
            } else {
                listener.onSearchDataEvent(eventName, searchResult);
            }
        }
    }

    public ArrayList<SearchListItem> getResultItemList() {
        return (ArrayList<SearchListItem>) mPage.getDataList();
    }

    public boolean hasMore() {
        return mPage.hasMore();
    }

    /**
     * When the handler is gone neither the view nor the query changes; otherwise the mode's enum
     * name is stored in the query as its show style.
     */
    public void changeListViewMode(ListViewMode listViewMode) {
        if (mListModeChangeHandlerWeakRef != null && mListModeChangeHandlerWeakRef.get() != null) {
            mListModeChangeHandlerWeakRef.get().onListViewModeChange(listViewMode);
            mSearchQuery.setShowStyle(listViewMode.name());
        }
    }

    public int getStart() {
        return mStart;
    }

}
