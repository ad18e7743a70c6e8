package com.taobao.dai.adapter;

/**
 * Told each time the AR config (MRTConfigRequest.getARConfig) has been fetched again.
 */
public interface MRTARConfigUpdateCallback {

  void onConfigUpdate();
}
