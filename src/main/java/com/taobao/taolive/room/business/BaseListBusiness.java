/*
 * Pages a list fetched over the network, keeps the items in mDataList and reports each page
 * through a PageListener. loadMore, forceLoadMore, reload and forceReload each start a RequestTask
 * on an AsyncTask. The task's background step tries a cache response from the subclass, then the
 * network, then a default response from the subclass. Its main-thread step merges the items, asks
 * onJudgeEnd whether paging is over, and otherwise calls onLoadMore so the subclass can advance
 * the request. The entry points and the task share mIsReload and mIsEnd, and setRequest must be
 * called first because a null request makes every load return early.
 */
package com.taobao.taolive.room.business;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply responseConvert, onExtractList, onJudgeEnd, onReload and onLoadMore,
 * while the cache and default hooks return null unless overridden.
 */
public abstract class BaseListBusiness<RequestClass extends INetDataObject, ResponseClass extends NetBaseOutDo, ItemClass extends INetDataObject> implements Parcelable {
    public RequestClass mListRequest;
    /**
     * Set to true when a task finishes, whether it succeeded or failed.
     */
    public boolean mHasRequest = false;
    /**
     * Set from onJudgeEnd after each successful page; while true, loadMore and forceLoadMore do
     * nothing, and only reload and forceReload clear it.
     */
    public boolean mIsEnd = false;
    /**
     * Read by onPostExecute only when the task ends, so it reflects the last entry point called,
     * not the one that started the running task.
     */
    public boolean mIsReload = false;
    public ArrayList<ItemClass> mDataList = new ArrayList<>();
    public RequestTask mRequestTask;
    public PageListener mPageListener;
    /**
     * Written on the background thread, and only after a cache miss, so a cache hit leaves the
     * previous value in place.
     */
    public NetResponse mCurResponse;

    public interface PageListener {
        public void OnPageReceived(int count, NetBaseOutDo out);

        void OnPageReload(NetBaseOutDo out);

        void OnPageForceReload();

        void OnPageError(String msg);

        void OnPageEnd();
    }

    public ArrayList<ItemClass> getDataList() {
        return mDataList;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    public RequestClass getRequest() {
        return mListRequest;
    }

    public void setRequest(RequestClass req) {
        mListRequest = req;
    }

    public void loadMore() {
        mIsReload = false;

        if (mIsEnd || mListRequest == null) {
            return;
        }

        // A call made while a task is still running is dropped, not queued; no onLoadMore call is
        // needed here because onPostExecute already advanced the request after the previous page.
        if (mRequestTask == null || AsyncTask.Status.FINISHED == mRequestTask.getStatus()) {
            mRequestTask = new RequestTask();
            mRequestTask.execute();
        }
    }

    /**
     * Unlike loadMore, this cancels any running task and advances the request itself from the
     * caller's output before fetching.
     */
    public void forceLoadMore(NetBaseOutDo requestOutData) {
        mIsReload = false;

        if (mIsEnd || mListRequest == null) {
            return;
        }

        if (mRequestTask != null) {
            mRequestTask.cancel(true);
        }

        onLoadMore(mListRequest, (ResponseClass) requestOutData);
        mRequestTask = new RequestTask();
        mRequestTask.execute();
    }

    /**
     * Clears the items and fires OnPageForceReload before fetching, so the listener sees an empty
     * list at once; reload keeps the old items until the new page clears them in onPostExecute.
     */
    public void forceReload() {
        mIsEnd = false;
        mIsReload = true;

        if (mListRequest == null) {
            return;
        }

        if (mRequestTask != null) {
            mRequestTask.cancel(true);
        }

        mDataList.clear();

        if (mPageListener != null) {
            mPageListener.OnPageForceReload();
        }

        onReload(mListRequest);
        mRequestTask = new RequestTask();
        mRequestTask.execute();
    }

    /**
     * The flags are set even when the call is skipped, because the request is null or a task is
     * still running.
     */
    public void reload() {
        mIsReload = true;
        mIsEnd = false;

        if (mListRequest == null) {
            return;
        }

        if (mRequestTask == null || AsyncTask.Status.FINISHED == mRequestTask.getStatus()) {
            onReload(mListRequest);
            mRequestTask = new RequestTask();
            mRequestTask.execute();
        }
    }

    /**
    * 释放资源
    */
    public void destroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a task still in
        // flight neither refills mDataList nor calls the listener.
        if (mRequestTask != null) {
            mRequestTask.cancel(true);
        }

        // 应该销毁数据resource
        mDataList.clear();
        mPageListener = null;
        mListRequest = null;
    }

