/*
 * Acts as the publish bar at the foot of a topic page, hiding and showing itself as the page
 * scrolls. A tap reports the event and opens the issue screen for the topic id last given to
 * notifyData. The bar's height is recorded once after its first layout. moveDelta then shifts the
 * bar's content by at most that amount, so scrollY stays between minus that height and 0.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.issue.IssueActivity;
import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * 话题页面底下的发布view
 *
 */
public class TopicPublishView extends RelativeLayout implements StickScrollView.MoveListener {
    private String mTopicId;
    /**
     * Stays 0 until the first global layout, and while 0 an upward move gives no step.
     */
    private int mInitHeight = 0;

    public TopicPublishView(Context context) {
        this(context, null);
    }

    public TopicPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.topic_publish_view, this);
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mInitHeight = getHeight();
                    // Removed after one call so the recorded height is the first laid-out height
                    // only.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        RelativeLayout view = (RelativeLayout) topView.findViewById(R.id.topic_publish_layout);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes long presses so they do nothing.
                return true;
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoUserTrack.TopicPage.triggerPublish(mTopicId);
                IssueActivity.start(mTopicId);
            }
        });

    }

    public void notifyData(String siteId) {
        mTopicId = siteId;
    }

    @Override
    public void moveDelta(int delta) {
        int step = 0;
        //向上跑的时候，不管初始有没有展示，都放行；向下跑的时候，起始没有展示才放行
        if (delta > 0) { // scroll up
            step = getMaxDelta(delta);
        } else {
            step = getMinDelta(delta);
        }
        if (step != 0) {
            // A positive step lowers scrollY and moves the content down and out of view.
            scrollBy(0, -step);
        }
    }

    private int getMinDelta(int delta) {
        int result = 0;
        int curPosition = getScrollY();
        if (curPosition < 0) {
            // Only acts while the bar is partly hidden. For example, with scrollY -20 and delta
            // -40 the step is -20, bringing scrollY back to 0.
            result = Math.max(curPosition, delta);
        }
        return result;
    }

    private int getMaxDelta(int delta) {
        int result = 0;
        int curPosition = getScrollY();
        if (curPosition + mInitHeight >= 0) { // 如果现有的位置加上自身的高度总和还溢出了一部分，就要作弊下了
            // The room left is scrollY plus the height. With height 100, scrollY -30 and delta 80,
            // the step is min(70, 80) = 70, so scrollY ends at -100.
            int move = Math.min(curPosition + mInitHeight, delta);
            result = Math.max(0, move);
        }
        return result;
    }
}
