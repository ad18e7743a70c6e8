/* Stand-in for the detail SDK's share adapter (outside SDK): the host shares an item or copies its link. */
package com.taobao.android.detail.protocol.adapter.core;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.detail.protocol.model.share.ShareModel;

import java.util.HashMap;

public interface IShareAdapter {
    void shareItem(Activity activity, ShareModel shareModel, HashMap<String, String> params);

    void copyToClipBoard(Context context, String itemId, String copyType);

    void shareItem(Activity activity, String url, String productTitle, String productDesc, String productImgUrl);

    void shareItem(Activity activity, String detailUrl, String productTitle, String productDesc, String productImgUrl,
                   HashMap<String, String> params);
}
