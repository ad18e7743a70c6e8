/*
 * Fills a generic row from a bridge component with an optional icon, a title, an optional subtitle
 * and a value text. makeView inflates the row and caches its views, and bindData reads the
 * component to set the texts and to show or hide the optional parts.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;

@ScanEvent
public class BridgeViewHolder extends PurchaseViewHolder {

    @BindEvent(1012)
    public View view;

    private ImageView ivIcon;

    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView tvValue;

    public BridgeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_bridge_row, null);

        this.tvTitle = (TextView) view.findViewById(R.id.bzr);
        this.tvSubtitle = (TextView) view.findViewById(R.id.bzf);
        this.tvValue = (TextView) view.findViewById(R.id.bwj);
        this.ivIcon = (ImageView) view.findViewById(R.id.c5o);

        return view;
    }

    @Override
    public void bindData() {
        // 1.加载Icon
        // 2.设置Title
        // 3.设置Value

        BridgeComponent comp = (BridgeComponent) component;
        final String icon = ((BridgeComponent) component).getIcon();

        if (!TextUtils.isEmpty(icon)) {
            this.ivIcon.setVisibility(View.VISIBLE);
            // The image is requested at the icon's layout-param width and height, so the requested
            // size follows the layout file rather than the measured view.
            ImageLoaderWrapper.loadImage(icon, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);

        } else {
            ivIcon.setVisibility(View.GONE);
        }

        final String subtitle = comp.getSubtitle();
        // An empty subtitle is hidden with GONE, and a non-empty one is made visible again, which
        // matters when the same holder is rebound to another component.
        if(!TextUtils.isEmpty(subtitle)){
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subtitle);
        }else{
            tvSubtitle.setVisibility(View.GONE);
        }

        final String title = comp.getTitle();
        // Title and value are set without checks, so an empty value from the component just shows
        // an empty text.
        this.tvTitle.setText(title);

        final String value = comp.getDesc();
        this.tvValue.setText(value);
    }

}
