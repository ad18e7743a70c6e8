package com.telnenor.mvpframework.data;

/**
 * Keeps the last successful answer of the page's requests; null before the first one.
 */
public class UltronDataManager {

    private UltronData mUltronData;

    public UltronData getUltronData() {
        return mUltronData;
    }

    public void setUltronData(UltronData ultronData) {
        mUltronData = ultronData;
    }
}
