package com.taobao.android.behavir.cache;

import com.taobao.android.behavir.network.UppMTopRequest;

/**
 * The request callback as the cache wrapper names it.
 */
public interface UppMTopRequestCallback extends UppMTopRequest.UppMTopRequestCallback {
}
