/*
 * Shows a service address row from a ServiceAddressComponent. makeView inflates the layout and
 * caches the detail container and three text views. bindData then fills them in two independent
 * steps. If an option is selected, the row shows its full address and a line of full name, one
 * space and mobile; with no selected option, the whole detail container is hidden. The description
 * line uses the component's tips first, then the state's description, then empty text.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressOption;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState;

/**
 * 安装地址视图控制器
 *
 */
@ScanEvent
public class InstallationAddressHolder extends PurchaseViewHolder {

    private View     vDetailContainer;
    private TextView tvDesc;
    private TextView tvDetail;
    private TextView tvName;
    @BindEvent(1000)
    public View      view;

    public InstallationAddressHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.v2, null);
        vDetailContainer = view.findViewById(R.id.anz);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        tvDetail = (TextView) view.findViewById(R.id.bwm);
        tvName = (TextView) view.findViewById(R.id.bxy);
        return view;
    }

    @Override
    public void bindData() {
        ServiceAddressOption item = ((ServiceAddressComponent)component).getSelectedOption();

        if(item != null) {
            vDetailContainer.setVisibility(View.VISIBLE);
            tvDetail.setText(item.getFullAddress());
            tvName.setText(item.getFullName() + " " + item.getMobile());
        } else {
            vDetailContainer.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so both fall through to the state
        // description.
        if(!TextUtils.isEmpty(((ServiceAddressComponent)component).getTips())) {
            tvDesc.setText(((ServiceAddressComponent)component).getTips());
        } else {
            ServiceAddressState state = ((ServiceAddressComponent)component).getState();
            if(state != null) {
                tvDesc.setText(state.getDesc());
            } else {
                // Setting empty text explicitly keeps a description from an earlier bind from
                // staying on screen when neither source has one.
                tvDesc.setText("");
            }
        }

    }

}