    /**
     * On success, data holds the converted ResponseClass; on failure, it holds the response's ret
     * code or null, which is handed to OnPageError as a String.
     */
    public class RetObj {
        public RetObj(boolean s, Object d) {
            success = s;
            data = d;
        }

        public boolean success;
        public Object data;
    }

    public class RequestTask extends AsyncTask<Void, Void, RetObj> {
        @Override
        public RetObj doInBackground(Void... params) {
            NetRequest request = null;
            NetResponse response;

            // 优先加载缓存数据
            response = onLoadFirstLocal(mListRequest);
            if (response != null) {
                RetObj obj = handleLocalResponse(response);
                if (obj != null) {
                    return obj;
                }
            }

            // build 网络request
            request = TLiveAdapter.getInstance().getNetworkAdapter().buildRequest(mListRequest);
            // With no built request the result is a failure with null data, so the listener gets
            // OnPageError(null).
            if (request == null) {
                return new RetObj(false, null);
            }

            // 设置业务码请求头
            Map<String, String> dHashMap = new HashMap<>();
            // Every request carries this fixed header, bizId and the application's TTID.
            dHashMap.put("x-m-biz-live-bizcode", "TAOBAO");
            request.setRequestHeaders(dHashMap);

            request.setBizId("47");

            request.setTtid(GardeLixAdapters.getApplicationAdapter().getTTID());

            response = TLiveAdapter.getInstance().getNetworkAdapter().request(request);
            mCurResponse = response;
            // On API success, a response that fails to parse is replaced by the parsed default
            // response.
            if (response != null && NetUtils.isApiSuccess(response)) {
                RetObj obj = handleResponse(response);
                if (obj == null) {
                    // 如果网络数据解析出错，读取默认数据
                    NetResponse defaultResponse = onLoadDefault();
                    obj = handleResponse(defaultResponse);
                }

                if (obj != null) { // 判断网络数据是否合理
                    List<ItemClass> listData = onExtractList((ResponseClass) obj.data);
                    // A parsed but empty page is swapped for the default only when the default
                    // parses too; otherwise the empty page still counts as success and onJudgeEnd
                    // decides whether paging ends.
                    if (listData == null || listData.size() <= 0) {
                        // 如果网络数据为空，读默认数据
                        NetResponse defaultResponse = onLoadDefault();
                        if (defaultResponse != null) {
                            RetObj defaultObj = handleResponse(defaultResponse);
                            if (defaultObj != null) {
                                return defaultObj;
                            }
                        }
                    }
                    return obj;
                }
            } else {
                if (response != null && NetUtils.isApiSuccess(response)) {
                    RetObj obj = handleResponse(response);
                    if (obj != null) {
                        return obj;
                    }
                } else {
                    // 读取默认数据
                    NetResponse defaultResponse = onLoadDefault();
                    if (defaultResponse != null) {
                        RetObj obj = handleResponse(defaultResponse);
                        if (obj != null) {
                            return obj;
                        }
                    }
                }
            }

            // For example, a failed call whose response has a ret code reaches OnPageError with
            // that code, while a null response gives null.
            return new RetObj(false, (response != null) ? response.getRetCode() : null);
        }

