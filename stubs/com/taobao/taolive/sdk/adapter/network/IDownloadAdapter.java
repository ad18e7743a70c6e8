/* Stand-in for the live SDK's download adapter interface (outside SDK): downloads files and reports through DownLoadListener. */
package com.taobao.taolive.sdk.adapter.network;

import java.util.Map;

public interface IDownloadAdapter {

    /** Starts the download the map describes and returns its task id. */
    int downLoad(Map map, DownLoadListener listener);

    void cancel(int taskId);
}
