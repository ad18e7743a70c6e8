/*
 * Shows a town-address reminder whose tip text has the town name in bold. Below it are either
 * confirm and update buttons or a single supplement button, as the TownRemindComponent chooses.
 * Taps on those buttons are posted to the context's EventCenter as PurchaseEvents: code 10027 for
 * confirm, and 10028 for update or supplement. makeView wires all three buttons to this holder,
 * and bindData decides which are visible.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;

public class TownRemindViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    private TextView tvTownAddressTip;
    private TextView tvUpdate;
    private TextView tvConfirm;
    private TextView tvSupplement;

    public TownRemindViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_town_remind, null);
        tvTownAddressTip = view.findViewById(R.id.c01);
        tvConfirm = view.findViewById(R.id.bw9);
        tvUpdate = view.findViewById(R.id.c05);
        tvSupplement = view.findViewById(R.id.bzg);

        tvConfirm.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        tvSupplement.setOnClickListener(this);

        return view;
    }

    @Override
    public void bindData() {
        final TownRemindComponent fullRemindComponent = (TownRemindComponent) component;

        // One mode shows at a time: confirm and update together, or supplement alone. The hidden
        // buttons keep their listeners but cannot be tapped while GONE.
        if (!fullRemindComponent.isNeedSupplementTownAddress()) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.VISIBLE);
            tvSupplement.setVisibility(View.GONE);

            tvConfirm.setText(fullRemindComponent.getConfirmBtn());
            tvUpdate.setText(fullRemindComponent.getUpdateBtn());
        } else {
            tvConfirm.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvSupplement.setVisibility(View.VISIBLE);

            tvSupplement.setText(fullRemindComponent.getSupplementsBtn());
        }

        setTownAddressHighlight(fullRemindComponent.getTown(), fullRemindComponent.getTip());
    }

    /**
     * Bolds only the first place the town appears in the tip. For example, the tip "Deliver to
     * Anting" with the town "Anting" gives indexOf 11 and a bold span from 11 to 17.
     */
    private void setTownAddressHighlight(String town, String tip) {
        if (!TextUtils.isEmpty(town) && !TextUtils.isEmpty(tip)) {
            int center = tip.indexOf(town);
            // If the town is not found in the tip, or either string is empty or null, the plain
            // tip text is shown.
            if (center >= 0) {
                SpannableString spanStr = new SpannableString(tip);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the town out of
                // the bold style.
                spanStr.setSpan(new StyleSpan(Typeface.BOLD), center,
                        center + town.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTownAddressTip.setText(spanStr);
            } else {
                tvTownAddressTip.setText(tip);
            }
        } else {
            tvTownAddressTip.setText(tip);
        }
    }

    @Override
    public void onClick(View view) {
        EventCenter eventCenter = EventCenterCluster.getInstance(context);
        if (view.getId() == R.id.bw9) {
            eventCenter.postEvent(new PurchaseEvent(context, component, 10027));
        } else if (view.getId() == R.id.c05 || view.getId() == R.id.bzg) {
            eventCenter.postEvent(new PurchaseEvent(context, component, 10028));
        }
    }
}
