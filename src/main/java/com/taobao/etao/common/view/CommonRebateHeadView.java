/*
 * A header bar that inflates its layout into itself when constructed and exposes three of the
 * inflated text views through getters, which callers use to set text or listeners.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * 基础HeadView
 */

public class CommonRebateHeadView extends RelativeLayout {
    private TextView mReturnView;
    private TextView mCloseView;
    private TextView mTitleView;
    private View mTopView;

    public CommonRebateHeadView(Context context) {
        this(context, null);
    }

    public CommonRebateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this call, because the one-argument form passes null attrs to
        // this one, so the layout is inflated exactly once.
        initView();
    }

    private void initView() {
        // With this view as the root, inflate attaches the layout here and returns this view, so
        // the lookups below search the newly added children.
        mTopView = inflate(getContext(), R.layout.iw, this);
        mReturnView = (TextView) mTopView.findViewById(R.id.abw);
        mCloseView = (TextView) mTopView.findViewById(R.id.abv);
        mTitleView=(TextView)mTopView.findViewById(R.id.b44);

    }
    public TextView getReturnView() {
        return mReturnView;
    }

    public TextView getCloseView() {
        return mCloseView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }


}
