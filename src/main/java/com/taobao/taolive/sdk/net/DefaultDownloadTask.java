/*
 * Holds one batch of URLs with its request parameters and listener, and downloads the URLs one at
 * a time on a new single-thread executor. setRequestParams and setDownloadList must both be called
 * before start, because the worker reads both fields without null checks. index counts the URLs
 * already taken, and the worker advances it before each download, so a failed URL does not stop
 * the batch. When the static $ipChange field holds an IpChange, each method passes its call to
 * ipc$dispatch instead.
 */
package com.taobao.taolive.sdk.net;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultDownloadTask {
    public static transient volatile IpChange $ipChange;
    /**
     * Receives the per-URL callbacks from every DefaultDownloader the worker creates.
     */
    public DownLoadListener downLoadListener;
    public List<String> downloadList;
    /**
     * Position of the next URL to take; after start it is changed only by the worker thread.
     */
    public int index;
    /**
     * Only "bizCode" is read from this map, and only when its value is a String.
     */
    public Map requestParams;

    public List getDownloadList() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.downloadList : (List) ipChange.ipc$dispatch("getDownloadList.()Ljava/util/List;", new Object[]{this});
    }

    public void setDownloadList(List downloadList) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.downloadList = downloadList;
        } else {
            ipChange.ipc$dispatch("setDownloadList.(Ljava/util/List;)V", new Object[]{this, downloadList});
        }
    }

    public DefaultDownloadTask(DownLoadListener downLoadListener) {
        this.index = 0;
        this.downLoadListener = downLoadListener;
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each start() creates its own executor, so two calls would download the same list on
            // two threads.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Downloads run strictly in sequence; with 3 URLs, index 0, 1 and 2 are
                        // each fetched to completion before the next one begins.
                        while (DefaultDownloadTask.this.index < DefaultDownloadTask.this.downloadList.size()) {
                            String url = DefaultDownloadTask.this.downloadList.get(DefaultDownloadTask.this.index);
                            // The index advances before the download, so a URL that fails is not
                            // tried again.
                            DefaultDownloadTask.this.index++;
                            DefaultDownloader defaultDownloader = new DefaultDownloader();
                            NetConfig netConfig = new NetConfig();
                            // When bizCode is absent or not a String, NetConfig keeps null and the
                            // request header becomes "download_null".
                            if (DefaultDownloadTask.this.requestParams.get("bizCode") instanceof String) {
                                netConfig.setBizCode((String) DefaultDownloadTask.this.requestParams.get("bizCode"));
                            }
                            netConfig.setUrl(url);
                            // The boolean result is ignored; success and failure reach the
                            // listener only through callbacks.
                            defaultDownloader.startDownload(netConfig, DefaultDownloadTask.this.downLoadListener);
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            // shutdown lets the submitted job run to the end without interrupting it, then lets
            // the thread exit.
            executor.shutdown();
        } else {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        }
    }

    public Map getRequestParams() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.requestParams : (Map) ipChange.ipc$dispatch("getRequestParams.()Ljava/util/Map;", new Object[]{this});
    }

    public void setRequestParams(Map requestParams) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.requestParams = requestParams;
        } else {
            ipChange.ipc$dispatch("setRequestParams.(Ljava/util/Map;)V", new Object[]{this, requestParams});
        }
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
    }
}
