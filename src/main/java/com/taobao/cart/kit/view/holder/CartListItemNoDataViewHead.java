/*
 * Shows the empty-cart header. When a NoDataComponent is marked to be shown, it fills the two tip
 * texts from string resources and shows a homepage button only if the component carries a URL; in
 * every other case it hides the block. The holder acts as its own click listener and reads the URL
 * saved during bindData.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.cart.protocol.model.NoDataComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;

public class CartListItemNoDataViewHead extends CartBaseViewHolder implements View.OnClickListener {

    private View rootView;
    /**
     * Written in bindData and read in onClick, it holds the URL from the latest bind that showed
     * the block.
     */
    private String url;

    public CartListItemNoDataViewHead(Context context) {
        super(context);
    }

    private void initView() {
        rootView = mViewLayout.findViewById(R.id.layout_cart_list_no_data);
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_list_no_data_head, null);

        initView();
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        if (mComponent instanceof NoDataComponent) {
            NoDataComponent noDataComponent = (NoDataComponent) mComponent;
            if (noDataComponent.isShow()) {
                rootView.setVisibility(View.VISIBLE);
                String noDataMainTips = mContext.getString(R.string.cart_list_no_data_tips);
                String noDataSubTips = mContext.getString(R.string.cart_list_no_data_sub_tips);
                // The button is looked up on every bind rather than cached in initView.
                Button homepageButton = (Button) mViewLayout.findViewById(R.id.button_goto_homepage);
                url = noDataComponent.getUrl();
                // Hiding the button when there is no URL means onClick can only run with a
                // non-empty URL stored.
                if (!TextUtils.isEmpty(url)) {
                    homepageButton.setVisibility(View.VISIBLE);
                    homepageButton.setOnClickListener(this);
                } else {
                    homepageButton.setVisibility(View.GONE);
                }

                TextView noDataMainTipsView = (TextView) mViewLayout
                        .findViewById(R.id.textview_cart_no_data_tips);
                TextView noDataSubTipsView = (TextView) mViewLayout
                        .findViewById(R.id.textview_cart_no_data_sub_tips);

                noDataMainTipsView.setText(noDataMainTips);
                noDataSubTipsView.setText(noDataSubTips);
            } else {
                // Only the inner block is hidden; mViewLayout itself keeps its visibility.
                rootView.setVisibility(View.GONE);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the homepage button dispatches, sending operator 20014 with the stored URL.
        if (v.getId() == R.id.button_goto_homepage) {
            onViewOperator(v, 20014, url);
        }
    }

}
