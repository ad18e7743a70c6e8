/*
 * A menu item that shares a topic, plus a static helper that shows a menu of share and cancel.
 * showTopicShareAction does nothing unless given an Activity; it builds the item, stores the share
 * data and renders the menu anchored to the share button. On click, the item logs the share to
 * AutoUserTrack and hands ShareProxy a ShareRequestDO built from the stored fields, the launcher
 * icon and the configured ttid.
 */
package com.taobao.sns.moreAction;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.sns.share.ShareProxy;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.model.ConfigDataModel;

public class TopicMoreActionItem extends MoreActionItem {

    public static void showTopicShareAction(Context activity, View viewShareBtn, String topicId, String title,
                                            String content, String url, String pic) {
        if (activity instanceof Activity) {
            TopicMoreActionItem item = new TopicMoreActionItem((Activity) activity);
            item.setTopicShareData(topicId, title, content, url, pic);
            // add returns the factory, so items can be chained; the order here puts share first
            // and cancel last.
            MoreActionItemFactory factory = new MoreActionItemFactory().add(item);
            factory.add(new CancelActionItem());
            // The share button is passed as both view arguments of render.
            MoreActionViewController.render(viewShareBtn, viewShareBtn, factory);
        }
    }

    public TopicMoreActionItem(Activity activity) {
        mActivity = activity;
    }

    private String mPic;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mTopicId;
    private Activity mActivity;

    /**
     * Must be called before a click; otherwise the share request is built from null fields.
     */
    public void setTopicShareData(String topicId, String title, String content, String url, String pic) {
        mTopicId = topicId;
        mTitle = title;
        mContent = content;
        mUrl = url;
        mPic = pic;
    }

    @Override
    public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
        AutoUserTrack.TopicPage.triggerTopicGoShare(mTopicId);

        ShareRequestDO sReq = new ShareRequestDO(1, mTitle, mContent, mUrl, mPic,
                R.drawable.ic_launcher, ConfigDataModel.getInstance().getTtid());
        // Attaches the topic id to the request under "topic_id".
        sReq.setData("topic_id", mTopicId);
        ShareProxy.getInstance().sendShare(sReq, mActivity);
    }

    @Override
    public String getTitle() {
        return mActivity.getString(R.string.is_more_action_share);
    }
}
