/*
 * Renders a selectable row with an optional left icon, a title, a value text, an info icon and an
 * arrow, filled from a RichSelectComponent. makeView inflates the layout and caches the child
 * views, bindData must run after it to fill them, and onClick reads the same component again when
 * the left area is tapped. The rule URL drives both the info icon's visibility and the click,
 * which posts an OpenUrlEvent through the context's EventCenterCluster.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;

@ScanEvent
public class RichSelectViewHolder extends PurchaseViewHolder implements View.OnClickListener {
    public TextView ifvArrow;
    public ImageView ivInfo;
    public LinearLayout llLeftArea;
    public TextView tvDesc;
    public TextView tvTitle;
    public ImageView ivLeftIcon;

    @BindEvent(1029)
    public View view;

    public RichSelectViewHolder(Context context) {
        super(context);
    }

    /**
     * Only the left area gets this holder as its click listener, so taps on other parts of the row
     * are not handled here.
     */
    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_rich_select_row, null);
        ivLeftIcon = (ImageView) view.findViewById(R.id.ajp);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        ivInfo = (ImageView) view.findViewById(R.id.ajk);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        ifvArrow = (TextView) view.findViewById(R.id.af7);
        llLeftArea = (LinearLayout) view.findViewById(R.id.ao_);
        llLeftArea.setOnClickListener(this);
        return view;
    }

    /**
     * Every branch below sets a visibility or text explicitly, so a reused row keeps nothing from
     * the component it showed before.
     */
    @Override
    public void bindData() {
        RichSelectComponent component = (RichSelectComponent) this.component;
        String iconUrl = component.getIcon();
        // A null or empty icon URL hides the icon; otherwise the image is requested at the size
        // given by the icon's layout params.
        if (!TextUtils.isEmpty(iconUrl)) {
            ivLeftIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(iconUrl, ivLeftIcon.getLayoutParams().width, ivLeftIcon.getLayoutParams().height, ivLeftIcon);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }

        String title = component.getTitle();
        // A null title becomes "" so the TextView is still cleared rather than left showing older
        // text.
        if (title == null) {
            title = "";
        }
        tvTitle.setText(title);

        String rule = component.getRuleUrl();
        // The info icon appears under the same condition onClick checks, so it is shown only when
        // a tap will open something.
        ivInfo.setVisibility(TextUtils.isEmpty(rule) ? View.GONE : View.VISIBLE);

        String desc = component.getValue();
        if (desc == null) {
            desc = "";
        }
        tvDesc.setText(desc);

        ComponentStatus status = component.getStatus();
        // The arrow is shown for every status except DISABLE, including a null status.
        if (status != ComponentStatus.DISABLE) {
            ifvArrow.setVisibility(View.VISIBLE);
        } else {
            ifvArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        RichSelectComponent component = (RichSelectComponent) this.component;
        // With a null or empty rule URL the tap does nothing.
        if (!TextUtils.isEmpty(component.getRuleUrl())) {
            OpenUrlEvent event = new OpenUrlEvent(context, component, component.getRuleUrl());
            EventCenterCluster.getInstance(context).postEvent(event);
        }
    }

}
