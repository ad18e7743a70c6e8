/*
 * Push-mode web fetcher that adds nothing to WebBucketFetcher; it only forwards the context and
 * reader to that constructor.
 */
package com.tmall.wireless.ant.internal.bucket.push;

import android.content.Context;

import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.bucket.WebBucketFetcher;

public class PushWebBucketFetcher extends WebBucketFetcher {

    public PushWebBucketFetcher(Context context, BucketFetcherReader reader) {
        super(context, reader);
    }

}
