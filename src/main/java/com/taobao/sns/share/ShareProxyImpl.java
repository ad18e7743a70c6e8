/*
 * Singleton behind ShareProxy. sendShare opens the TaoTokenSharePanel for a request, and
 * onActivityResult passes activity results on to UMShareAPI. docRender delegates the share-text
 * lookup to whichever renderer was registered last, and returns an empty string when none is.
 * dotTopicAction records a share outcome through TBS.
 */
package com.taobao.sns.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.sns.share.taotoken.TaoTokenSharePanel;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.umeng.socialize.UMShareAPI;

public class ShareProxyImpl implements ShareDocRender {
    private static ShareProxyImpl sInstance;

    private ShareDocRender mShareDocRender;

    public static synchronized ShareProxyImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ShareProxyImpl();
        }
        return sInstance;
    }

    public void sendShare(ShareRequestDO srdo, Activity activity) {
        TaoTokenSharePanel.getInstance().showSharePanel(activity, srdo);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs the result of a share ("1" shared, "0" not) on a channel.
     */
    public void dotTopicAction(int from, String channel, String ret, String topicId, String itemId) {
        // All five values are joined into one argument. For example from=2, channel "QQ" and ret
        // "1" give "from=2,channel=QQ,ret=1,topic_id=...,item_id=...", and a null id prints as
        // "null".
        TBS.Adv.ctrlClicked("Page_PopUp", CT.Button, "ShareResult",
                String.format("from=%s,channel=%s,ret=%s,topic_id=%s,item_id=%s", from, channel, ret, topicId, itemId));
    }

    public void registDocRender(ShareDocRender shareDocRender) {
        mShareDocRender = shareDocRender;
    }

    @Override
    public String docRender(String docKey) {
        if (mShareDocRender != null) {
            return mShareDocRender.docRender(docKey);
        }
        return "";
    }
}
