/* Stand-in for the interactive SDK's share result callback (outside SDK). */
package com.taobao.android.interactive_sdk.share;

import java.util.Map;

public interface IShareCallback {
    void onShare(String shareType);

    void shareFinished(Map<String, String> result);
}
