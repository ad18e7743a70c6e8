/*
 * Implements the download adapter interface by forwarding both calls to the shared
 * DefaultDownloadManager singleton, so the ids returned by downLoad are the ones cancel expects.
 * When the static $ipChange field holds an IpChange, each method instead passes its arguments to
 * ipc$dispatch.
 */
package com.taobao.taolive.sdk.net;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;
import com.taobao.taolive.sdk.adapter.network.IDownloadAdapter;

import java.util.Map;

public class DefaultDownloadAdapter implements IDownloadAdapter {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.taolive.sdk.adapter.network.IDownloadAdapter
    public int downLoad(Map map, DownLoadListener downLoadListener) {
        IpChange ipChange = $ipChange;
        // The result is -1 when the map lacks its download entries, and otherwise the new task id.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? DefaultDownloadManager.getInstance().startDownload(map, downLoadListener) : ((Number) ipChange.ipc$dispatch("downLoad.(Ljava/util/Map;Lcom/taobao/taolive/sdk/adapter/network/DownLoadListener;)I", new Object[]{this, map, downLoadListener})).intValue();
    }

    @Override // com.taobao.taolive.sdk.adapter.network.IDownloadAdapter
    public void cancel(int taskId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The int id is widened to long here, and the manager narrows it back to int for the
            // lookup.
            DefaultDownloadManager.getInstance().cancel((long) taskId);
        } else {
            ipChange.ipc$dispatch("cancel.(I)V", new Object[]{this, new Integer(taskId)});
        }
    }
}
