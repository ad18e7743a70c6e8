/*
 * Loads remote data for a view model. Request descriptors (MtopApi) are held by response data key,
 * each request runs inside AliThreadPool.runNow, and each successful payload is stored in dataMap
 * under the same key. That payload is then pushed through updateData, setData and transferData
 * into ViewModel.updateData. Every load reports to a MtopModelLoadDataCallBack: first LOADING,
 * then NO_NET, NO_DATA, onError or SUCCESS. requestApiData reads mock assets when MOCK_DATA is
 * set, and otherwise uses a NetService fetched on first use. loadMore merges a further page into
 * the stored data, either with a caller's IDataMerge or with the recursive JSON/map merge in
 * mergePage.
 */
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.MtopApi;
import com.taobao.message.zhouyi.mvvm.support.net.MtopResponseData;
import com.taobao.message.zhouyi.mvvm.support.net.NetRequest;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.mvvm.support.net.NetService;
import com.taobao.message.zhouyi.mvvm.thread.AliThreadPool;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.message.zhouyi.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * 类 名: MtopModelSupport<br>
 */

public class MtopModelSupport extends MockModelSupport {

    /**
     * Keyed by RESPONSE_DATA_KEY. A second api with the same key replaces the first, so only one
     * request per key is made by load().
     */
    public ConcurrentHashMap<String,MtopApi> apiMap = new ConcurrentHashMap<>();
    /**
     * Holds the latest payload per key. loadMore changes the stored object in place instead of
     * putting a new one.
     */
    public ConcurrentHashMap dataMap = new ConcurrentHashMap();

    /**
     * Fetched from ZyServiceManager on the first non-mock request and reused after that.
     */
    public NetService netService;

    public MtopModelSupport(){}

    /**
     * A null or empty list leaves apiMap empty, so a later load() reports NO_DATA.
     */
    public MtopModelSupport(List<MtopApi> apis){
        if(apis != null && apis.size() > 0){
            for(MtopApi api:apis){
                setApi(api);
            }
        }
    }

    /**
     * 设置api
     * @param api
     */
    public void setApi(MtopApi api){
        // Apis whose key is null or empty are skipped without error and never requested by load().
        if(!TextUtils.isEmpty(api.RESPONSE_DATA_KEY)){
            if(TextUtils.isEmpty(api.RESPONSE_DATA_KEY)){
                throw new NullPointerException("MtopApi response data key is null, apiName = "+api.API_NAME);
            }
            apiMap.put(api.RESPONSE_DATA_KEY ,api);
        }
    }

    /**
     * 更新指定key的数据
     * @param model
     * @param key
     */
    public synchronized void updateData(Object model, String key){
        // The lock serializes updates that come from pool tasks running at the same time on this
        // instance.
        setData(model, key);
    }

    /**
     * 更新默认key的数据
     * @param key
     */
    public synchronized void updateData(String key){
        setData(key);
    }

    /**
     * 指定key设置数据
     * @param model
     * @param key
     */
    public void setData(Object model, String key){
        // data is the inherited field. With the default transferData the model is stored and
        // published unchanged.
        data = transferData(model, key);
        ((ViewModel) getViewModel()).updateData(data);
    }

    /**
     * 默认key设置数据
     * @param key
     */
    public void setData(String key){
        // With the default transferData(key), data keeps its current value, so this only
        // republishes it to the view model.
        data = transferData(key);
        ((ViewModel) getViewModel()).updateData(data);
    }

    /**
     * 数据适配
     * @param key
     * @return
     */
    public Object transferData(String key){
        // The default ignores the key and returns the current data. Override it to select per-key
        // data.
        return data;
    }

    /**
     * 数据适配 多model的情况
     * @param model 数据
     * @param key 和viewmodel对应的key
     * @return ViewModel的数据
     */
    public Object transferData(Object model, String key){
        return model;
    }

