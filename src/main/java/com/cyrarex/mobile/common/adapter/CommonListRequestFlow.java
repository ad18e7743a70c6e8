/*
 * Drives paged list loading for one list type. Each request has the parser build the parameter map
 * and asks EtaoMtopConnector for data through a CacheMtopHandler that can answer from the cache
 * first. Results update the pager helper and the adapter, and the owner's Handler receives codes
 * for timeout, empty result, network start and refresh count. The flags pageFinsh, rechEnd and
 * cleared gate paging: nextPage runs only after an earlier page finished and before the end is
 * reached, and after a clear the next request resets the pager.
 */
package com.cyrarex.mobile.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.cache.CacheCenterModule;
import com.cyrarex.mobile.cache.CacheMtopHandler;
import com.cyrarex.mobile.cache.CacheRequestParam;
import com.cyrarex.mobile.cache.EtaoCacheResult;
import com.cyrarex.mobile.cache.util.CacheKeyUtil;
import com.cyrarex.mobile.common.connectorhelper.CommonListParser;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.feedstream.connectorhelper.FeedStreamParser;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Map;
import java.util.TreeMap;

/**
 * 通用滚动列表数据适配器，考虑到带缓存、翻页、时间刷新等包装 子类对每个独立的结果页，设置适配数据并对缓存进行包装
 */
public class CommonListRequestFlow {

    public static final int NF_TIMEOUT = -2;
    
    public static final int MSG_LOADFINSH = 10010;

    public static final int MSG_ADDITEM = 1;

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000. Used as the cache lifetime when the
     * parser says refresh is needed.
     */
    private static final int DURING_TIME = 5 * 60 * 1000;
    
    public static final int MSG_REFRESH_COUNT = 70000;

    /**
     * Keys left out when building the cache key and also handed to the cache request.
     */
    static String[] filterParams = {
            "isRefresh", "tag", "refresh", "src"
    };

    private String activityName;

    private CommonListAdapter tAdapter;

    /**
     * Starts false, so nextPage does nothing until a first request started through doStartRequest
     * completes.
     */
    private boolean pageFinsh = false;

    /**
     * Set once the pager reports all pages loaded; only the two clear methods reset it.
     */
    private boolean rechEnd = false;
    /**
     * Makes the next doStartRequest reset the pager state. Any display, finish or timeout sets it
     * back to false.
     */
    private boolean cleared = false;

    /**
     * Rebuilt by each getItemsSync. displayListView and doRequestCallBack read it, so they rely on
     * a request having been built first.
     */
    private TreeMap<String, String> paramMap = null;

    /** 记录和维护翻页状态 **/
    private CommonListPagerHelper webListHelper = null;

    private CommonListParamManager searchInputParam = null;

    private Handler listViewHandler = null;
    
    private MtopApiInfo apiInfo;

    private CommonListParser dataParser;
    /**
     * The pager helper is shared with the parameter manager so the paging offsets follow the
     * current page. apiInfo's parser must be a CommonListParser or the cast fails.
     */
    public CommonListRequestFlow(final int type,
                                      final Context context,
                                      final Handler handler,
                                      final TreeMap<String, String> params) {
        this.tAdapter = ListAdapterFactory.createAdapter(type, context, handler);

        webListHelper = new CommonListPagerHelper();
        searchInputParam = new CommonListParamManager(webListHelper);
        apiInfo = ConnectorHelperFactory.createInstance(type, params);
        dataParser = (CommonListParser) apiInfo.getDataParser();
        listViewHandler = handler;
        searchInputParam.setParamSet(params);
    }

    /**
     * 基本的参数设置
     * 
     * @param data
     */
    public void setParam(final Map<String, String> data) {
        searchInputParam.setParamSet(data);
    }

    /**
     * 数据的总的结果条数
     * 
     * @return
     */
    public int getTotalResult() {
        return this.webListHelper.getTotalNum();
    }

    /**
     * 获取适配器对象
     * 
     * @return
     */
    public Object getListAdapter() {
        return this.tAdapter;
    }

    /**
     * 退出时调
     */
    public void destroy() {
        // After this, results that arrive are still processed, but they are not passed to any
        // adapter.
        tAdapter = null;
    }

    /**
     * 执行数据加载动作
     */
    public void doStartRequest(boolean isRefresh, boolean cacheOnly) {
        // The pager is reset only when a clear preceded this request.
        if (cleared) {
            webListHelper.clearState();
        }
        getItemsSync(isRefresh, cacheOnly);
    }

    public void doStartRequest() {
        doStartRequest(false, false);
    }
    
    public void doStartRequestCacheOnly() {
        doStartRequest(false, true);
    }

    /**
     * An error marks the page finished so nextPage can try again, and it notifies the handler with
     * NF_TIMEOUT.
     */
    private void timeOut() {
        cleared = false;
        pageFinsh = true;
        if (listViewHandler != null) {
            final Message msg = new Message();
            msg.what = NF_TIMEOUT;
            listViewHandler.sendMessage(msg);
        }
    }

