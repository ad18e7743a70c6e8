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

    /** The switch for the component-rendered CPM slot set; no bucket turns it on here, so it is off. */
    public static boolean isCpmComponentSwitchOn() {
        return false;
    }

    /** The switch for rendering CPM ads with components even without a template; off unless a bucket says so. */
    public static boolean useNewCpmRender() {
        return false;
    }
}
