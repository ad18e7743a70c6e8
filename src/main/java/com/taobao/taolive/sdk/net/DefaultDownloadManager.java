/*
 * Turns a request map into a DefaultDownloadTask, stores it under a numeric id and starts it;
 * cancel later finds the task by that id. One lazily created instance is shared by all callers.
 * Ids come from a static counter that nextId advances under the class lock. The map must hold a
 * HashMap under "downloadParam" and a fastjson JSONArray of objects carrying "url" under
 * "downloadList".
 */
package com.taobao.taolive.sdk.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDownloadManager {
    public static transient volatile IpChange $ipChange;
    /**
     * The next id to hand out; it starts at 0 and is shared process-wide.
     */
    private static int id;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DefaultDownloadManager instance;
    /**
     * Keyed by the id that startDownload returns.
     */
    private Map<Integer, DefaultDownloadTask> downLoadTask = new HashMap();

    public static DefaultDownloadManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (instance == null) {
                synchronized (DefaultDownloadManager.class) {
                    if (instance == null) {
                        instance = new DefaultDownloadManager();
                    }
                }
            }
            return instance;
        }
        return (DefaultDownloadManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/sdk/net/DefaultDownloadManager;", new Object[0]);
    }

    private DefaultDownloadManager() {
    }

    public int startDownload(Map map, DownLoadListener downLoadListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The id is drawn before the checks below, so a rejected map still uses up one id.
            int nextId = nextId();
            if (map.get("downloadParam") == null || map.get("downloadList") == null) {
                return -1;
            }
            // Throws ClassCastException if the value is another Map type, such as a fastjson
            // JSONObject.
            HashMap downloadParam = (HashMap) map.get("downloadParam");
            if (downloadParam == null) {
                return -1;
            }
            JSONArray downloadList = (JSONArray) map.get("downloadList");
            // With an empty list, nothing is started or stored and the listener is not called, but
            // the id is still returned.
            if (downloadList != null && downloadList.size() > 0) {
                DefaultDownloadTask task = new DefaultDownloadTask(downLoadListener);
                task.setRequestParams(downloadParam);
                List urls = new ArrayList();
                for (int i = 0; i < downloadList.size(); i++) {
                    JSONObject item = downloadList.getJSONObject(i);
                    if (item != null) {
                        // getString returns null when "url" is missing, and that null is kept in
                        // the list.
                        urls.add(item.getString("url"));
                    }
                }
                // A list such as [null, null] yields no URLs, so onFinish(true) fires at once and
                // no task is stored.
                if (urls.size() == 0) {
                    downLoadListener.onFinish(true);
                } else {
                    task.setDownloadList(urls);
                    // The task is stored before start(), which runs the downloads on a thread of
                    // its own.
                    this.downLoadTask.put(Integer.valueOf(nextId), task);
                    task.start();
                }
            }
            return nextId;
        }
        return ((Number) ipChange.ipc$dispatch("startDownload.(Ljava/util/Map;Lcom/taobao/taolive/sdk/adapter/network/DownLoadListener;)I", new Object[]{this, map, downLoadListener})).intValue();
    }

    public void cancel(long taskId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tasks are stored under Integer keys
            if (this.downLoadTask.get((int) taskId) instanceof DefaultDownloadTask) {
                this.downLoadTask.get((int) taskId).cancel();
            }
        } else {
            ipChange.ipc$dispatch("cancel.(J)V", new Object[]{this, new Long(taskId)});
        }
    }

    public static synchronized int nextId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("nextId.()I", new Object[0])).intValue();
        }
        // The counter yields 0, 1, 2 and so on; once id reaches Integer.MAX_VALUE it resets to 0
        // first, so MAX_VALUE is never returned.
        if (id >= Integer.MAX_VALUE) {
            id = 0;
        }
        // Holding the class lock ensures two concurrent callers never read the same value.
        int i = id;
        id = i + 1;
        return i;
    }
}
