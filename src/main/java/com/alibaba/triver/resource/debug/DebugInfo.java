package com.alibaba.triver.resource.debug;

import java.io.Serializable;

/**
 * A local debug launch's info, passed in the scene parameters as "debugInfo": where its package is
 * downloaded from.
 */
public class DebugInfo implements Serializable {
    private final String mDownloadUrl;

    public DebugInfo(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }
}
