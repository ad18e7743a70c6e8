/* Stand-in for the remote native-library loader (outside SDK, native code/devices): no library is served for
   download in this build, so every fetch answers a failed result (at once, or through the callback). */
package com.taobao.android.remoteso;

import com.taobao.android.remoteso.api.fetcher.FetchCallback;
import com.taobao.android.remoteso.api.fetcher.FetchResult;
import com.taobao.android.remoteso.api.fetcher.IRemoteSoFetcher;

public class RemoteSo {
    private static final IRemoteSoFetcher FETCHER = new IRemoteSoFetcher() {
        @Override
        public FetchResult fetch(String libName) {
            return FetchResult.failure(libName, "no remote library in this build");
        }

        @Override
        public FetchResult fetchSync(String libName) {
            return fetch(libName);
        }

        @Override
        public void fetchAsync(String libName, FetchCallback callback) {
            if (callback != null) {
                callback.onFetchFinished(fetch(libName));
            }
        }
    };

    public static IRemoteSoFetcher fetcher() {
        return FETCHER;
    }
}
