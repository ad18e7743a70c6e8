/*
 * Supplies the order page's custom top action bar by inflating its own layout into the inherited
 * parent. The back button forwards clicks to the inherited activity's onBackClicked. context,
 * parent and activity come from ActionBarViewHolder and must be set before inflateContentView
 * runs.
 */
package com.taobao.etao.order.ext;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.cart.R;
import com.taobao.tao.purchase.ui.holder.ActionBarViewHolder;

/**
 * 订单页面顶部自定义的顶部ActionBar
 */
public class DecorActionBarViewHolder extends ActionBarViewHolder {

    private static final int BACK_BTN_SIZE = 24;

    public DecorActionBarViewHolder(Context context) {
        super(context);
    }

    @Override
    public View inflateContentView() {
        // With a non-null parent, View.inflate attaches the layout and returns the parent, so the
        // lookup below searches inside the parent.
        View view = View.inflate(context, R.layout.purchase_decor_action_bar, parent);
        //back button
        TextView button = (TextView) view.findViewById(R.id.btn_back);
        //set back button click listener
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is passed on unchanged to the activity's back handler.
                activity.onBackClicked(v);
            }
        });

        return view;
    }
}
