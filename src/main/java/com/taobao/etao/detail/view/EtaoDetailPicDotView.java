/*
 * Row of page dots for an image pager. notifyData builds one 9 dp dot per list entry, with an 8 dp
 * gap after every dot but the last, and marks the first dot selected. notifyChange marks the dot
 * at a given position selected and all others unselected. mViewList keeps the dots in order so
 * notifyChange can index them.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.detail.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: View pager切换点
 */
public class EtaoDetailPicDotView extends LinearLayout {

    private int            mWidth;
    private int            mMargin;
    private List<View>     mViewList = new ArrayList<View>();

    public EtaoDetailPicDotView(Context context) {
        this(context, null);
    }

    public EtaoDetailPicDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        mWidth = LocalDisplay.dp2px(9);
        mMargin = LocalDisplay.dp2px(8);
    }

    /**
     * Only the list's size is used; its strings are not read. A null or empty list leaves the row
     * empty.
     */
    public void notifyData(ArrayList<String> aList) {
        mViewList.clear();
        removeAllViews();
        if (aList != null) {
            for (int i = 0; i < aList.size(); i++) {
                View view = generateDot();
                LinearLayout.LayoutParams params = new LayoutParams(mWidth, mWidth);
                if (i == aList.size() - 1) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, mMargin, 0);
                }
                view.setLayoutParams(params);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.etao_detail_dot_sel_bg);
                } else {
                    view.setBackgroundResource(R.drawable.etao_detail_dot_unsel_bg);
                }
                addView(view);
                mViewList.add(view);
            }
        }
    }

    /**
     * A position out of range, such as -1, leaves every dot unselected.
     */
    public void notifyChange(int pos) {
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            if (i == pos) {
                view.setBackgroundResource(R.drawable.etao_detail_dot_sel_bg);
            } else {
                view.setBackgroundResource(R.drawable.etao_detail_dot_unsel_bg);
            }
        }
    }

    /**
     * Plain view with no background of its own; notifyData sets its size and drawable.
     */
    private View generateDot() {
        View view = new View(getContext());
        return view;
    }
}
