/*
 * Shares one component-list request among its callers: a process-wide singleton starts the request
 * once and remembers how it ended. start sends the request through a lazily created
 * ComponentListBusiness, which reports back to this object. getComponentList queues a listener
 * until the reply arrives; after that it answers the listener at once from the cached outcome, and
 * cancel drops a queued listener. onSuccess and onError record the outcome under the object's lock
 * and then notify a snapshot of the queued listeners outside it; onSystemError takes the onError
 * path. destory clears the singleton reference, so the next getInstance builds a fresh object that
 * has not started.
 */
package com.taobao.taolive.room.business.componentlist;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.CommonUtils;
import com.taobao.taolive.room.utils.FileUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentListInfo implements INetworkListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared instance, created lazily by getInstance and cleared by destory.
     */
    private static ComponentListInfo sInstance;
    private ComponentListBusiness mComponentListBusiness;
    /**
     * Set when either callback arrives; from then on new listeners are answered immediately
     * instead of being queued.
     */
    private boolean mFinish;
    /**
     * Cached outcome that is replayed to late listeners; mNetBaseOutDo is assigned only on
     * success.
     */
    private NetResponse mMtopResponse;
    private NetBaseOutDo mNetBaseOutDo;
    private Object mObject;
    /**
     * Listeners waiting for the reply. They stay in the list after they are notified; only cancel
     * removes them.
     */
    private List<INetworkListener> mRequestList = new ArrayList();
    /**
     * Guards start so that the request is sent at most once per instance.
     */
    private boolean mStarted;
    private boolean mSuccess;

    public static synchronized ComponentListInfo getInstance() {
        // The static synchronized method and this block both lock ComponentListInfo.class, so two
        // threads cannot each create an instance.
        synchronized (ComponentListInfo.class) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ComponentListInfo) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/business/componentlist/ComponentListInfo;", new Object[0]);
            } else if (sInstance == null) {
                sInstance = new ComponentListInfo();
            }
            return sInstance;
        }
    }

    private ComponentListInfo() {
    }

    public synchronized void start(String liveId, String templateId, String source) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Logs a wall-clock timestamp that pairs with the one in onSuccess, to time the
            // request.
            Log.e("TaoLiveRoomTest", "getComponentList start:" + System.currentTimeMillis());
            // Later calls are ignored even when they pass different ids, so the first caller's
            // liveId, templateId and source decide the result for everyone.
            if (!this.mStarted) {
                if (this.mComponentListBusiness == null) {
                    // This object is the network listener, so replies arrive at onSuccess, onError
                    // or onSystemError.
                    this.mComponentListBusiness = new ComponentListBusiness(this);
                }
                this.mComponentListBusiness.getComponentList(liveId, templateId, source);
                // Set only after the call returns. If getComponentList throws, for example on an
                // overlong digit liveId, mStarted stays false and a later start tries again.
                this.mStarted = true;
            }
        } else {
            ipChange.ipc$dispatch("start.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, templateId, source});
        }
    }

    public synchronized void getComponentList(INetworkListener iNetworkListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null listener is silently ignored.
            if (iNetworkListener != null) {
                // Example: a listener registered after onSuccess gets onSuccess(0, cached
                // response, cached data, cached object) right away, on the calling thread and
                // inside this lock. A listener registered before the reply is queued and called
                // when the reply arrives.
                if (this.mFinish) {
                    if (this.mSuccess) {
                        iNetworkListener.onSuccess(0, this.mMtopResponse, this.mNetBaseOutDo, this.mObject);
                    } else {
                        iNetworkListener.onError(0, this.mMtopResponse, this.mObject);
                    }
                } else {
                    // Queued with no duplicate check, so adding the same listener twice means it
                    // is called twice.
                    this.mRequestList.add(iNetworkListener);
                }
            }
        } else {
            ipChange.ipc$dispatch("getComponentList.(Lcom/taobao/taolive/sdk/adapter/network/INetworkListener;)V", new Object[]{this, iNetworkListener});
        }
    }

    public synchronized void cancel(INetworkListener iNetworkListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mRequestList != null) {
                // Removes only the first matching entry, and does nothing if the listener is not
                // in the list.
                this.mRequestList.remove(iNetworkListener);
            }
        } else {
            ipChange.ipc$dispatch("cancel.(Lcom/taobao/taolive/sdk/adapter/network/INetworkListener;)V", new Object[]{this, iNetworkListener});
        }
    }

    public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Marks the end time that pairs with the start log.
            Log.e("TaoLiveRoomTest", "getComponentList end:" + System.currentTimeMillis());
            List<INetworkListener> list;
            // The state is written under the same lock that getComponentList takes. A concurrent
            // registration therefore lands either in the snapshot below or in the replay branch,
            // and each listener is answered once.
            synchronized (this) {
                this.mMtopResponse = netResponse;
                this.mNetBaseOutDo = netBaseOutDo;
                this.mObject = obj;
                this.mSuccess = true;
                this.mFinish = true;
                // Copying the queue lets listeners run outside the lock, and lets a listener call
                // cancel or getComponentList during the loop without disturbing the iteration.
                list = new ArrayList<INetworkListener>(this.mRequestList);
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i) != null) {
                    list.get(i).onSuccess(requestType, netResponse, netBaseOutDo, obj);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, netBaseOutDo, obj});
    }

    private void getPreComponentListDeps(NetBaseOutDo netBaseOutDo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                MtopMediaplatformDetailComponentlistResponseData data = ((MtopMediaplatformDetailComponentlistResponse) netBaseOutDo).getData();
                if (data != null && data.result != null && data.result.size() > 0) {
                    int size = data.result.size();
                    for (int i = 0; i < size; i++) {
                        MtopMediaplatformDetailComponentlistResponseData.Component component = data.result.get(i);
                        String depsUrl = TaoLiveConfig.getComponentListUrlHost() + component.fedName + "/" + component.version + "/deps.json?t=" + System.currentTimeMillis();
                        if (CommonUtils.readObjectFromFileCache(GardeLixAdapters.getGlobalAdapter().getApplication(), depsUrl) == null) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("bizId", "my3dZone");
                            hashMap.put("useCache", true);
                            JSONArray jSONArray = new JSONArray();
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("url", (Object) depsUrl);
                            jSONArray.add(jSONObject);
                            HashMap hashMap2 = new HashMap();
                            hashMap2.put("downloadList", jSONArray);
                            hashMap2.put("downloadParam", hashMap);
                            TLiveAdapter.getInstance().getDownloadAdapter().downLoad(hashMap2, new DownLoadListener() {
                                public static transient volatile IpChange $ipChange;

                                @Override // com.taobao.taolive.sdk.adapter.network.DownLoadListener
                                public void onFinish(boolean z) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        return;
                                    }
                                    ipChange.ipc$dispatch("onFinish.(Z)V", new Object[]{this, new Boolean(z)});
                                }

                                @Override // com.taobao.taolive.sdk.adapter.network.DownLoadListener
                                public void onDownloadError(String str, int i, String str2) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && (ipChange instanceof IpChange)) {
                                        ipChange.ipc$dispatch("onDownloadError.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, str, new Integer(i), str2});
                                    }
                                }

                                @Override // com.taobao.taolive.sdk.adapter.network.DownLoadListener
                                public void onDownloadStateChange(String str, boolean z) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        return;
                                    }
                                    ipChange.ipc$dispatch("onDownloadStateChange.(Ljava/lang/String;Z)V", new Object[]{this, str, new Boolean(z)});
                                }

                                @Override // com.taobao.taolive.sdk.adapter.network.DownLoadListener
                                public void onDownloadProgress(int i) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        return;
                                    }
                                    ipChange.ipc$dispatch("onDownloadProgress.(I)V", new Object[]{this, new Integer(i)});
                                }

                                @Override // com.taobao.taolive.sdk.adapter.network.DownLoadListener
                                public void onDownloadFinish(String url, String filePath) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        String[] split = url.split("=");
                                        if (split.length > 1) {
                                            url = split[0] + "=";
                                        }
                                        // filePath is used as the local path of the downloaded file.
                                        CommonUtils.writeObjectToFileCache(GardeLixAdapters.getGlobalAdapter().getApplication(), url, FileUtils.getFile(filePath));
                                        return;
                                    }
                                    ipChange.ipc$dispatch("onDownloadFinish.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, filePath});
                                }
                            });
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("getPreComponentListDeps.(Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;)V", new Object[]{this, netBaseOutDo});
    }

    public void onError(int requestType, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<INetworkListener> list;
            // Same pattern as onSuccess. mNetBaseOutDo keeps whatever it held, and mSuccess false
            // makes late listeners receive onError.
            synchronized (this) {
                this.mMtopResponse = netResponse;
                this.mObject = obj;
                this.mSuccess = false;
                this.mFinish = true;
                list = new ArrayList<INetworkListener>(this.mRequestList);
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i) != null) {
                    list.get(i).onError(requestType, netResponse, obj);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
    }

    public void onSystemError(int requestType, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // System errors share the error path, so listeners cannot tell them apart from
            // ordinary errors.
            onError(requestType, netResponse, obj);
        } else {
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
        }
    }

    public synchronized void destory() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the static reference is cleared. This object keeps its state and queued
            // listeners, and anyone still holding it can keep using it; the next getInstance
            // creates a new instance whose request has not started.
            sInstance = null;
        } else {
            ipChange.ipc$dispatch("destory.()V", new Object[]{this});
        }
    }
}
