/*
 * Inflates a terms row with a title, checkbox and link icon, and fills it from a TermsComponent.
 * When the title or the icon is tapped, it posts an OpenUrlEvent with the component's URL.
 * makeView must run before bindData, onClick and setEnabled, because those use the views it
 * stores.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;

@ScanEvent
public class TermsViewHolder extends PurchaseViewHolder implements View.OnClickListener {
    @BindEvent(1021)
    public View view;

    public TextView tvTitle;
    public ImageView ivLink;
    public CheckBox cb;

    public TermsViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_terms_row, null);
        tvTitle = view.findViewById(R.id.bzr);
        cb = view.findViewById(R.id.o8);

        // The title's maximum width is the screen width less the sum of dp2px for 28, 26 and 24
        // plus a further 20, so the text gets only what is left of the row.
        int width = PurchaseUtils.screenWidth(context) -
                (PurchaseUtils.dp2px(context, 8 * 3 + 4) + PurchaseUtils.dp2px(context, 26) + PurchaseUtils.dp2px(context, 12 * 2) + 20);
        tvTitle.setMaxWidth(width);

        ivLink = view.findViewById(R.id.ajs);
        ivLink.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        return view;
    }

    @Override
    public void bindData() {
        TermsComponent termsComponent = (TermsComponent) component;
        String title = termsComponent.getTitle();
        String simpleTerms = termsComponent.getSimpleTerms();
        // A non-empty simple-terms text is added in parentheses with no space, so "Terms" and
        // "short" give "Terms(short)". A null or empty one leaves the title unchanged.
        if (simpleTerms != null && !"".equals(simpleTerms))
            title = title + "(" + simpleTerms + ")";
        cb.setChecked(termsComponent.isAgree());
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the title and the icon, so it does not check which view was
        // tapped.
        TermsComponent termsComponent = (TermsComponent) component;

        OpenUrlEvent eventOut = new OpenUrlEvent(context, termsComponent, termsComponent.getUrl());
        EventCenterCluster.getInstance(context).postEvent(eventOut);
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        // The icon, checkbox and title each take the enabled state that the superclass call has
        // just set.
        ivLink.setEnabled(isEnabled());
        cb.setEnabled(isEnabled());
        tvTitle.setEnabled(isEnabled());
    }
}
