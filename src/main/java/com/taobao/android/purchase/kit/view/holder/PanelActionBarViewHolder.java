/*
 * Title bar for a swipe panel, whose back control dismisses that panel. It binds no component
 * data; the title is set through setTitle instead.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.panel.SwipePanel;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;

/**
 * 侧滑动态panel的标题actionBarcontroller
 */
public class PanelActionBarViewHolder extends PurchaseViewHolder {

    public TextView tvTitle;
    public View vBack;
    public SwipePanel panel;

    public PanelActionBarViewHolder(Context context) {
        super(context);
    }

    /**
     * Must be called before the back control is tapped, because the click handler calls dismiss on
     * this panel.
     */
    public void setPanel(SwipePanel panel) {
        this.panel = panel;
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.vq, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        vBack = view.findViewById(R.id.c5j);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.dismiss();
            }
        });

        return view;
    }

    @Override
    public void bindData() {
    }

    /**
     * Needs makeView to have run first, since tvTitle is assigned only there.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

}
