/*
 * Shows a gift row for an ActivityComponent: makeView inflates the row and caches its title,
 * description and arrow views, and bindData fills them in. The Boolean half of checkGifts picks
 * the mode. When it is true, the row prompts for a gift choice and shows the arrow. Otherwise it
 * shows the String half and hides the arrow. The same flag gates isEnabled, so the row reports
 * disabled until bindData has set it to true.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;

/**
 * 赠品视图控制器
 *
 */
@ScanEvent
public class GiftHolder extends PurchaseViewHolder {

    private TextView tvTitle;
    private TextView tvDesc;
    private View     vArrow;
    /**
     * Holds the Boolean half of the last checkGifts result; it is false by default, so isEnabled
     * stays false before the first bindData.
     */
    private boolean  isEditable;
    @BindEvent(1003)
    public View      view;

    public GiftHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_gift_row, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        vArrow = view.findViewById(R.id.c5i);
        return view;
    }

    @Override
    public void bindData() {
        // The component must be an ActivityComponent, or this cast throws ClassCastException.
        ActivityComponent activityComponent = (ActivityComponent)component;
        String title = activityComponent.getName();
        tvTitle.setText(title == null ? "" : title);
        Pair<Boolean, String> gifts = activityComponent.checkGifts();
        isEditable = gifts.first;
        if(isEditable) {
            tvDesc.setText("选择赠品");
            vArrow.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setText(gifts.second);
            vArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isEditable;
    }

}