    /**
     * Pages after the first also report a "Scroll" event. A non-empty page goes to the adapter and
     * advances the current page.
     */
    private void displayListView(final ListResultDO result) {
        cleared = false;
        // 解析完成后把数据存入适配器
        if (webListHelper.getCurrentPage() > 1) {
            TBS.Adv.ctrlClicked(CT.Button, "Scroll");
        }
        // For an empty page, the handler receives what -40000 with the request's tag parameter as
        // obj.
        if (result.getItemList() == null || result.getItemList().size() == 0) {
            final Message msg = Message.obtain();
            if (webListHelper.getCurrentPage() > 1) {
                msg.what = -41000;
            }
            msg.obj = paramMap.get("tag");
            msg.what = -40000;
            listViewHandler.sendMessage(msg);
        } else if (this.tAdapter != null) {
            this.tAdapter.addItems(result);
            webListHelper.addCurrentPage();
        }
    }

    /**
     * The adapter always posts its page-finished message. If the pager reports the last page was
     * reached, it also posts the load-finished message and sets rechEnd.
     */
    private void pageFinish() {
        cleared = false;
        pageFinsh = true;
        // 调用adapter的刷新事件
        if (tAdapter != null) {
            tAdapter.pageFinsh();
        }

        // 判断是否翻页完毕，如果是则通知Adapter
        if (webListHelper.isfinshed()) {
            // 通知滚动翻页动作终止
            if (tAdapter != null) {
                tAdapter.loadFinsh();
            }
            rechEnd = true;
        }
    }

    private void doRequestCallBack(ListResultDO result) {
        doRequestCallBack(result, false);
    }
    
