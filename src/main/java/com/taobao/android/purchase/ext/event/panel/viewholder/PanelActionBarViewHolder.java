/*
 * Builds the title bar shown at the top of a swipe panel: makeView inflates the layout, keeps the
 * title view and makes the back view dismiss the panel. setPanel must be called before the back
 * view is tapped, and setTitle only after makeView, because both fields start out null.
 */
package com.taobao.android.purchase.ext.event.panel.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.ext.event.panel.SwipePanel;
import com.taobao.etao.R;

/**
 * 面板ActionBar
 */
public class PanelActionBarViewHolder extends PurchaseViewHolder {
    public TextView tvTitle;
    public SwipePanel panel;
    public View vBack;

    public PanelActionBarViewHolder(Context context) {
        super(context);
    }

    public void setPanel(SwipePanel panel) {
        this.panel = panel;
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.ca, null);
        tvTitle = view.findViewById(R.id.c1c);
        vBack = view.findViewById(R.id.c73);
        vBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                panel.dismiss();
            }
        });
        return view;
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * No data to bind here; the title is set directly through setTitle.
     */
    @Override
    public void bindData() {

    }
}
