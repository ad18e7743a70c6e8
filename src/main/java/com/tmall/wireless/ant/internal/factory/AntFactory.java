/*
 * Builds the pull or push variant of each core component from a single isPull flag: the store, the
 * native and web bucket fetchers, the updater and the evaluator. Passing the same flag to every
 * method gives a matching set of parts. Each call returns a new instance, and the store it makes
 * is the type createAntUpdate takes.
 */
package com.tmall.wireless.ant.internal.factory;

import android.content.Context;

import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.bucket.NativeBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.WebBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.pull.PullNativeBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.pull.PullWebBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.push.PushNativeBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.push.PushWebBucketFetcher;
import com.tmall.wireless.ant.internal.evaluator.AntEvaluator;
import com.tmall.wireless.ant.internal.evaluator.PushAntEvaluator;
import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.internal.fetcher.pull.PullAntUpdate;
import com.tmall.wireless.ant.internal.fetcher.push.PushAntUpdate;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.internal.store.pull.PullAntStore;
import com.tmall.wireless.ant.internal.store.push.PushAntStore;
import com.tmall.wireless.ant.lifecycle.AntBuilder;
import com.tmall.wireless.ant.notifier.AntNotifier;

public class AntFactory {

    /**
     * true gives PullAntStore and false gives PushAntStore; both are returned as AbsAntStore.
     */
    public static AbsAntStore createAntStore(Context context, boolean isPull) {
        if (isPull){
            return new PullAntStore(context);
        } else {
            return new PushAntStore(context);
        }
    }

    /**
     * Both fetcher variants keep the passed reader, which supplies the native cache they read.
     */
    public static NativeBucketFetcher createNativeBucketFetcher(Context context, BucketFetcherReader fetcherReader, boolean isPull) {
        if (isPull){
            return new PullNativeBucketFetcher(context, fetcherReader);
        } else {
            return new PushNativeBucketFetcher(context, fetcherReader);
        }
    }

    /**
     * The pull variant overrides getEffectiveGroup. The push variant adds nothing to
     * WebBucketFetcher.
     */
    public static WebBucketFetcher createWebBucketFetcher(Context context, BucketFetcherReader fetcherReader, boolean isPull) {
        if (isPull){
            return new PullWebBucketFetcher(context, fetcherReader);
        } else {
            return new PushWebBucketFetcher(context, fetcherReader);
        }
    }

    /**
     * Only the pull updater receives antBuilder, from which it takes an Mtop instance; a null
     * builder is allowed there. The push updater is built without it.
     */
    public static AbsAntUpdate createAntUpdate(Context context, AbsAntStore antStore, AntNotifier antNotifier, AntBuilder antBuilder, boolean isPull) {
        if (isPull){
            return new PullAntUpdate(context, antStore, antNotifier, antBuilder);
        } else {
            return new PushAntUpdate(context, antStore, antNotifier);
        }
    }

    /**
     * Pull mode returns the plain AntEvaluator, so every expression evaluates to false. Push mode
     * returns PushAntEvaluator, whose constructor loads local crowd info.
     */
    public static AntEvaluator createAntEvaluator(Context context, boolean isPull) {
        if (isPull){
            return new AntEvaluator(context);
        } else {
            return new PushAntEvaluator(context);
        }
    }


}
