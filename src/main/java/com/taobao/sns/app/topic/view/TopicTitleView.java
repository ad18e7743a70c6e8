/*
 * Shows the title bar of a topic page with back, settings and share-style "more" actions. The more
 * action works only after notifyDataCome stores a SiteResult, whose site info fills the share
 * call. notifyDelta updates the title text and color as the page scrolls.
 */
package com.taobao.sns.app.topic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.setting.SettingActivity;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.moreAction.TopicMoreActionItem;
import com.taobao.sns.usertrack.AutoUserTrack;

public class TopicTitleView extends RelativeLayout {

    private View mTopView;
    private View mBackLayout;
    private TextView mTitle;
    private View mMoreAction;
    private View mSetting;

    public TopicTitleView(Context context) {
        this(context, null);
    }

    public TopicTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.custome_title_layout, this);
        mBackLayout = mTopView.findViewById(R.id.back_layout);
        mTitle = ((TextView) mTopView.findViewById(R.id.title));
        mMoreAction = mTopView.findViewById(R.id.top_header_view_more_action);
        mBackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoUserTrack.triggerReturn();
                ((Activity) getContext()).finish();
            }
        });
        mSetting = mTopView.findViewById(R.id.topic_setting);
        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.start();
            }
        });

        mMoreAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any SiteResult arrives, taps do nothing.
                if (mSiteResult != null) {
                    TopicMtopHandler.SiteInfo info = mSiteResult.mSiteInfo;
                    TopicMoreActionItem.showTopicShareAction(getContext(), mMoreAction, info.id, info.shareTitle, info.shareContent, info.shareUrl, info.shareImg);
                }
            }
        });

    }

    /**
     * Last result given to notifyDataCome; the more-action listener reads its site info.
     */
    private TopicMtopHandler.SiteResult mSiteResult;
    public void notifyDataCome(TopicMtopHandler.SiteResult siteResult) {
        mSiteResult = siteResult;
    }

    public void isMyself(boolean isMyself) {
        mMoreAction.setVisibility(View.INVISIBLE);
    }

    public void notifyDelta(String title, String color) {
        // The text is set only when it differs, but the color is set on every call.
        if (!mTitle.getText().equals(title) ) {
            mTitle.setText(title);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without a leading #.
        mTitle.setTextColor(Color.parseColor(color));
    }
}
