/*
 * Turns a tap into a share: onClick records a share event, builds a ShareRequestDO from the title,
 * content, url and picture url of the DetailShare passed to the constructor, and hands it to
 * ShareProxy along with the activity that PageRouter reports as current.
 */
package com.taobao.sns.app.web;

import android.app.Activity;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.share.ShareProxy;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.usertrack.AutoUserTrack;

public class DetailShareListener implements View.OnClickListener{

    private DetailInfoDateModel.DetailShare mDetailShare;

    public DetailShareListener(DetailInfoDateModel.DetailShare detailShare){

        this.mDetailShare = detailShare;
    }
    @Override
    public void onClick(View v) {
        AutoUserTrack.WebView.triggerShare();
        ShareRequestDO shareRequestDO = new ShareRequestDO.Builder()
                .setFrom(2)
                .setTitle(mDetailShare.title)
                .setContent(mDetailShare.content)
                .setUrl(mDetailShare.url)
                .setPicUrl(mDetailShare.picUrl)
                .setIconResId(R.drawable.ic_launcher)
                .setTtid(ConfigDataModel.getInstance().getTtid())
                .setEnableWeixin(true)
                .build();
        // With no current activity the share is dropped without notice, although the tracking
        // event at the top of onClick has already been sent.
        Activity activity = PageRouter.getInstance().getCurrentActivity();
        if(activity != null) {
            ShareProxy.getInstance().sendShare(shareRequestDO, activity);
        }
    }
}
