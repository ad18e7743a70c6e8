/*
 * Renders one selectable time-slot cell for a limited-time activity list. The constructors inflate
 * a fixed layout into this vertical LinearLayout and cache its child views. notifyData then fills
 * the two texts and switches between a selected and an unselected look.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeLimitActivityItem;

public class HomeLimitActivityChooseView extends LinearLayout {

    private View mTopView;
    private TextView mTitle;
    private TextView mTip;
    private View mBottomSel;
    private View mBottomLine;

    private static final int S_SEL_COLOR = 0xFFFFFFFF;

    private static final int S_NOT_SEL_COLOR = 0xFF999999;

    public HomeLimitActivityChooseView(Context context) {
        this(context, null);
    }

    public HomeLimitActivityChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // View.inflate with this as root attaches the layout's children here and returns this view
        // itself, so mTopView is the cell and the later background change colours the whole cell.
        mTopView = inflate(getContext(), R.layout.home_limit_activity_choose_view, this);
        mTitle = (TextView)mTopView.findViewById(R.id.home_limit_activity_choose_title);
        mTip = (TextView)mTopView.findViewById(R.id.home_limit_activity_choose_tip);
        mBottomSel = mTopView.findViewById(R.id.home_limit_activity_bottom_sel);
        mBottomLine = mTopView.findViewById(R.id.home_limit_activity_bottom_line);
    }

    /**
     * item must not be null. With isShow true the texts are white on the is_main colour, the
     * selection bar is shown and the bottom line is gone; with false the texts are grey on
     * is_white and the line shows instead of the bar.
     */
    public void notifyData(HomeLimitActivityItem.LimitActivityItem item, boolean isShow) {
        mTitle.setText(item.limitedTime);
        mTip.setText(item.limitedTitle);
        if(isShow) {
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