    /**
     * 装入本地缓存的数据
     * @param back
     * @param apiResponseKey
     */
    @Override
    public void loadLocal(final MtopModelLoadDataCallBack back, final String apiResponseKey){
        // No request is made here: the task republishes whatever data holds and always reports
        // SUCCESS.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                back.onLoadEvent(DataLoadEvent.LOADING,apiResponseKey);
                updateData(apiResponseKey);
                back.onLoadEvent(DataLoadEvent.SUCCESS,apiResponseKey);
            }
        });
    }

    @Override
    public void load(final MtopModelLoadDataCallBack back){
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                back.onLoadEvent(DataLoadEvent.LOADING,null);
                if(!checkNetWork(AppUtil.getApplication())){
                    back.onLoadEvent(DataLoadEvent.NO_NET,null);
                    return;
                }
                // Requests every registered api in turn. The result is null when none is
                // registered.
                Map<String,NetResult> resultMap = nativeRequestData();
                if(resultMap == null || resultMap.isEmpty()){
                    back.onLoadEvent(DataLoadEvent.NO_DATA,null);
                    return;
                }

                Set<String> keys = resultMap.keySet();
                Iterator<String> iterator = keys.iterator();
                //处理多api数据返回的情况
                while (iterator.hasNext()){
                    // Each key is handled on its own, so one failed api does not stop the others
                    // from being stored and published.
                    String key = iterator.next();
                    NetResult result = resultMap.get(key);
                    // A null result or a failed isSuccess gives NO_DATA for this key. A failed
                    // isApiSuccess instead goes to onError with the error code, description and
                    // data.
                    if(result == null || !result.isSuccess()){
                        back.onLoadEvent(DataLoadEvent.NO_DATA,key.toString());
                        continue;
                    }
                    if(!result.isApiSuccess()){
                        back.onError(key.toString(),result.getErrCode(),result.getErrDescription(),result.getData());
                        continue;
                    }
                    NetResult netResult = result;
                    // The payload must be either a MtopResponseData, whose model is taken, or a
                    // BaseOutDo, whose data is taken. Any other type fails the cast.
                    if(netResult.getData() instanceof MtopResponseData){
                        dataMap.put(key.toString(), ((MtopResponseData)netResult.getData()).getModel());
                    } else {
                        dataMap.put(key.toString(), ((BaseOutDo)netResult.getData()).getData());
                    }
                    // The key is passed along so an overridden transferData can route each api's
                    // payload.
                    updateData(dataMap.get(key.toString()),key.toString());
                    back.onLoadEvent(DataLoadEvent.SUCCESS,key.toString());
                }
            }
        });
    }

    /**
     * mtop数据请求实现
     * @param back
     * @param apiParams
     */
    public void load(final MtopModelLoadDataCallBack back, final MtopApi apiParams){
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Runs the same sequence as load(), but for a single api, and does not require it
                // to be registered in apiMap.
                back.onLoadEvent(DataLoadEvent.LOADING,apiParams.RESPONSE_DATA_KEY);
                if(!checkNetWork(AppUtil.getApplication())){
                    back.onLoadEvent(DataLoadEvent.NO_NET,apiParams.RESPONSE_DATA_KEY);
                    return;
                }
                NetResult result = requestApiData(apiParams);
                // A null result ends the task after LOADING and is reported as NO_DATA.
                if(result == null){
                    back.onLoadEvent(DataLoadEvent.NO_DATA,apiParams.RESPONSE_DATA_KEY);
                    return;
                }
                if(!result.isSuccess()){
                    back.onLoadEvent(DataLoadEvent.NO_DATA,apiParams.RESPONSE_DATA_KEY);
                    return;
                }
                if(!result.isApiSuccess()){
                    back.onError(apiParams.RESPONSE_DATA_KEY,result.getErrCode(),result.getErrDescription(),result.getData());
                    return;
                }
                NetResult netResult = result;
                if(netResult.getData() instanceof MtopResponseData){
                    dataMap.put(apiParams.RESPONSE_DATA_KEY, ((MtopResponseData)netResult.getData()).getModel());
                } else {
                    dataMap.put(apiParams.RESPONSE_DATA_KEY, ((BaseOutDo)netResult.getData()).getData());
                }
                updateData(dataMap.get(apiParams.RESPONSE_DATA_KEY),apiParams.RESPONSE_DATA_KEY);
                back.onLoadEvent(DataLoadEvent.SUCCESS,apiParams.RESPONSE_DATA_KEY);
            }
        });
    }

    /**
     * mtop分页数据请求
     * @param back
     * @param apiParams
     */
    public void loadMore(final MtopModelLoadDataCallBack back, final MtopApi apiParams){
        loadMore(back,apiParams,null);
    }

    /**
     * mtop分页数据请求的实现
     * @param back
     * @param apiParams
     * @param dataMerge 用于合并数据的回调接口
     */
    public void loadMore(final MtopModelLoadDataCallBack back, final MtopApi apiParams, final IDataMerge dataMerge){
        // Fetches the next page for one api and merges it into the data a previous load stored
        // under the same key.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                back.onLoadEvent(DataLoadEvent.LOADING,apiParams.RESPONSE_DATA_KEY);
                if(!checkNetWork(AppUtil.getApplication())){
                    back.onLoadEvent(DataLoadEvent.NO_NET,apiParams.RESPONSE_DATA_KEY);
                    return;
                }
                NetResult result = requestApiData(apiParams);
                if(result == null){
                    back.onLoadEvent(DataLoadEvent.NO_DATA,apiParams.RESPONSE_DATA_KEY);
                    return;
                }
                if(!result.isSuccess()){
                    back.onLoadEvent(DataLoadEvent.NO_DATA,apiParams.RESPONSE_DATA_KEY);
                    return;
                }
                if(!result.isApiSuccess()){
                    back.onLoadEvent(DataLoadEvent.SUCCESS,apiParams.RESPONSE_DATA_KEY);
                    back.onError(apiParams.RESPONSE_DATA_KEY,result.getErrCode(),result.getErrDescription(),result.getData());
                    return;
                }

                // Expects an earlier load for this key to have stored data. The merge changes this
                // object in place, so the dataMap entry grows without a put.
                Object localData = dataMap.get(apiParams.RESPONSE_DATA_KEY);
                NetResult netResult = result;
                // The merger's return value is not used, so an IDataMerge must write the new page
                // into localData itself.
                if(dataMerge != null){
                    if(netResult.getData() instanceof MtopResponseData){
                        dataMerge.merge(localData, ((MtopResponseData)netResult.getData()).getModel());
                    } else {
                        dataMerge.merge(localData, ((BaseOutDo)netResult.getData()).getData());
                    }
                } else {
                    if(netResult.getData() instanceof MtopResponseData){
                        mergePage(localData, ((MtopResponseData)netResult.getData()).getModel());
                    } else{
                        mergePage(localData, ((BaseOutDo)netResult.getData()).getData());
                    }
                }
                // Publishes the merged object. This also runs, and SUCCESS is still reported, when
                // mergePage finds an empty page and changes nothing.
                updateData(dataMap.get(apiParams.RESPONSE_DATA_KEY),apiParams.RESPONSE_DATA_KEY);
                back.onLoadEvent(DataLoadEvent.SUCCESS,apiParams.RESPONSE_DATA_KEY);
            }
        });
    }

    /**
     * 数据合并方法
     * @param localData
     * @param remoteData
     */
    public void mergePage(Object localData, Object remoteData){

        // A null remote page, or an empty JSONObject or JSONArray, means no more data: a toast is
        // shown and local data is left unchanged.
        if(remoteData == null){
            ToastUtil.showToast("亲，没有更多数据了");
            return;
        } else if (remoteData instanceof JSONObject){
            if(((JSONObject) remoteData).size() == 0){
                ToastUtil.showToast("亲，没有更多数据了");
                return;
            }
        } else if (remoteData instanceof JSONArray){
            if(((JSONArray) remoteData).size() == 0){
                ToastUtil.showToast("亲，没有更多数据了");
                return;
            }
        }

        // The merge strategy follows the type of the local data, and the remote page is cast to
        // that same type. A mismatch throws ClassCastException.
        if(localData instanceof JSONObject){
            mergeJSONObject((JSONObject)localData,(JSONObject)remoteData);
        } else if(localData instanceof JSONArray){
            mergeJSONArray((JSONArray)localData,(JSONArray)remoteData);
        } else {
            // Any other local type is treated as a Map.
            mergeMap((Map)localData,(Map)remoteData);
        }
    }

    /**
     *数据合并的实现
     * @param localData
     * @param remoteData
     */
    private void mergeMap(Map localData, Map remoteData){
        if(remoteData == null){
            return;
        }

        // Both maps must really be HashMap instances, or these casts throw.
        HashMap localMapData = (HashMap)localData;
        HashMap remoteMapData = (HashMap)remoteData;

        // For each remote key, arrays are appended, nested JSONObjects are merged recursively, and
        // any other value is overwritten or added. Example: local {list:[a,b], page:1} plus remote
        // {list:[c], page:2} gives {list:[a,b,c], page:2}.
        Set<Object> set = remoteData.keySet();
        Iterator<Object> iterator = set.iterator();
        while (iterator.hasNext()){
            Object key = iterator.next();
            Object localPrimitiveData = localMapData.get(key);
            Object remotePrimitiveData = remoteMapData.get(key);

            if(localPrimitiveData instanceof  JSONArray){
                mergeJSONArray((JSONArray)localPrimitiveData, (JSONArray)remotePrimitiveData);
            } else if (localPrimitiveData instanceof JSONObject){
                mergeJSONObject((JSONObject)localPrimitiveData, (JSONObject)remotePrimitiveData);
            } else {
                localMapData.put(key, remotePrimitiveData);
            }
        }
    }

    /**
     * Uses the same per-key rules as mergeMap: append arrays, recurse into objects, overwrite
     * everything else.
     */
    private void mergeJSONObject(JSONObject localData,JSONObject remoteData){
        Set<String> set = remoteData.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            Object localPrimitiveData = localData.get(key);
            Object remotePrimitiveData = remoteData.get(key);

            if(localPrimitiveData instanceof JSONArray){
                mergeJSONArray((JSONArray)localPrimitiveData,(JSONArray)remotePrimitiveData);
            } else if (localPrimitiveData instanceof  JSONObject){
                mergeJSONObject((JSONObject)localPrimitiveData, (JSONObject)remotePrimitiveData);
            } else {
                localData.put(key,remotePrimitiveData);
            }
        }
    }

    private void mergeJSONArray(JSONArray localData, JSONArray remoteData){
        // An empty or null page leaves the local array as it is.
        if(remoteData == null || remoteData.size() <= 0){
            return;
        }
        // subList(0, size) is the whole remote list, so every new element is appended after the
        // existing ones.
        localData.addAll(remoteData.subList(0,remoteData.size()));
    }

    /**
     * 没有api时，该方法必须要重写{@link MtopModelSupport#transferData(Object, String) }
     * 才能知道key的返回点
     * 该方法在网络线程调用
     * @return
     */
    public Map nativeRequestData() {

        // A null return makes load() report NO_DATA without making any request.
        if (apiMap.isEmpty()) {
            return null;
        } else {
            return requestMultiApiData();
        }
    }

    /**
     * 多api调用实现
     * @return
     */
    private Map requestMultiApiData() {

        Map returnMap = new HashMap();
        Map model = new HashMap();

        // Apis are requested one after another in the ConcurrentHashMap's iteration order, which
        // is not the order they were added.
        for (MtopApi mtopApi : apiMap.values()) {
            NetResult result = requestApiData(mtopApi);
            if (result != null && result.isSuccess() && result.isApiSuccess()) {
                model.put(mtopApi.RESPONSE_DATA_KEY, result.getData());
            } else {
                model.put(mtopApi.RESPONSE_DATA_KEY, null);
            }
            // Failed and null results are kept in the map as well, so load() can report NO_DATA or
            // onError for those keys.
            returnMap.put(mtopApi.RESPONSE_DATA_KEY, result);
        }
        return returnMap;
    }

    /**
     * 请求数据的实现
     * @param apiParams
     * @return
     */
    public NetResult requestApiData(MtopApi apiParams) {

        NetRequest request = new NetRequest(apiParams, apiParams.responseClass);
        // In mock mode the response comes from readMockData, looked up by API_NAME plus VERSION,
        // and no network call is made.
        if (apiParams.MOCK_DATA) {
            return readMockData(apiParams.API_NAME, apiParams.VERSION,apiParams.responseClass);
        }
        if(netService == null){
            netService = ZyServiceManager.getInstance().getNetService(AppUtil.getApplication());
        }

        // syncConnect returns the result directly, which is why every caller wraps this in an
        // AliThreadPool.runNow task.
        return netService.syncConnect(request);
    }

    /**
     * 获取网络是否可用
     * @param context
     * @return
     */
    public static boolean checkNetWork(Context context) {
        // Returns true as soon as any network reports CONNECTED or CONNECTING. A CONNECTING
        // network counts as available. A missing manager or network list gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        int i = 0;
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                while (i < infos.length && !isConnected) {
                    NetworkInfo info = infos[i];
                    if (info != null) {
                        NetworkInfo.State state = info.getState();
                        if (state != null) {
                            if ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING)) {
                                isConnected = true;
                            }

                        }
                    }
                    i++;
                }
            }
        }
        return isConnected;
    }
}
