/*
 * Shows one limited-time activity as a vertical cell holding its time and its title, styled as
 * selected or not. initView inflates the layout into this view and caches its children; notifyData
 * then fills in the text and switches the colors, the background and which bottom marker is
 * visible.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForLimitActivity;

public class HomeLimitActivityChooseView extends LinearLayout {
    private View mTopView;
    private TextView mTitle;
    private TextView mTip;
    private View mBottomLine;
    private View mBottomSel;

    private final static int S_SEL_COLOR = 0xffffffff;
    private final static int S_NOT_SEL_COLOR = 0xff999999;


    public HomeLimitActivityChooseView(Context context) {
        this(context,null);
    }


    public HomeLimitActivityChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // With this view as the root, inflate attaches the layout and returns this view, so the
        // background set in notifyData covers the whole cell.
        mTopView = inflate(getContext(), R.layout.home_limit_activity_choose_view,this);
        mTitle = (TextView) mTopView.findViewById(R.id.home_limit_activity_choose_title);
        mTip = (TextView) mTopView.findViewById(R.id.home_limit_activity_choose_tip);
        mBottomSel = mTopView.findViewById(R.id.home_limit_activity_bottom_sel);
        mBottomLine = mTopView.findViewById(R.id.home_limit_activity_bottom_line);
    }

    public void  notifyData(ItemForLimitActivity.LimitActivityItem data,boolean isSelect) {
        mTitle.setText(data.limitedTime);
        mTip.setText(data.limitedTitle);
        // Selected means white text on the main color with the selection mark shown and the
        // divider hidden; unselected reverses all four.
        if(isSelect ) {
            mTitle.setTextColor(S_SEL_COLOR);
            mTip.setTextColor(S_SEL_COLOR);
            mTopView.setBackgroundResource(R.color.is_main);
            mBottomSel.setVisibility(View.VISIBLE);
            mBottomLine.setVisibility(View.GONE);
        } else {
            mTitle.setTextColor(S_NOT_SEL_COLOR);
            mTip.setTextColor(S_NOT_SEL_COLOR);
            mTopView.setBackgroundResource(R.color.is_white);
            mBottomSel.setVisibility(View.GONE);
            mBottomLine.setVisibility(View.VISIBLE);
        }

    }

}
