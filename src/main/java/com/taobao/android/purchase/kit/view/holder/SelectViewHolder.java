/*
 * Renders a select row that shows a SelectComponent's title and the name of its selected option.
 * bindData also decides whether the link icon and the title react to taps, depending on whether
 * the component has a URL. onClick posts an OpenUrlEvent for that URL through the context's
 * EventCenterCluster.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

@ScanEvent
public class SelectViewHolder extends PurchaseViewHolder implements View.OnClickListener {
    public TextView tvDesc;
    public TextView tvTitle;
    public ImageView ivLink;

    @BindEvent(1020)
    public View view;

    public SelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_select_row, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        ivLink = (ImageView) view.findViewById(R.id.ajs);
        return view;
    }

    @Override
    public void bindData() {
        SelectComponent component = (SelectComponent) this.component;
        SelectOption selectOption = component.getSelectedOption();
        // With no selected option, the fixed placeholder text is shown instead of an option name.
        String desc = selectOption != null ? selectOption.getName() : "未选择";
        tvTitle.setText(component.getTitle());
        tvDesc.setText(desc);

        // Listeners are attached or removed on every bind, so a reused row never keeps click
        // handling from a component that had a URL. The title's clickable flag is switched along
        // with its listener.
        if (!TextUtils.isEmpty(component.getUrl())) {
            ivLink.setVisibility(View.VISIBLE);
            ivLink.setOnClickListener(this);
            tvTitle.setOnClickListener(this);
            tvTitle.setClickable(true);
        } else {
            ivLink.setVisibility(View.GONE);
            ivLink.setOnClickListener(null);
            tvTitle.setOnClickListener(null);
            tvTitle.setClickable(false);
        }
    }

    /**
     * The handler is reached only through the listeners installed while getUrl() was non-empty at
     * bind time. It reads the component again at click time.
     */
    @Override
    public void onClick(View v) {
        SelectComponent component = (SelectComponent) this.component;
        //直接打开，不校验了
        OpenUrlEvent event = new OpenUrlEvent(context, component, component.getUrl());
        EventCenterCluster.getInstance(context).postEvent(event);

    }

}
