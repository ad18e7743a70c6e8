/*
 * Handles a trade event by only showing a short fixed cart-settlement toast, using the
 * subscriber's mContext.
 */
package telnenor.com.unwcart;

import android.widget.Toast;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;

public class TBCartSubmitSubscriber extends BaseSubscriber {
    @Override
    public void onHandleEvent(TradeEvent event) {
        Toast.makeText(mContext, "购物车结算", Toast.LENGTH_SHORT).show();
    }
}
