/* Stand-in for the model runtime's service registry (outside SDK): gives the file download service. */
package com.taobao.mrt;

import com.taobao.mrt.service.DownloadService;

public class MRTServiceManager {

    private static final MRTServiceManager INSTANCE = new MRTServiceManager();
    private final DownloadService downloadService = new DownloadService();

    public static MRTServiceManager getInstance() {
        return INSTANCE;
    }

    public DownloadService getDownloadService() {
        return downloadService;
    }
}
