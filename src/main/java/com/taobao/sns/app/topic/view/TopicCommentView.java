/*
 * Vertical container for topic comments: initView inflates its layout into this view, and
 * showComment clears that container before walking the given SiteItem list.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.util.LocalDisplay;

import java.util.List;

public class TopicCommentView extends LinearLayout {
    private LinearLayout      mTopView;
    private int               mPadding  = 0;
    private LayoutInflater    mInflater;

    public TopicCommentView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initView();
    }

    public TopicCommentView(Context ctx) {
        this(ctx, null);
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout and returns the root, so mTopView
        // is this view itself.
        mTopView = (LinearLayout) mInflater.inflate(R.layout.topic_comment_view, this);
        mTopView.setOrientation(LinearLayout.VERTICAL);
        mPadding = LocalDisplay.dp2px(8);
    }

    public void showComment(List<TopicMtopHandler.SiteItem> itemList) {
        // This removes every child, including those that the inflated layout added.
        mTopView.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
        }
    }
}
