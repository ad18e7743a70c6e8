/* Stand-in for the partner-app link SDK's ALSLSmartLinkSDK (outside SDK): the partner app cannot be opened from here, so every link answers failed with its fallback web URL, which callers then open as a page. */
package com.alibaba.alibclinkpartner.smartlink;

import android.content.Context;

import com.alibaba.alibclinkpartner.smartlink.callback.ALPSmartLinkCallback;
import com.alibaba.alibclinkpartner.smartlink.config.ALSLUri;

public class ALSLSmartLinkSDK {

    public static void init(Context context, String appKey) {
    }

    public static void openUrl(Context context, ALSLUri uri, ALPSmartLinkCallback callback) {
        if (callback != null) {
            callback.getLinkUrl(false, uri.target, uri.degradeH5Url);
        }
    }
}
