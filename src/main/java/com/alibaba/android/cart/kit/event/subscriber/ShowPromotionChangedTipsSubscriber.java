/*
 * Shows a non-cancellable alert for a ShowPromotionChangedTipsBean param. On confirm, it posts a
 * back-to-top event and queries the cart again. Any other param yields FAILURE and shows nothing.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.event.bean.ShowPromotionChangedTipsBean;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKAlertDialog;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;

public class ShowPromotionChangedTipsSubscriber extends AbsCartSubscriber {
    @Override
    protected EventResult onHandleEvent(final CartEvent event) {
        if (event.getParam() instanceof ShowPromotionChangedTipsBean) {
            final ShowPromotionChangedTipsBean bean = (ShowPromotionChangedTipsBean) event.getParam();

            // A blank title and a blank message both fall back to the same string resource. The
            // fallback is written back into the bean itself, so the caller's bean is changed.
            if (TextUtils.isEmpty(bean.mTitle)) {
                bean.mTitle = event.getContext().getString(R.string.bd);
            }

            if (TextUtils.isEmpty(bean.mMessage)) {
                bean.mMessage = event.getContext().getString(R.string.bd);
            }

            IACKAlertDialog dialog = ACKWidgetFactory.newAlertDialog(event.getContext());
            // With cancellable set to false, the positive button's listener is the path that
            // closes this dialog.
            dialog.setTitle(bean.mTitle)
                    .setMessage(bean.mMessage)
                    .setCancellable(false)
                    .setPositiveName(R.string.be)
                    .setOnAlertListener(new IACKAlertDialog.SimpleOnAlertListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            AbsCartEngine engine = event.getEngine();
                            // The back-to-top event is posted on the engine's own EventCenter
                            // before queryCart(true) is called, and the dialog is dismissed last.
                            CartEvent backEvent = CartEvent.Builder.of(EventDefs.EVENT_BIZ_BACK_TO_LIST_TOP,
                                    engine).build();
                            engine.getEventCenter().postEvent(backEvent);
                            engine.queryCart(true);
                            dialog.dismiss();
                        }
                    })
                    .show();

            return EventResult.SUCCESS;
        }

        return EventResult.FAILURE;
    }
}
