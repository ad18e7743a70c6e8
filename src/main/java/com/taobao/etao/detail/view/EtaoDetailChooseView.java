/*
 * Three-tab header for description, parameters and similar items, with an indicator line below it.
 * A tab click only posts an EtaoDetailChooseEvent carrying the tab index. Tabs are recolored when
 * notifyChange is called with a position, and notifyScroll hands the pager to the indicator line
 * so it can follow scrolling.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.detail.R;
import com.taobao.etao.detail.event.EtaoDetailChooseEvent;
import com.taobao.sns.event.EventCenter;

/**
 * 描述: 切换View
 */
public class EtaoDetailChooseView extends LinearLayout implements View.OnClickListener {

    private TextView                  mDesc;
    private TextView                  mParam;
    private TextView                  mSimilar;
    private EtaoDetailIndicatorLineView mLineView;

    private View                      mTopView;

    /**
     * Text colors for the selected and unselected tabs, as ARGB values.
     */
    private int                       mSel   = 0xfff20044;
    private int                       mUnSel = 0xff333333;
    /**
     * Last highlighted tab. It starts at 0, so a first notifyChange(0) changes no colors and the
     * initial colors come from the layout.
     */
    private int mPos = 0;

    public EtaoDetailChooseView(Context context) {
        this(context, null);
    }

    public EtaoDetailChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mTopView = inflate(getContext(), R.layout.etao_detail_choose_view, this);
        mDesc = (TextView) mTopView.findViewById(R.id.etao_detail_desc);
        mParam = (TextView) mTopView.findViewById(R.id.etao_detail_param);
        mSimilar = (TextView) mTopView.findViewById(R.id.etao_detail_similar);
        mLineView = (EtaoDetailIndicatorLineView) mTopView.findViewById(R.id.etao_detail_indicator_lineview);
        mDesc.setOnClickListener(this);
        mParam.setOnClickListener(this);
        mSimilar.setOnClickListener(this);
    }

    public void notifyScroll(ViewPager aViewPager) {
        mLineView.notifyScroll(aViewPager);
    }

    public void notifyChange(int aPos) {
        setTextViewColor(aPos);
    }

    @Override
    public void onClick(View view) {
        int index = 0;
        if (view == mDesc) {
             index = 0;
        } else if (view == mParam) {
             index = 1;
        } else if (view == mSimilar) {
             index = 2;
        }
        // The click does not recolor tabs itself; highlighting waits until notifyChange is called.
        EtaoDetailChooseEvent event = new EtaoDetailChooseEvent();
        event.index = index;
        EventCenter.getInstance().post(event);
    }

    /**
     * Any position other than 0 or 1 highlights the third tab, e.g. 2.
     */
    private void setTextViewColor(int aPos) {
        if (mPos == aPos) {
            return;
        }
        if (aPos == 0) {
            mDesc.setTextColor(mSel);
            mParam.setTextColor(mUnSel);
            mSimilar.setTextColor(mUnSel);
        } else if (aPos == 1) {
            mDesc.setTextColor(mUnSel);
            mParam.setTextColor(mSel);
            mSimilar.setTextColor(mUnSel);
        } else {
            mDesc.setTextColor(mUnSel);
            mParam.setTextColor(mUnSel);
            mSimilar.setTextColor(mSel);
        }
        mPos = aPos;
    }
}
