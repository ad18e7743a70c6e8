/* Stand-in for the live SDK's share adapter interface (outside SDK): the app sets its own share implementation through TLiveAdapter. */
package com.taobao.taolive.sdk.adapter.share;

import android.app.Activity;

public interface IShareAdapter {

    void share(Activity activity, String channel, String title, String imageUrl, String liveId, String coverImage,
               boolean fromWeex);
}
