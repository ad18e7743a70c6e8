/* Stand-in for the remote native-library loader's fetcher (outside SDK): fetches a library by name, from the
   local copy (fetch), waiting for a download (fetchSync), or in the background (fetchAsync). */
package com.taobao.android.remoteso.api.fetcher;

public interface IRemoteSoFetcher {

    FetchResult fetch(String libName);

    FetchResult fetchSync(String libName);

    void fetchAsync(String libName, FetchCallback callback);
}
