/*
 * Image prefetch manager with no behavior; it holds only the static dispatch field.
 */
package com.alibaba.triver.prefetch.image;

import com.android.alibaba.ip.runtime.IpChange;

public class ImagePrefetchManager {
    static transient public volatile IpChange $ipChange;
}
