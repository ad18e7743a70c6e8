package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/**
 * Hears how a pairing (or its cancelling) with a classic device ended.
 */
public interface OnBondStateListener {
    void onBondStateChanged(String deviceId, Response response);
}
