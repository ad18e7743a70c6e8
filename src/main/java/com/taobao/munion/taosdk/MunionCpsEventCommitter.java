package com.taobao.munion.taosdk;

import android.net.Uri;

/**
 * Reports a CPS click of an item (by the ad URL, pid, item id, sku and request type) and gives the click id,
 * or the next URL/URI with the click id added.
 */
public interface MunionCpsEventCommitter {

    String commitEvent(String url, String pid, String itemId, String sku, int reqType);

    String commitEvent(String url, String pid, String itemId, String sku, int reqType, String nextUrl);

    Uri commitEvent(String url, String pid, String itemId, String sku, int reqType, Uri nextUri);

    void commitLoginEvent(String reqParams);
}
