/*
 * Title bar of the item detail page with return, title, cart and share views and a bottom view. It
 * handles clicks on return and cart only. Return calls EtaoDetailActivity.onDetailDisappear(true)
 * and finishes the hosting activity, while cart routes to the page named cart-home. The other
 * views are exposed through getters so the host can set their text and listeners.
 */
package com.taobao.etao.detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.sns.router.PageRouter;

/**
 * 描述: 详情HeadView
 */
public class EtaoDetailHeadView extends RelativeLayout implements View.OnClickListener {

    private TextView mReturnView;
    private TextView mTitleView;
    private TextView mCartView;
    private TextView mShareView;
    private View     mTopView;
    private View     mBottom;

    public EtaoDetailHeadView(Context context) {
        this(context, null);
    }

    public EtaoDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this view as the root attaches the layout to it, so the lookups below search its
        // children.
        mTopView = inflate(getContext(), R.layout.etao_detail_headview_layout, this);
        mReturnView = (TextView) mTopView.findViewById(R.id.etao_detail_head_return_view);
        mTitleView = (TextView) mTopView.findViewById(R.id.etao_detail_head_title);
        mCartView = (TextView) mTopView.findViewById(R.id.etao_detail_head_cart_view);
        mShareView = (TextView) mTopView.findViewById(R.id.etao_detail_head_share_view);
        mBottom = mTopView.findViewById(R.id.etao_detail_head_bottom);
        mReturnView.setOnClickListener(this);
        mCartView.setOnClickListener(this);
    }

    public TextView getReturnView() {
        return mReturnView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getCartView() {
        return mCartView;
    }

    /**
     * The share view gets no click listener here; callers attach one through this getter.
     */
    public TextView getShareView() {
        return mShareView;
    }

    public View getBottomView() {
        return mBottom;
    }

    @Override
    public void onClick(View v) {
        if (mReturnView == v) {
            // Nothing happens when the view's context is not an activity, for example a wrapped
            // context.
            if (getContext() instanceof Activity) {
                EtaoDetailActivity.onDetailDisappear(true);
                ((Activity)getContext()).finish();
            }
        } else if (mCartView == v) {
            PageRouter.getInstance().gotoPage("cart-home");
        }
    }
}
