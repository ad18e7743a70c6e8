/* Stand-in for the remote native-library loader's callback (outside SDK): told once a background fetch ends. */
package com.taobao.android.remoteso.api.fetcher;

public interface FetchCallback {

    void onFetchFinished(FetchResult result);
}
