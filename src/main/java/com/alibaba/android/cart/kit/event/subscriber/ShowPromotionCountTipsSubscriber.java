/*
 * Shows an alert with the exceed-max-count tips text from the cart engine's feature data. This
 * happens only while the VenusManager service exists and has the promotion count reminder turned
 * on. The negative button turns that reminder off through VenusManager; the positive button only
 * dismisses the dialog.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKAlertDialog;
import com.alibaba.android.cart.kit.venus.VenusManager;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;

public class ShowPromotionCountTipsSubscriber extends AbsCartSubscriber {
    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        final VenusManager venusManager = event.getEngine().getService(VenusManager.class);

        if (venusManager != null && venusManager.isPromotionCountReminder()) {
            String tips = null;

            // Any exception along the engine, context and feature chain, such as a null at one
            // step, is swallowed and leaves tips null.
            try {
                tips = CartEngine.getInstance(event.getEngine().getCartFrom())
                        .getContext().getFeature().getString("exceedMaxCountTips");
            } catch (Exception e) {
                // ignored
            }

            // Missing or empty tips text means no dialog is shown.
            if (TextUtils.isEmpty(tips)) {
                return EventResult.FAILURE;
            }

            IACKAlertDialog alertDialog = ACKWidgetFactory.newAlertDialog(event.getContext());
            alertDialog.setPositiveName(R.string.be);
            alertDialog.setNegativeName(R.string.bg);
            alertDialog.setTitle(R.string.bf);
            alertDialog.setMessage(tips);

            alertDialog.setOnAlertListener(new IACKAlertDialog.OnAlertListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    // Clears the reminder flag before dismissing, so the user's choice is recorded
                    // even though the dialog then closes.
                    venusManager.setPromotionCountReminder(false);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

        return EventResult.FAILURE;
    }
}
