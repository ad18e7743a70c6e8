/*
 * Two-tab header for the individual page. Tapping a label posts an IndividualChooseEvent with that
 * tab's index through EventCenter, and the host drives the label colours from its ViewPager. While
 * the pager moves, notifyScroll blends the two labels' colours by the scroll fraction. When it
 * settles, notifyScrollEnd gives the chosen label the main colour and the other one grey. Clicks
 * post nothing while notifyRefresh has flagged a refresh.
 */
package com.taobao.sns.app.individual.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.individual.event.IndividualChooseEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.UiUtils;

public class IndividualChooseView extends LinearLayout {

    /**
     * Resolved from the application context when the view is constructed, so ISApplication.context
     * must be set by then.
     */
    private int mSelectColor = ISApplication.context.getResources().getColor(R.color.is_main);

    private int mNotSelectColor = 0xFF666666;

    private View mTopView;

    private TextView mDefault;

    private TextView mZan;

    private boolean isRefreshing = false;

    /**
     * Indexed by tab: slot 0 holds the published label and slot 1 the liked label, matching the
     * tags set in initView.
     */
    private TextView mAllButton[] = new TextView[2];

    public IndividualChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndividualChooseView(Context context) {
        this(context, null);
    }

    private void initView() {
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.individual_choose_view, this);

        mDefault = (TextView) mTopView.findViewById(R.id.cur);
        mZan = (TextView) mTopView.findViewById(R.id.zan);

        mDefault.setOnClickListener(mListener);
        mZan.setOnClickListener(mListener);

        // The tag is the tab index sent in IndividualChooseEvent.
        mDefault.setTag(0);
        mZan.setTag(1);

        mAllButton[0] = mDefault;
        mAllButton[1] = mZan;
    }

    public void setIsMyself(boolean value) {
        if (value) {
            mDefault.setText("我发表过的");
            mZan.setText("我赞过的");
        } else {
            mDefault.setText("TA发表过的");
            mZan.setText("TA赞过的");
        }
    }

    public void notifyRefresh(boolean refreshing) {
        isRefreshing = refreshing;
    }

    private void setSelectColor(TextView view) {
        view.setTextColor(mSelectColor);
    }

    private void setNotSelectColor(TextView view) {
        view.setTextColor(mNotSelectColor);
    }

    public void notifyScrollEnd(int index) {
        for (int i = 0; i < mAllButton.length; i++) {
            TextView button = mAllButton[i];
            if (i == index) {
                setSelectColor(button);
            } else {
                setNotSelectColor(button);
            }
        }
    }

    /**
     * Offset added to the pager's scrollX before the page index and fraction are derived.
     */
    private int mInitScrollX = 0;

    public void setInitScrollX(int value) {
        mInitScrollX = value;
    }

    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();

        // Example: width 1000 and scrollX 1300 give index 1 and middle 0.3. The index picks which
        // label is on the left, and middle sets how far the two colours are blended.
        int scrollX = viewPager.getScrollX() + mInitScrollX;
        float middle = (scrollX % width) / (float) width;
        int index = scrollX / width;

        TextView left = null;
        TextView right = null;

        if (index == 0) {
            left = mDefault;
            right = mZan;
        } else if (index == 1) {
            left = mZan;
            right = mDefault;
        }

        int result[] = UiUtils.getGradientColor(mNotSelectColor, mSelectColor, middle);

        left.setTextColor(result[0]);
        right.setTextColor(result[1]);
    }

    private OnClickListener mListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isRefreshing) {
                EventCenter.getInstance().post(new IndividualChooseEvent((Integer) v.getTag()));
            }
        }
    };
}
