/*
 * Singleton gateway that sends unit-center layout requests over mtop and hands the results back to
 * callers. Sync and info requests go through RemoteBusiness, and an inner listener re-posts each
 * success or error onto ThreadPoolManager's async runner. The caller's IRemoteListener therefore
 * runs off the network callback, and any exception it throws goes to unitCenterLog instead of
 * escaping. Info requests are deduplicated per cardId through taskSet, and the same async tasks
 * clear the entry after the callback returns. Preview requests instead build an MtopApi and go
 * through loadData, which checks connectivity and maps the NetResult onto DataLoadEvent callbacks.
 */
package com.taobao.unit.center.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.MtopApi;
import com.taobao.message.zhouyi.mvvm.support.net.MtopResponseData;
import com.taobao.message.zhouyi.mvvm.support.net.NetDataListener;
import com.taobao.message.zhouyi.mvvm.support.net.NetRequest;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.message.zhouyi.mvvm.thread.AliThreadPool;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.unit.center.mtop.info.MtopTaobaoAlimpBentleyLayoutInfoRequest;
import com.taobao.unit.center.mtop.info.MtopTaobaoAlimpBentleyLayoutInfoResponse;
import com.taobao.unit.center.mtop.sync.MtopTaobaoAlimpBentleyLayoutSyncRequest;
import com.taobao.unit.center.mtop.sync.MtopTaobaoAlimpBentleyLayoutSyncResponse;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TBUnitCenterBusiness {
    private static final String TAG = "TBUnitCenterBusiness";
    /**
     * Eagerly created when the class loads, so getInstance needs no locking and every caller
     * shares taskSet and unitCenterLog.
     */
    private final static TBUnitCenterBusiness instance = new TBUnitCenterBusiness();
    // cardIds whose layout info request is still in flight
    public Set<String> taskSet = new HashSet<>();
    /**
     * Default sink that writes to Android's error log; every internal failure and trace message in
     * this class goes through whichever sink is current.
     */
    public IUnitCenterLog unitCenterLog = new IUnitCenterLog() {
        @Override
        public void e(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void e(String tag, Throwable e) {
            Log.e(tag, e.getMessage(), e);
        }
    };

    /**
     * A null argument is ignored, so the field always holds some logger and the unguarded
     * unitCenterLog.e calls elsewhere cannot hit a null sink.
     */
    public void setUnitCenterLog(IUnitCenterLog iUnitCenterLog) {
        if (iUnitCenterLog == null) {
            return;
        }
        this.unitCenterLog = iUnitCenterLog;
    }

    private TBUnitCenterBusiness() {

    }

    public static TBUnitCenterBusiness getInstance() {
        return instance;
    }

    /**
     * Serializes the per-group versions into one JSON object string, sends it with the namespace
     * and SDK version, and forwards the mtop outcome to callback asynchronously; unlike the info
     * request, there is no deduplication here.
     */
    public void requestUnitCenterLayoutSync(Map<String, Long> requestVersionMap, String nameSpace, int sdkVer, IRemoteListener callback) {
        String requestString = null;
        try {
            JSONObject requestJSONObject = new JSONObject();
            // A null map throws inside this try, so the catch logs it and the method returns
            // without sending anything.
            Set<Map.Entry<String, Long>> entries = requestVersionMap.entrySet();
            for (Map.Entry<String, Long> entry : entries) {
                if (entry != null) {
                    requestJSONObject.put(entry.getKey(), entry.getValue());
                }
            }
            // An empty map still yields an object string, so the empty-string check below does not
            // stop a request for an empty map.
            requestString = requestJSONObject.toJSONString();
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
            return;
        }
        if (TextUtils.isEmpty(requestString)) {
            return;
        }
        MtopTaobaoAlimpBentleyLayoutSyncRequest request = new MtopTaobaoAlimpBentleyLayoutSyncRequest();
        request.setGroups(requestString);
        request.setNameSpace(nameSpace);
        request.setSdkVer(sdkVer);
        // The request is built against the application context and the app's TTID from AppUtil.
        RemoteBusiness business = CMRemoteBusiness.build(AppUtil.getApplication(), request, AppUtil.getTTID());
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(final int requestType, final MtopResponse response, final BaseOutDo baseOutDo, final Object mtopResponseClass) {

                // Hopping to the thread pool keeps the caller's work off the thread that delivered
                // the mtop result; a null callback turns the task into a no-op.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (callback != null) {
                            try {
                                callback.onSuccess(requestType, response, baseOutDo, mtopResponseClass);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final int requestType, final MtopResponse response, final Object mtopResponseClass) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (callback != null) {
                            try {
                                callback.onError(requestType, response, mtopResponseClass);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }
                    }
                });
            }
        });
        // The response class tells the mtop layer which BaseOutDo subclass to parse the body into
        // before onSuccess receives it.
        business.startRequest(MtopTaobaoAlimpBentleyLayoutSyncResponse.class);
    }

    /**
     * Fetches one card's layout; an empty lastVersion omits the version field, and a second call
     * for a cardId that is still in flight is dropped with only a log line, so its callback is
     * never invoked.
     */
    public void requestUnitCenterLayoutInfo(final String cardId, String lastVersion, final IRemoteListener callback) {
        if (TextUtils.isEmpty(cardId)) {
            unitCenterLog.e("TBUnitCenterBusiness", "requestUnitCenterLayoutInfo() 空cardId");
            return;
        }
        // Check and insert happen under one lock, so two threads asking for the same cardId cannot
        // both pass; the same lock guards the removals in the async tasks.
        synchronized (taskSet) {
            if (taskSet.contains(cardId)) {
                unitCenterLog.e("TBUnitCenterBusiness", "requestUnitCenterLayoutInfo() 重复cardId=" + cardId);
                return;
            } else {
                taskSet.add(cardId);
            }
        }
        unitCenterLog.e("TBUnitCenterBusiness", "requestUnitCenterLayoutInfo() called with: cardId = [" + cardId + "], version = [" + lastVersion + "], callback = [" + callback + "]");
        MtopTaobaoAlimpBentleyLayoutInfoRequest request = new MtopTaobaoAlimpBentleyLayoutInfoRequest();
        request.setCardId(cardId);
        // Only a non-empty version is sent, letting the server treat the request as having no
        // prior version.
        if (!TextUtils.isEmpty(lastVersion)) {
            request.setVersion(lastVersion);
        }
        RemoteBusiness business = CMRemoteBusiness.build(AppUtil.getApplication(), request, AppUtil.getTTID());
        business.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(final int requestType, final MtopResponse response, final BaseOutDo baseOutDo, final Object mtopResponseClass) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (callback != null) {
                            try {
                                callback.onSuccess(requestType, response, baseOutDo, mtopResponseClass);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }
                        // Removal runs after the callback, and even if it threw, so a new request
                        // for this cardId is only accepted once the previous result has been
                        // handled.
                        synchronized (taskSet) {
                            taskSet.remove(cardId);
                        }
                    }
                });
            }

            @Override
            public void onError(final int requestType, final MtopResponse response, final Object mtopResponseClass) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (callback != null) {
                            try {
                                callback.onError(requestType, response, mtopResponseClass);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }
                        synchronized (taskSet) {
                            taskSet.remove(cardId);
                        }
                    }
                });
            }
        });
        business.startRequest(MtopTaobaoAlimpBentleyLayoutInfoResponse.class);
    }

    /**
     * 预览详情
     */
    public void requestUnitCenterLayoutPreview(String cardId, String version, MtopModelLoadDataCallBack callback) {
        // The response key is set to the API name, so every event that loadData delivers carries
        // the API name as its key.
        MtopApi mtopApi = new MtopApi();
        mtopApi.RESPONSE_DATA_KEY = "mtop.taobao.alimp.bentley.layout.preview";
        mtopApi.API_NAME = "mtop.taobao.alimp.bentley.layout.preview";
        // The preview response type exposes its typed payload through getData, which is what
        // loadData passes on for the success case.
        mtopApi.responseClass = UnitCenterLayoutPreviewRespone.class;
        mtopApi.put("cardId", cardId);
        mtopApi.put("version", version);
        loadData(callback, mtopApi);
    }


    /**
     * Runs on AliThreadPool, checks connectivity first, then issues the request through the net
     * service; each outcome ends in exactly one callback call tagged with api.RESPONSE_DATA_KEY.
     */
    private void loadData(final MtopModelLoadDataCallBack callback, final MtopApi api) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                boolean netAvaliable = checkNetWork(AppUtil.getApplication());
                // Without a connected or connecting network, NO_NET is reported and no request is
                // made.
                if (!netAvaliable) {
                    callback.onLoadEvent(DataLoadEvent.NO_NET, api.RESPONSE_DATA_KEY);
                    return;
                }
                Class<?> responseClass = api.responseClass;
                NetRequest request = new NetRequest(api, responseClass);
                ZyServiceManager.getInstance().getNetService(AppUtil.getApplication()).asynConnect(request, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A missing result and a transport-level failure are both reported as
                        // NO_DATA, with no error details.
                        if (netResult == null) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                            return;
                        }
                        boolean success = netResult.isSuccess();
                        if (!success) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                            return;
                        }
                        // The transport succeeded but the API reported failure, so the caller gets
                        // the server's error code, description and any data instead of a load
                        // event.
                        success = netResult.isApiSuccess();
                        if (!success) {
                            callback.onError(api.RESPONSE_DATA_KEY, netResult.getErrCode(), netResult.getErrDescription(), netResult.getData());
                            return;
                        }
                        // Results wrapped as MtopResponseData hand back their model; all others
                        // are treated as a BaseOutDo and hand back its getData value, such as the
                        // preview payload.
                        if (netResult.getData() instanceof MtopResponseData) {
                            callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY, ((MtopResponseData) netResult.getData()).getModel());
                            return;
                        }
                        callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY, ((BaseOutDo) netResult.getData()).getData());
                    }

                    @Override
                    public void onProgress(String progress, int index, int total) {
                    }
                });
            }
        });
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING; a missing
     * ConnectivityManager, a null array or no such network gives false.
     */
    public boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        // Null entries and null states are skipped, so a list with one null entry followed by a
        // CONNECTING network still returns true.
        for (int i = 0; i < info.length; i++) {
            if (info[i] != null) {
                NetworkInfo.State state = info[i].getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
