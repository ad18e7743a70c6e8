/* Stand-in for the mini-app kit's template-snapshot preload result (outside SDK): the snapshot data fetched for a
 * page's template. */
package com.alibaba.triver.kit.api.preload.tsr;

public class TSRResource {
    private final String mTsrData;

    public TSRResource(String tsrData) {
        mTsrData = tsrData;
    }

    public String getTsrData() {
        return mTsrData;
    }
}
