package com.taobao.alimama.utils;

import java.util.Collections;
import java.util.List;

/**
 * The experiment buckets the ad SDK runs in. They come from the remote switches, which give their
 * defaults here: no bucket.
 */
public class BucketTools {

    public static List<String> getBucketsOnFixedStatus() {
        return Collections.emptyList();
    }
}
