package com.taobao.munion.taosdk;

import android.net.Uri;

/**
 * Reports an ad click by its URL and gives the click id, or the next URL/URI with the click id added.
 */
public interface MunionEventCommitter {

    String commitEvent(String url);

    String commitEvent(String url, String nextUrl);

    Uri commitEvent(String url, Uri nextUri);
}
