/*
 * Builds the bottom bar with a quantity title, a total price and a submit button, fed by a
 * synthetic component that bundles a real-pay component and a submit-order component. bindData
 * caches whichever of the two is present and updates only the matching views, so values from an
 * earlier bind stay when a part is absent. onClick later reads both cached components and posts
 * one of two purchase events to the event center for this context.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.android.purchase.kit.model.BottomSyntheticComponent;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

@ScanEvent
public class BottomViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    private Button btnSubmit;
    private TextView tvTitle;
    private TextView tvPrice;

    private RealPayComponent realPayComponent;
    private SubmitOrderComponent submitOrderComponent;

    public BottomViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.uu, null);

        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvPrice = (TextView) view.findViewById(R.id.byj);

        btnSubmit = (Button) view.findViewById(R.id.lt);
        // The button starts disabled and is enabled only once bindData sees a submit-order
        // component whose status is not DISABLE.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(this);

        return view;
    }

    @Override
    public void bindData() {
        BottomSyntheticComponent syntheticComponent = (BottomSyntheticComponent) component;
        if (syntheticComponent == null) return;

        if (syntheticComponent.realPayComponent != null){
            realPayComponent = syntheticComponent.realPayComponent;
            // The quantity is formatted into a string resource and the result is rendered as HTML,
            // so the resource text can carry markup.
            String title = String.format(context.getString(R.string.a9z), realPayComponent.getQuantity());
            tvTitle.setText(Html.fromHtml(title));
            // Symbol and price are joined with no space, so "¥" and "12.50" show as "¥12.50".
            tvPrice.setText(realPayComponent.getCurrencySymbol() + realPayComponent.getPrice());
        }

        if (syntheticComponent.submitOrderComponent != null) {
            submitOrderComponent = syntheticComponent.submitOrderComponent;
            // An empty or null submit title keeps the button's current text.
            if (!TextUtils.isEmpty(submitOrderComponent.getSubmitTitle())) {
                btnSubmit.setText(submitOrderComponent.getSubmitTitle());
            }

            btnSubmit.setEnabled(submitOrderComponent.getStatus() != ComponentStatus.DISABLE);
        }

    }

    @Override
    public void onClick(View v) {
        EventCenter eventCenter = EventCenterCluster.getInstance(context);

        // Without tips the order is submitted directly, otherwise the tips are shown first
        if (TextUtils.isEmpty(submitOrderComponent.getTipsMsg()) &&
            TextUtils.isEmpty(submitOrderComponent.getTipsMore())) {
            // The two branches differ in both the component attached and the event id: 10026 with
            // the real-pay component, or 10024 with the submit-order component.
            PurchaseEvent purchaseEvent = new PurchaseEvent(context, realPayComponent, 10026);
            eventCenter.postEvent(purchaseEvent);

        } else {
            PurchaseEvent purchaseEvent = new PurchaseEvent(context, submitOrderComponent, 10024);
            eventCenter.postEvent(purchaseEvent);
        }
    }
}