    /**
     * Times are recorded only for network results, keyed by activityName, which is assigned only
     * when the parser is a FeedStreamParser. Feed streams also record the server update time.
     */
    private void doRequestCallBack(ListResultDO result, boolean isCached) {
        // 时间处理
        if (!isCached) {
            if (dataParser instanceof FeedStreamParser) {
                CommonListUpdateTimeManager.setValue(activityName,
                        result.getUpdateTime(), CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
            }
            CommonListUpdateTimeManager.setValue(activityName, result.getRefreshTime(),
                    CommonListUpdateTimeManager.UpdateType.UPDATE_REFRESH_TIME);
        }

        // An empty page after the first is dropped: nothing is shown, pageFinsh stays false, and
        // no refresh-count message is sent.
        ListResultDO adapterResult = null;
        // 如果返回的条数0，且为翻页操作，不做刷新
        if ((webListHelper.getCurrentPage() > 1) && result.getCurSize() == 0) {
            EtaoLog.e("etao", String
                    .format("WebDummyAdapter, getItemsSync() No new data return!"));
            result = null;
        } else {
            webListHelper.setTotalNum(result.getTotalCount());
            adapterResult = result;
        }

        // A request whose "refresh" parameter is "true" forces the refresh flag, so the adapter
        // clears its rows before adding the new ones.
        if (adapterResult != null) {
            if ("true".equals(paramMap.get("refresh"))) {
                result.setRefresh(true);
            }
            displayListView(result);
            pageFinish();
        }
        // 发送消息设置红点小数字
        if (result != null) {
            if (result instanceof ListResultDO) {
                // The refresh count is sent as MSG_REFRESH_COUNT only for refresh results with a
                // positive update count.
                if (result.isRefresh()) {
                    if (result.getUpdateCount() > 0) {
                        Message reFreshMsg = Message.obtain();
                        reFreshMsg.what = CommonListRequestFlow.MSG_REFRESH_COUNT;
                        reFreshMsg.obj = result.getUpdateCount();
                        if (listViewHandler != null) {
                            listViewHandler.sendMessage(reFreshMsg);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sent when an expired cache entry was shown and the caller did not ask for cache only.
     */
    public void notifyNetWorkStart() {
        Message msg = Message.obtain();
        msg.what = 4444444;
        listViewHandler.sendMessage(msg);
    }

    /**
     * The parser builds the parameter map from the stored parameters and the refresh flag,
     * including the paging values.
     */
    private void getItemsSync(final boolean isRefresh, final boolean cacheOnly) {
        paramMap = dataParser.buildMap(this.searchInputParam, isRefresh);

        if( dataParser instanceof FeedStreamParser){
           activityName = FeedStreamParser.class.getSimpleName() + paramMap.get("tag"); 
        }
        if (EtaoLog.isPrintLog) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
            EtaoLog.d("CommonListRequestFlow", sb.toString());
        }
        
        CacheRequestParam requestParam = new CacheRequestParam();
        // Only APIs whose name starts with FEED_STREAM_LIST are written back to the cache.
        if (!apiInfo.name().startsWith("FEED_STREAM_LIST")) {
            requestParam.setNeedStore(false);
        }
        requestParam.setFilterParams(filterParams);
        requestParam.setRefresh(isRefresh);
        // A cache lifetime of 0 is used when the parser says no refresh is needed; otherwise the
        // lifetime is five minutes.
        if (!CommonListParser.isNeedRefresh(paramMap)) {
            requestParam.setDuringTime(0);
        } else {
            requestParam.setDuringTime(DURING_TIME);
        }
        
        // Built from the parameters without filterParams, so those keys do not split the cache.
        final String cacheKey = CacheKeyUtil.buildCacheKey(paramMap, filterParams, apiInfo);
        final CacheCenterModule cacheModule = new CacheCenterModule();
        
        final EtaoMtopConnector connector = new EtaoMtopConnector(apiInfo);
        connector.asyncRequest(paramMap, new CacheMtopHandler() {
            // Holds the list from whichever of readCache or onSuccessInUIForCache assigned it
            // last. writeCache stores this field and takes only the timestamp from its own
            // argument.
            ListResultDO listResultDO = null;
            @Override
            public boolean readCache() {
                // A refresh skips the cache read entirely.
                if (isRefresh) {
                    return false;
                }
                EtaoCacheResult readCacheResult = cacheModule.requestCacheData(cacheKey, requestParam.getDuringTime());
                EtaoLog.d("readCache:cacheKey", cacheKey);
                
                if (readCacheResult == null) {
                    EtaoLog.d("readCache:read", "false");
                    return false;
                } else {
                    EtaoLog.d("readCache:read", "true");
                    if (readCacheResult.getObj() == null) {
                        return false;
                    }
                    listResultDO = (ListResultDO) readCacheResult.getObj();
                    if (listResultDO == null
                            || listResultDO.getItemList() == null
                            || listResultDO.getItemList().size() == 0) {
                        return false;
                    } else {
                        // Both expired and fresh entries are shown as cached results and return
                        // true. An expired entry also sends the network-start message unless
                        // cacheOnly was requested.
                        if (readCacheResult.isExpire()) {
                            doRequestCallBack(listResultDO, true);
                            if (!cacheOnly) {
                                notifyNetWorkStart();
                            }
                            return true;
                        } else {
                            doRequestCallBack(listResultDO, true);
                            return true;
                        }
                    }
                }
            }

            @Override
            public void writeCache(EtaoMtopResult result) {
                if (requestParam.isNeedStore()) {
                    // The response timestamp is folded into the key, and only non-empty lists are
                    // stored.
                    final String timeStamp = ((ListResultDO)result.getData()).getTimeStamp();
                    String rebuildCacheKey = CacheKeyUtil.rebuildKey(timeStamp, cacheKey);
                    EtaoLog.d("readCache:cacheKey--", rebuildCacheKey);
                    EtaoLog.d("readCache:write", "true");
                    // Zeroing the count means a list later read back from the cache never triggers
                    // the refresh-count message.
                    listResultDO.setUpdateCount(0);
                    if (listResultDO.getItemList() != null && listResultDO.getItemList().size() > 0) {
                        cacheModule.writeToCache(rebuildCacheKey, listResultDO);
                    }                    
                }               
            }

            @Override
            public void onSuccessInUIForCache(EtaoMtopResult result) {
                // Network data goes through the non-cached path, which also records update times.
                listResultDO = (ListResultDO)result.getData();
                doRequestCallBack(listResultDO);
            }

            @Override
            public void onErrorInUI(EtaoMtopResult result) {
                timeOut();
            }
        });
    }

    /**
     * 滚动翻页到下一页
     */
    public void nextPage() {
        EtaoLog.i("etao", String
                .format("WebDummyAdapter, nexPage() rechEnd=%b, pageFinish=%b", rechEnd, pageFinsh));
        // 如果未加载结束，并且上次翻页动作结束后，执行新的翻页动作
        if (rechEnd == false && pageFinsh == true) {
            pageFinsh = false;
            doStartRequest();
        }
    }

    /**
     * Empties the adapter and resets the flags. pageFinsh becomes false, so the next load must
     * start with doStartRequest rather than nextPage.
     */
    public void clearSearchResultData() {
        cleared = true;
        pageFinsh = false;
        // 清空适配器中的数据和界面
        if (tAdapter != null) {
            tAdapter.clear();
        }
        // 结束中断翻页
        rechEnd = false;
    }

    /**
     * Same flag reset as clearSearchResultData, but the adapter keeps its rows on screen.
     */
    public void clearSeachResultDataNotClearScreen() {
        cleared = true;
        pageFinsh = false;
        // 结束中断翻页
        rechEnd = false;
    }

    public boolean getRechEnd() {
        return rechEnd;
    }

    /**
     * The value is picked up by the parser on the next request.
     */
    public void addDataParam(final String propertyName, final String value) {
        searchInputParam.addParam(propertyName, value);
    }

    /** **************************重写父类方法********************************* */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public CommonListParser getDataParser() {
        return dataParser;
    }

}