        @Override
        public void onPostExecute(BaseListBusiness<RequestClass, ResponseClass, ItemClass>.RetObj obj) {
            // Runs on the main thread, so mDataList and the listener are only changed here and in
            // the public methods.
            mHasRequest = true;
            if (obj != null) {
                if (obj.success) {
                    if (mIsReload) {
                        // On a reload, the old items are dropped only now, just before the new
                        // page is added.
                        mDataList.clear();
                    }
                    List<ItemClass> listData = onExtractList((ResponseClass) obj.data);
                    if (listData != null) {
                        mDataList.addAll(listData);
                    }

                    mIsEnd = onJudgeEnd((ResponseClass) obj.data);
                    if (mIsReload) {
                        if (mPageListener != null) {
                            mPageListener.OnPageReload((NetBaseOutDo) obj.data);
                        }
                    } else {
                        if (mPageListener != null) {
                            // The count is this page's size, so 20 new items added to 40 existing
                            // ones reports 20, not 60.
                            mPageListener.OnPageReceived(listData != null ? listData.size() : 0, (NetBaseOutDo) obj.data);
                        }

                    }

                    if (mIsEnd) {
                        if (mPageListener != null) {
                            mPageListener.OnPageEnd();
                        }
                    } else {
                        // Preparing the next page's request here means the next loadMore only has
                        // to run the task.
                        onLoadMore(mListRequest, (ResponseClass) obj.data);
                    }
                } else if (mPageListener != null) {
                    mPageListener.OnPageError((String) obj.data);
                }
            }
        }
    }

    /**
    * 解析网络等数据
    * @param response 网络或者本地返回的数据
    * @return
    */
    public RetObj handleResponse(NetResponse response) {
        ResponseClass out = responseConvert(response);
        // A converted output with null getData counts as a parse failure; returning null makes the
        // caller fall back to the default response.
        if (out == null || out.getData() == null) {
            return null;
        }

        return new RetObj(true, out);
    }

    /**
    * 解析本地数据
    * @param response 本地返回的数据
    * @return
    */
    public RetObj handleLocalResponse(NetResponse response) {
        ResponseClass out = localResponseConvert(response);
        // Returning null here sends doInBackground on to the network request.
        if (out == null || out.getData() == null) {
            return null;
        }

        return new RetObj(true, out);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
    * 读取默认数据
    * @return
    */
    public NetResponse onLoadDefault() {
        // A null return means there is no fallback, so network failures surface as OnPageError.
        return null;
    }

    /**
    * 解析网络传过来的数据
    * @param resp 网络传过来的数据
    * @return
    */
    public abstract ResponseClass responseConvert(NetResponse resp);

    /**
    * 优先读取缓存数据
    * @return
    */
    public NetResponse onLoadFirstLocal(RequestClass requestData) {
        //不访问缓存，需要缓存可以重写该方法
        return null;
    }

    /**
    * 解析缓存数据
    * reserve方法 可重写方法解析缓存
    * @return
    */
    public ResponseClass localResponseConvert(NetResponse resp) {
        //不访问缓存则不需要解析，需要缓存可以重写该方法
        return null;
    }

    /**
    * 从返回的数据中拿到需要的list列表
    * @param responseClass 网络或者本地获得的数据
    * @return
    */
    public abstract List<ItemClass> onExtractList(ResponseClass responseClass);

    /**
    * 判断是否已是最后一页
    * @param responseClass
    * @return
    */
    public abstract boolean onJudgeEnd(ResponseClass responseClass);

    /**
    * reload或forceReload时回调
    * @param requestClass 请求的数据
    */
    public abstract void onReload(RequestClass requestClass);

    /**
    * 准备加载下一页时回调
    * @param requestClass 请求的数据
    * @param responseClass 网络或本地返回的数据
    */
    public abstract void onLoadMore(RequestClass requestClass, ResponseClass responseClass);

    /**
     * Null until the first network attempt, and unchanged when the last page came from the cache.
     */
    public NetResponse getCurResponse() {
        return mCurResponse;
    }
}
