/*
 * Share adapter for live rooms: it builds a share link from the room URL that
 * ActionUtils.getLiveUrl returns for the live id and sends it, with the title and cover image, as
 * a ShareImgRequest carrying the template key "etao_live_share" and source "ETAO_SHARE".
 */
package com.taobao.sns.live;

import telnenor.com.unwlive.alive.DataProcessUtils;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.sdk.adapter.share.IShareAdapter;

public class LiveShareImpl implements IShareAdapter {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.taolive.sdk.adapter.share.IShareAdapter
    public void share(final Activity activity, String channel, String title, String url, String liveId, String coverImage, boolean fromWeex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("share.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, activity, channel, title, url, liveId, coverImage, new Boolean(fromWeex)});
            return;
        }
        final String sharedUrl;
        String baseUrl = ActionUtils.getLiveUrl(liveId);
        // The base is read from configuration under the key "shareUrl", with the built-in default
        // used when no value is set; the room URL is then appended directly after it, so with the
        // default it becomes the text after gotoUrl=.
        String shareBaseUrl = DataProcessUtils.getStringOrange("shareUrl", "https://mo.m.taobao.com/etao/tmpl_page_alive_callup?gotoUrl=");
        sharedUrl = shareBaseUrl + baseUrl;

        ShareImgRequest shareImgRequest = new ShareImgRequest(activity, title, coverImage, sharedUrl);
        shareImgRequest.appendParam("templateKey", "etao_live_share");
        shareImgRequest.appendParam("src", "ETAO_SHARE");
        // The request object is passed to its own sendRequest method.
        shareImgRequest.sendRequest(shareImgRequest);

    }
}
